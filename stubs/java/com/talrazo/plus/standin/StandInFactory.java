/*
 * Returns a new handler or validator on every call, with StandInUploadHandler serving the five
 * servlets that only store uploads under their names, plus one shared logger.
 */
package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.AgentRequestValidator;
import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.api.impl.AgentRequestFactoryCommonImpl;

import java.util.logging.Logger;

/**
 * Stand-in for the deploying monitoring product: its AgentRequestFactory. Handlers keep
 * per-request state, so each call returns a new one.
 */
public class StandInFactory extends AgentRequestFactoryCommonImpl {

	private static final Logger LOGGER = Logger.getLogger("com.talrazo.plus.standin");

	@Override
	public AgentRequestValidator getValidatorImpl() {
		return new StandInValidator();
	}

	@Override
	public ServerAgentRequestInterface getRegisterAgentImpl() {
		return new StandInRegisterAgentHandler();
	}

	@Override
	public ServerAgentRequestInterface getFileCollectorImpl() {
		return new StandInUploadHandler("FileCollector");
	}

	@Override
	public ServerAgentRequestInterface getStatusUpdateImpl() {
		return new StandInStatusUpdateHandler();
	}

	@Override
	public ServerAgentRequestInterface getConfigurationServletImpl() {
		return new StandInUploadHandler("ConfigurationServlet");
	}

	@Override
	public ServerAgentRequestInterface getChildDiscoveryServletImpl() {
		return new StandInUploadHandler("ChildDiscoveryServlet");
	}

	@Override
	public ServerAgentRequestInterface getInventoryReceiverImpl() {
		return new StandInUploadHandler("InventoryReceiver");
	}

	@Override
	public ServerAgentRequestInterface getStatusActionCheckImpl() {
		return new StandInStatusActionCheckHandler();
	}

	@Override
	public ServerAgentRequestInterface getAgentConfigurationServletImpl() {
		return new StandInUploadHandler("AgentConfigurationServlet");
	}

	@Override
	public ServerAgentRequestInterface getWMSResponseServletImpl() {
		return new StandInWMSResponseHandler();
	}

	@Override
	public Logger getLogger() {
		return LOGGER;
	}
}

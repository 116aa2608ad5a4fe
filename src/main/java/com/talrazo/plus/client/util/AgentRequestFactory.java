/*
 * Declares the pluggable factory that RequestServiceFactory.setService creates by reflection. It
 * then asks the factory for its logger and, during initialize, for its ops settings; servlets ask
 * it for per-endpoint request handlers.
 */
package com.talrazo.plus.client.util;

import com.talrazo.plus.client.api.handler.AgentRequestValidator;
import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;

import java.util.logging.Logger;

/**
 * Factory class for the request handlers and validator
 * implements this interface and use RequestServiceFactory.setService( ) for loading
 */
public interface AgentRequestFactory
{	
	public AgentRequestValidator getValidatorImpl();
	public ServerAgentRequestInterface getRegisterAgentImpl();
	public ServerAgentRequestInterface getFileCollectorImpl();
	public ServerAgentRequestInterface getStatusUpdateImpl();

	public ServerAgentRequestInterface getConfigurationServletImpl();
	public ServerAgentRequestInterface getChildDiscoveryServletImpl();
	public ServerAgentRequestInterface getInventoryReceiverImpl();
	public ServerAgentRequestInterface getStatusActionCheckImpl();
	public ServerAgentRequestInterface getAgentConfigurationServletImpl();
	public ServerAgentRequestInterface getWMSResponseServletImpl();
	/**
	 * May return null, in which case setService falls back to LogsUtil's default logger.
	 */
	public Logger getLogger();
	/**
	 * RequestServiceFactory calls loadConfiguration on the result; any failure there swaps in a
	 * plain ServerOpsConfig holding the default values.
	 */
	public ServerOpsConfig getServerOpsConfigImpl();
}

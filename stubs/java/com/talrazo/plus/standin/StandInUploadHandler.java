/*
 * Builds the request from the custID, agentKey and bno parameters, resolves the customer's monitor
 * in validateRequest, and stores the uploaded body under the servlet name given at construction,
 * replacing earlier uploads.
 */
package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.AgentRequestHandler;
import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.client.util.S247Util;
import com.talrazo.plus.client.util.enums.PlusOperationsConfig;
import com.talrazo.plus.standin.StandInStore.Monitor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the deploying monitoring product: keeps what an agent uploads to FileCollector,
 * ConfigurationServlet, ChildDiscoveryServlet, InventoryReceiver or AgentConfigurationServlet on
 * its monitor, under the servlet's name.
 */
public class StandInUploadHandler extends AgentRequestHandler {

	private final String servletName;
	private Monitor monitor;

	public StandInUploadHandler(String servletName) {
		this.servletName = servletName;
	}

	@Override
	public void loadRequestObject(HttpServletRequest req) {
		agentReqObject = AgentRequestObject.builder()
				.apiKey(req.getParameter("custID"))
				.agentKey(req.getParameter("agentKey"))
				.bno(req.getParameter("bno"))
				.build();
		checkAndSetSessionKey(req, agentReqObject);
	}

	@Override
	public void setLogRequestId() {

	}

	@Override
	public void loadServletSpecificParams(HttpServletRequest req) {

	}

	@Override
	public void validateRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
		super.validateRequest(req, response);
		monitor = StandInStore.requireMonitor(agentReqObject);
	}

	@Override
	public void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
		monitor.uploads.put(servletName, S247Util.getDataFromRequest(req, PlusOperationsConfig.getOperationConfig(servletName)));
	}

	@Override
	public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response) {

	}

	@Override
	public void setResponse(HttpServletRequest req, HttpServletResponse response) {

	}
}

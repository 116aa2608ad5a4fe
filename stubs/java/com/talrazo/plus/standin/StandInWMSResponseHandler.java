/*
 * Stores each acknowledgement's JSON text on the validated monitor by request id.
 */
package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.WMSResponseServletHandler;
import com.talrazo.plus.standin.StandInStore.Monitor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Stand-in for the deploying monitoring product: records the agent's acknowledgements on its
 * monitor.
 */
public class StandInWMSResponseHandler extends WMSResponseServletHandler {

	private Monitor monitor;

	@Override
	public void validateRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
		super.validateRequest(req, response);
		monitor = StandInStore.requireMonitor(agentReqObject);
	}

	@Override
	protected void processWMSAcknowledgement(Integer reqId, JSONObject wmsObj) {
		monitor.acknowledgements.put(reqId, wmsObj.toString());
	}
}

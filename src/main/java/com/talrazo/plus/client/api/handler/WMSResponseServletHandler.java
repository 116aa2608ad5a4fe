/*
 * Handles agent acknowledgements: it builds the agent request object from CUSTOMERID, AGENTKEY and
 * bno, then turns the action parameter into an action type. The raw REQID and the s_dc
 * skip-decoding flag are stored on that shared object. For WMS_ACK it reads the JSON body and
 * passes the numeric request id and parsed object to the subclass's processWMSAcknowledgement.
 * loadRequestObject must run before processRequest, because processRequest loads its own
 * parameters into the object created there. Response writing and post-processing do nothing here.
 */
package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.client.util.S247Util;
import com.talrazo.plus.client.util.enums.PlusOperationsConfig;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.S247ServerUtil;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;

import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class WMSResponseServletHandler extends AgentRequestHandler{

	private ActionType action;



	private enum ActionType
	{
		WMS_ACK;
		
		/**
		 * Matches the exact, case-sensitive constant name, so "wms_ack" is rejected; any value
		 * that matches no constant throws INVALID_KEY carrying that value.
		 */
		private static ActionType getActionType(String actionType) throws S247Exception {
			for (ActionType type : values()) {
				if (type.name().equals(actionType)) {
					return type;
				}
			}
			throw new S247Exception(S247ErrorCodes.INVALID_KEY, actionType);
		}
	}
	

	protected abstract void processWMSAcknowledgement(Integer reqId, JSONObject wmsObj);



	@Override
	public final void loadRequestObject(HttpServletRequest req)
	{
		agentReqObject = AgentRequestObject.builder().apiKey(req.getParameter("CUSTOMERID"))
				.agentKey(req.getParameter("AGENTKEY"))
				.bno(req.getParameter("bno")).build();
		
		checkAndSetSessionKey(req, agentReqObject);
	}

	@Override
	public final void loadServletSpecificParams(HttpServletRequest request) throws Exception
	{
		String action = request.getParameter("action");
		if(S247ServerUtil.isEmpty(action))
		{
			// A missing or empty action falls back to WMS_ACK, so agents that send no action are
			// still treated as acknowledgements.
			this.action = ActionType.WMS_ACK;
		}
		else
		{
			this.action = ActionType.getActionType(action);
		}
		// Kept as the raw string; it is parsed to an int only in processRequest.
		agentReqObject.put("reqId", request.getParameter("REQID"));
		agentReqObject.setSkipDecoding(Boolean.parseBoolean(request.getParameter("s_dc")));
	}

	@Override
	public void setLogRequestId() {
	}

	@Override
	public final void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
		// Relies on agentReqObject from loadRequestObject; calling this first would fail on the
		// missing object.
		loadServletSpecificParams(req);
		if(action.equals(ActionType.WMS_ACK))
		{
			logWmsAck();
			String data = S247Util.getDataFromRequest(req, PlusOperationsConfig.INPUTSTREAM_JSON, agentReqObject.isSkipDecoding());
			// An empty body skips the subclass entirely, so nothing is acknowledged and no error
			// is raised.
			if(S247ServerUtil.isNotEmpty(data))
			{
				JSONObject wmsObj = new JSONObject(data);
				// A missing or non-numeric REQID such as "12a" throws NumberFormatException here,
				// before the subclass is called.
				int reqId = Integer.parseInt((String) agentReqObject.get("reqId"));
				processWMSAcknowledgement(reqId, wmsObj);
			}
			
		}
	}



	protected void logWmsAck() {
		LogsUtil.log(Level.INFO, "WMS Ack received for Request "+agentReqObject.get("reqId"));
	}

	@Override
	public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response) {
		
	}

	@Override
	public void setResponse(HttpServletRequest req, HttpServletResponse response) {
		//NOOP
	}
	


}

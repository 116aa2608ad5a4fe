/*
 * Maps each agent action to the request-type string sent to the agent, plus optional
 * ACTION_TO_CALL and RESPONSE_NEEDED flags and a list of extra parameter names it accepts.
 * getActionJSON builds the action payload from these: request type, agent key, request ID, any
 * flags that are set, and only those caller parameters the constant lists. The Integer overload
 * converts to Long and delegates to the Long one. One static SecureRandom, created on first use
 * and shared by every constant, supplies request IDs when the caller gives none.
 */
package com.talrazo.plus.server.util.enums;

import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.constants.S247Constants;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public enum ServerAgentWMSActions {
	                STOP_MONITORING("STOP_MONITORING",Boolean.FALSE,Boolean.TRUE),
					START_MONITORING("START_MONITORING",Boolean.FALSE,Boolean.TRUE),
					POLL_INTERVAL("UPDATE_SERVER_DC_INTERVAL",Boolean.FALSE,Boolean.TRUE),
					CHANGE_AGENT_KEY("UPDATE_AGENT_KEY",Boolean.FALSE,Boolean.TRUE),
					CHANGE_DEVICE_KEY("UPDATE_DEVICE_KEY",Boolean.FALSE,Boolean.TRUE),
					DELETE_MONITORING("DELETE_MONITORING",Boolean.FALSE,Boolean.TRUE),
					UPDATE_CONFIG("UPDATE_CONFIG",Boolean.FALSE, Boolean.TRUE,new String[]{"UPDATE_CONFIG"}),
					CL_DPS("CL_DPS",Boolean.FALSE,Boolean.TRUE),
					START_SERVICE("START_SERVICE",Boolean.FALSE,Boolean.TRUE,new String[]{"MONITOR_NAME","SERVICE_NAME"}),
					STOP_SERVICE("STOP_SERVICE",Boolean.FALSE,Boolean.TRUE,new String[]{"MONITOR_NAME","SERVICE_NAME"}),
					/**
					 * Passes primitives that autobox to Boolean.FALSE, so both keys are still
					 * written.
					 */
					AGENT_RESTART("RESTART_SERVICE",false,false),
					/**
					 * The one-argument constructor leaves both flags null, so getActionJSON omits
					 * ACTION_TO_CALL and RESPONSE_NEEDED for this action.
					 */
					AGENT_UPGRADE("AGENT_UPGRADE"),
					UPDATE_METRIC_PROFILE("UPDATE_METRIC_PROFILE",Boolean.FALSE,Boolean.TRUE),
					FETCH_SERVER_INVENTORY("SEND_INVENTORY",Boolean.FALSE,Boolean.TRUE),
					UNINSTALL_AGENT("UNINSTALL_AGENT",Boolean.FALSE,Boolean.TRUE),
					/**
					 * These strings match S247Constants.HEADER_SWITCH_PRIMARY and PRIMARY_HOST.
					 */
					FETCH_FAILOVER_CONFIG("SWITCH_PRIMARY_HOST",Boolean.FALSE,Boolean.TRUE,new String[]{"primary_host"})
					;
	
	private String requestType;
	private Boolean isResponseNeeded;
	private Boolean isActionToCallNeeded;
	/**
	 * When null, no caller parameters are copied, whatever the map holds.
	 */
	private String[] supportedAdditionalParams=null;
	
	private static SecureRandom sr=null;
	private ServerAgentWMSActions(String reqType) {
		this.requestType=reqType;
	}
	
	private ServerAgentWMSActions(String reqType,Boolean isActionToCallNeeded,Boolean isResponseNeeded) {
		this.requestType=reqType;
		this.isActionToCallNeeded=isActionToCallNeeded;
		this.isResponseNeeded=isResponseNeeded;
	}
	
	private ServerAgentWMSActions(String reqType,Boolean isActionToCallNeeded,Boolean isResponseNeeded,String[] supportedAdditionalParams) {
		this.requestType=reqType;
		this.isActionToCallNeeded=isActionToCallNeeded;
		this.isResponseNeeded=isResponseNeeded;
		this.supportedAdditionalParams=supportedAdditionalParams;
	}

	public String getRequestType() {
		return requestType;
	}
	
	public JSONObject getActionJSON (String agentKey, Integer requestID, Map additionalParamList) {
		// A null ID stays null so the Long overload generates one.
		return getActionJSON(agentKey, requestID != null ? Long.valueOf(requestID) : null, additionalParamList);
	}
	
	public JSONObject getActionJSON (String agentKey, Long requestID, Map additionalParamList) {
		JSONObject actionDetails=new JSONObject();
		actionDetails.put(S247Constants.REQUEST_TYPE, requestType);
		actionDetails.put(S247Constants.AGENT_KEY, agentKey);
		// An ID of null, 0 or -5 is replaced; nextInt(9999) yields 0 to 9998.
		if (requestID == null || requestID < 1 ) {
			requestID = (long) getSecureRandomPositiveNumberFromLimit(9999);
		}
		actionDetails.put(S247Constants.AGENT_REQUEST_ID, requestID);
		if(isActionToCallNeeded!=null){
			actionDetails.put(S247Constants.ACTION_TO_CALL, isActionToCallNeeded);
		}
		if(isResponseNeeded!=null){
			// RESPONSE_NEEDED is sent as the string "YES" or "NO", unlike ACTION_TO_CALL, which
			// stays a boolean.
			actionDetails.put(S247Constants.RESPONSE_NEEDED, isResponseNeeded?"YES":"NO");
		}
		// Example: START_SERVICE with {MONITOR_NAME:a, SERVICE_NAME:b, X:c} copies MONITOR_NAME
		// and SERVICE_NAME but not X; listed names absent from the map are skipped.
		if(supportedAdditionalParams!=null && additionalParamList!=null && !additionalParamList.isEmpty()){
			for(String param:supportedAdditionalParams){
				if(additionalParamList.containsKey(param)){
					actionDetails.put(param, additionalParamList.get(param));
				}
			}
		}
		return actionDetails;
	}
	/**
	 * Returns a value from 0 to limit - 1; SecureRandom.nextInt requires limit to be positive.
	 */
	public static int getSecureRandomPositiveNumberFromLimit(int limit) {
		if(sr==null){
			try {
				sr = SecureRandom.getInstance("SHA1PRNG");
			} catch (NoSuchAlgorithmException nsae) {
				LogsUtil.log(Level.SEVERE,"Exception while getSecureRandomPositiveNumberFromLimit",nsae);
			}
		}
		return sr.nextInt(limit);
	}
}

package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.StatusActionCheckHandler;
import com.talrazo.plus.server.util.enums.ServerAgentWMSActions;

/**
 * Stand-in for the deploying monitoring product: tells a known agent of the customer to start
 * monitoring.
 */
public class StandInStatusActionCheckHandler extends StatusActionCheckHandler {

	@Override
	public String getActionType() {
		if (StandInStore.monitor(agentReqObject.getUserId(), agentReqObject.getAgentKey()) == null) {
			return null;
		}
		return ServerAgentWMSActions.START_MONITORING.getRequestType();
	}
}

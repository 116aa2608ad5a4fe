package com.talrazo.plus.standin;

import com.talrazo.plus.client.api.handler.AgentRequestValidator;
import com.talrazo.plus.client.util.AgentRequestObject;

/**
 * Stand-in for the deploying monitoring product: an api key is valid when it is one of the
 * customer keys of its configuration.
 */
public class StandInValidator implements AgentRequestValidator {

	@Override
	public boolean isValidUser(AgentRequestObject agentReqObject) {
		Long userId = StandInStore.userId(agentReqObject.getApiKey());
		if (userId == null) {
			return false;
		}
		agentReqObject.setUserId(userId);
		return true;
	}
}

package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;

/**
 * Validates agent requests; the deploying product implements it and hands it over through
 * AgentRequestFactory.getValidatorImpl().
 */
public interface AgentRequestValidator
{
	/**
	 * True when the request's api key belongs to a user, whose id is then set on the request
	 * object.
	 */
	public boolean isValidUser(AgentRequestObject agentReqObject);
}

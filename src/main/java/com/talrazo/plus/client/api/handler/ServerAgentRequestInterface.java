/*
 * Declares the lifecycle of one agent request as handler steps. The steps load the request object
 * and log id, read servlet parameters, run the ops and user checks, process the request,
 * post-process it and write the response. handleServletException takes an S247Exception, and
 * getAgentReqObject exposes the loaded request object.
 */
package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.server.util.S247Exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The steps every agent servlet runs on the handler it gets from the AgentRequestFactory, in the
 * order declared here.
 */
public interface ServerAgentRequestInterface
{
	public void loadRequestObject(HttpServletRequest req);
	public void setLogRequestId();
	public void loadServletSpecificParams(HttpServletRequest req) throws Exception;
	public void doOpsValidation(HttpServletRequest req) throws Exception;
	/**
	 * AgentRequestHandler's version asks the validator from RequestServiceFactory whether the
	 * loaded request object belongs to a user, and throws INVALID_USER when it does not.
	 */
	public void validateRequest(HttpServletRequest req, HttpServletResponse response) throws Exception;
	public void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception;
	public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response);
	public void setResponse(HttpServletRequest req, HttpServletResponse response);
	public void handleServletException(S247Exception s247Exception, HttpServletRequest req, HttpServletResponse response);
	public AgentRequestObject getAgentReqObject();
}

/*
 * Checks whether a device key is valid: the key comes from the dk parameter, the service factory's
 * validator checks it, and the result is reported in a VALID_KEY header. Neither an agent key nor
 * a session key is read.
 */
package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.client.util.RequestServiceFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class VerifyStatusHandler extends AgentRequestHandler {

    @Override
    public final void loadRequestObject(HttpServletRequest req) {
        agentReqObject = AgentRequestObject.builder()
                .apiKey(req.getParameter("dk"))
                .build();
    }

    @Override
    public void loadServletSpecificParams(HttpServletRequest req) throws Exception {

    }

    @Override
    public void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
        // setResponse judges validity only by the user ID left on agentReqObject, not by the
        // return value of this call.
        AgentRequestValidator validator = RequestServiceFactory.getServiceFactory().getValidatorImpl();
        validator.isValidUser(agentReqObject);
    }

    @Override
    public void setResponse(HttpServletRequest req, HttpServletResponse response) {
            Long userId = agentReqObject.getUserId();
            // A positive user ID gives "true"; null, zero or a negative ID gives "false".
            if (userId != null && userId > 0) {
                response.setHeader("VALID_KEY", "true");
            } else {
                response.setHeader("VALID_KEY", "false");
            }
    }

}

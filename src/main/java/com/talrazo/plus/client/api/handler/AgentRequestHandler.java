package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.S247ServerUtil;
import com.talrazo.plus.server.util.constants.S247Constants;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;

import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the agent request handlers: holds the request object and the steps common to them.
 */
public abstract class AgentRequestHandler implements ServerAgentRequestInterface {

    protected AgentRequestObject agentReqObject;

    @Override
    public AgentRequestObject getAgentReqObject() {
        return agentReqObject;
    }

    /**
     * Puts the session key that the agent sends back in the AGENTCOMKEY header on the request object.
     */
    protected void checkAndSetSessionKey(HttpServletRequest req, AgentRequestObject reqObject) {
        String sessionKey = req.getHeader(S247Constants.HEADER_SESSION_KEY);
        if (S247ServerUtil.isNotEmpty(sessionKey)) {
            reqObject.setSessionKey(sessionKey);
        }
    }

    @Override
    public void doOpsValidation(HttpServletRequest req) throws Exception {

    }

    @Override
    public void validateRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
        AgentRequestValidator validator = RequestServiceFactory.getServiceFactory().getValidatorImpl();
        if (!validator.isValidUser(agentReqObject)) {
            throw new S247Exception(S247ErrorCodes.INVALID_USER);
        }
    }

    @Override
    public void handleServletException(S247Exception s247Exception, HttpServletRequest req, HttpServletResponse response) {
        LogsUtil.log(Level.INFO, "Request of agent " + agentReqObject.getAgentKey() + " refused: " + s247Exception.getErrorCode());
    }

    /**
     * An agent that has failed over to this host is told to go back to its primary host.
     */
    protected void handleFailoverHeader(HttpServletRequest req, HttpServletResponse response) {
        if (S247ServerUtil.getBooleanValue(req.getHeader(S247Constants.HEADER_FAILOVER), false)) {
            response.setHeader(S247Constants.HEADER_SWITCH_PRIMARY, "true");
        }
    }
}

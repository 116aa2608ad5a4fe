/*
 * Answers an agent's status-action check: processRequest asks the subclass for an action type and
 * stores it, and setResponse acts on it afterwards. Only "START_MONITORING", matched
 * case-insensitively, produces output: a JSON array with one consolidated request map for the
 * agent key, sent in UTF-16LE with headers telling the agent to start monitoring. Any other action
 * type leaves the response without a body or extra headers.
 */
package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.server.util.JSONArrayWrapper;
import com.talrazo.plus.server.util.JSONObjectWrapper;
import com.talrazo.plus.server.util.LogsUtil;

import java.util.HashMap;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class StatusActionCheckHandler extends AgentRequestHandler {

    private String actionType = "";

    @Override
    public final void loadRequestObject(HttpServletRequest req) {
        // The API key comes from custID and the agent key from agentKey.
        agentReqObject = AgentRequestObject.builder()
                .apiKey(req.getParameter("custID"))
                .agentKey(req.getParameter("agentKey"))
                .bno(req.getParameter("bno"))
                .build();
        checkAndSetSessionKey(req, agentReqObject);
    }

    /** No request ID is set for this handler.
     */
    @Override
    public void setLogRequestId() {

    }

    @Override
    public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response) {

    }

    /*
        Setting required headers based on the @actionType if any response is needed to be given to agent.
     */
    @Override
    public final void setResponse(HttpServletRequest req, HttpServletResponse response) {
        try {
            // actionType starts as "" and becomes whatever getActionType returned; a null return
            // skips all output.
            if (actionType != null) {
                if (actionType.equalsIgnoreCase("START_MONITORING")) {
                    JSONArrayWrapper consolidatedRequests = new JSONArrayWrapper();
                    HashMap<String, Object> obj = getUpdatedConsolidateObj(agentReqObject.getAgentKey());
                    // The array holds one object, e.g.
                    // [{"REQUEST_TYPE":"START_MONITORING","AGENT_KEY":"abc","RESPONSE_NEEDED":"YES","ACTION_TO_CALL":"false"}],
                    // with key order set by the HashMap.
                    consolidatedRequests.add(JSONObjectWrapper.fromObject(obj));
                    response.setHeader("CONSOLIDATED_REQUESTS", "true");
                    response.setHeader("START_MONITORING", "true");
                    // The charset is set before getWriter so the writer encodes the body in
                    // UTF-16LE; the encoding header tells the agent the same.
                    response.setCharacterEncoding("UTF-16LE");
                    response.setHeader("encoding","UTF-16LE");
                    response.setContentType("application/jsonp");
                    response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
                    response.setHeader("X-Download-Options", "noopen");
                    response.getWriter().print(consolidatedRequests.toString());
                }
            }
        } catch (Exception e) {
            // Errors are logged at INFO level, and headers set before the failure stay on the
            // response.
            LogsUtil.log(Level.INFO, "Exception while setting response - ", e);
        }
    }

    @Override
    public void loadServletSpecificParams(HttpServletRequest req) throws Exception {

    }

    @Override
    public void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
        // Only records the type; all output is decided later in setResponse.
        actionType = getActionType();
    }

    /**
     * The returned string decides setResponse's output, with only START_MONITORING acted on.
     */
    public abstract String getActionType();

    /**
     * Builds the single request sent to the agent; every value is a string, including
     * ACTION_TO_CALL "false".
     */
    private HashMap<String, Object> getUpdatedConsolidateObj(String agentKey) {
        try {
            HashMap<String, Object> requestDetailsMap = new HashMap<>();
            requestDetailsMap.put("REQUEST_TYPE", "START_MONITORING");
            requestDetailsMap.put("AGENT_KEY", agentKey);
            requestDetailsMap.put("RESPONSE_NEEDED", "YES");
            requestDetailsMap.put("ACTION_TO_CALL", "false");
            return requestDetailsMap;
        }
        catch(Exception e){
            LogsUtil.log(Level.INFO, "Exception while getting Updated Consolidate Object - ", e);
            return null;
        }
    }
}

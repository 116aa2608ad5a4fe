/*
 * Processes an agent heartbeat: the agentStatus parameter selects a heartbeat update,
 * agent-service-down or device-down handling, each done by abstract persistence hooks. For an
 * AVAILABLE heartbeat, disk error codes in the err parameter are matched against
 * HeartbeatErrorCode and recorded. doPostProcessingActions then sends pending consolidated
 * requests or a flag to fetch them, followed by a pending upgrade instruction. The statusAvailable
 * flag set in processRequest links the two phases, so processRequest must run first; setResponse
 * only delegates to failover header handling.
 */
package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.S247ServerUtil;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.util.dto.AgentUpgradeObject;

import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class StatusUpdateHandler extends AgentRequestHandler {

    private boolean statusAvailable;

    /**
     * Names are compared to agentStatus with case-sensitive equals.
     */
    public enum StatusCode {
        AVAILABLE,
        AGENT_DOWN,
        DEVICE_DOWN
    }

    /**
     * Each constant carries the numeric string that the agent sends as a key in the err JSON.
     */
    public enum HeartbeatErrorCode {
        DC_ERROR_DISK_READ_ONLY("100"),
        DC_ERROR_DISK_AGENT_PARTITION_FULL("101"),
        DC_ERROR_DISK_FULL("102");
        private String errorCode;

        HeartbeatErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }

        /**
         * Looks a constant up by its string, e.g. "101" gives DC_ERROR_DISK_AGENT_PARTITION_FULL,
         * while "103" throws S247Exception with INVALID_STATUS.
         */
        public static HeartbeatErrorCode get(String errorCode) throws S247Exception {
            return Arrays.stream(HeartbeatErrorCode.values())
                    .filter(enumValue -> enumValue.getErrorCode().equals(errorCode))
                    .findFirst()
                    .orElseThrow(() -> new S247Exception(S247ErrorCodes.INVALID_STATUS));
        }
    }

    protected abstract void updateServerDown(long downtime, HttpServletRequest req);

    protected abstract void updateAgentServiceDown(long downtime, HttpServletRequest req);

    protected abstract void updateHeartbeatTime(long time);

    protected abstract void updateErrorCodeStatus(HeartbeatErrorCode errorCode, long time);

    /**
     * "true" means the agent should fetch the requests itself, other non-empty text is sent as the
     * body, and empty means nothing is pending.
     */
    protected abstract String getConsolidatedWMSRequests();

    protected abstract AgentUpgradeObject getAgentUpgradeReq(String agentKey);

    protected abstract void updateAgentUpgradeSentTime(Long time);

    /**
     * Called only after the consolidated body was printed.
     */
    protected abstract void removeConsolidatedRequests();

    @Override
    public final void loadRequestObject(HttpServletRequest req) {
        // This handler takes the API key from CUSTOMERID.
        agentReqObject = AgentRequestObject.builder()
                .apiKey(req.getParameter("CUSTOMERID"))
                .agentKey(req.getParameter("agentKey"))
                .bno(req.getParameter("bno"))
                .build();
        checkAndSetSessionKey(req, agentReqObject);
    }

    @Override
    public final void loadServletSpecificParams(HttpServletRequest req) throws Exception {
        agentReqObject.put("status", req.getParameter("agentStatus"));
        agentReqObject.put("timeStamp", req.getParameter("timeStamp"));
        // err is parsed as a JSON object only when non-empty; malformed JSON throws out of this
        // method and so out of processRequest.
        if (S247ServerUtil.isNotEmpty(req.getParameter("err"))) {
            agentReqObject.put("errorCode", new JSONObject(req.getParameter("err")));
        }
    }

    @Override
    public void setLogRequestId() {

    }

    @Override
    public void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
        loadServletSpecificParams(req);
        // A status matching none of the three names updates nothing and leaves statusAvailable
        // false.
        String status = (String) agentReqObject.get("status");
        if (status.equals(StatusCode.AVAILABLE.name())) {
            statusAvailable = true;
            // The heartbeat is stamped with the request start time, not the agent's timeStamp.
            updateHeartbeatTime(agentReqObject.getStartTime());
            if (agentReqObject.get("errorCode") != null) {
                handleErrorCode((JSONObject) agentReqObject.get("errorCode"));
            }
        } else if (status.equals(StatusCode.AGENT_DOWN.name())) {
            updateAgentServiceDown(getDowntime(agentReqObject), req);
        } else if (status.equals(StatusCode.DEVICE_DOWN.name())) {
            updateServerDown(getDowntime(agentReqObject), req);
        }
    }

    private void handleErrorCode(JSONObject errorCodeJson) {
        try {
            // Every code present as a key in err is recorded, so {"100":..,"102":..} gives two
            // calls; values are not read, and any exception here is discarded.
            for (HeartbeatErrorCode hbErrorCode : HeartbeatErrorCode.values()) {
                if (errorCodeJson.has(hbErrorCode.getErrorCode())) {
                    updateErrorCodeStatus(hbErrorCode, agentReqObject.getStartTime());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the agent's timeStamp unless it is empty or more than 300000 ms ahead of the start
     * time, e.g. start 1000000 with timeStamp 1400000 exceeds 1300000 and falls back to 1000000,
     * while 1200000 is kept; past timestamps are kept at any age.
     */
    private static long getDowntime(AgentRequestObject agentReqObject) {
        Long downTime = agentReqObject.getStartTime();
        if (S247ServerUtil.isNotEmpty((String) agentReqObject.get("timeStamp"))) {
            downTime = Long.parseLong((String)agentReqObject.get("timeStamp"));
            if (downTime > (agentReqObject.getStartTime() + 300000L)){
                downTime = agentReqObject.getStartTime();
                LogsUtil.log(Level.INFO, agentReqObject.getAgentKey() + " Future DownTime from agent skipped: " + agentReqObject.get("timeStamp") + " updating down for " + downTime);
            }
        }
        return downTime;
    }

    @Override
    public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response) {
        // Only AVAILABLE heartbeats receive consolidated requests or upgrade instructions.
        if (statusAvailable) {
            String consolidatedWMSRequests = getConsolidatedWMSRequests();
            if (S247ServerUtil.isNotEmpty(consolidatedWMSRequests)) {
                LogsUtil.log(Level.INFO, String.format("Setting consolidated wms %s : %s", getAgentReqObject().getAgentKey(), consolidatedWMSRequests));
                // The header alone asks the agent to fetch, and the stored requests are left in
                // place.
                if ("true".equals(consolidatedWMSRequests)) {
                    response.setHeader("GET_CONSOLIDATED_REQUESTS", "true");
                } else {
                    try {
                        response.setHeader("CONSOLIDATED_REQUESTS", "true");
                        response.setCharacterEncoding("UTF-16LE");
                        response.setHeader("encoding", "UTF-16LE");
                        response.getWriter().print(consolidatedWMSRequests);
                        // Removal happens only after printing succeeds; if printing throws, the
                        // requests stay for the next heartbeat.
                        removeConsolidatedRequests();
                    } catch (Exception e){
                        LogsUtil.log(Level.SEVERE, String.format("Exception in setting consolidated wms %s : %s", getAgentReqObject().getAgentKey(), e.getMessage()));
                    }

                }
            }
            checkAndSetUpgrade(response);
        }
    }

    private void checkAndSetUpgrade(HttpServletResponse response) {
        try {
            AgentUpgradeObject obj = getAgentUpgradeReq(agentReqObject.getAgentKey());
            // Headers can no longer be set once a large consolidated body has committed the
            // response; the upgrade then waits for the next heartbeat.
            if (obj != null && !response.isCommitted()) {
                JSONObject upgradeParams = new JSONObject();
                // The header value is JSON such as {"url":"..","checksum":{"k":"v"}}, with the
                // checksum map copied into a nested object.
                upgradeParams.put("url", obj.getDownloadURL());
                JSONObject checksums = new JSONObject();
                for (Map.Entry<String, String> entry: obj.getChecksumMap().entrySet()
                     ) {
                    checksums.put(entry.getKey(), entry.getValue());
                }
                upgradeParams.put("checksum", checksums);
                response.setHeader("up_params", upgradeParams.toString());
                response.setHeader("AGENT_UPGRADE", "TRUE");
                response.setHeader("INITIATE_AGENT_UPGRADE", "TRUE");
                LogsUtil.log(Level.INFO, "Upgrade Agent Request sent to agent " + agentReqObject.getAgentKey());
                // The sent time is stored only after all three upgrade headers are set.
                updateAgentUpgradeSentTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogsUtil.log(Level.SEVERE, "Exception in setting agent upgrade request " + agentReqObject.getAgentKey(), e);
        }
    }

    @Override
    public final void setResponse(HttpServletRequest req, HttpServletResponse response) {
        // Only the failover handling adds to the response here.
        handleFailoverHeader(req, response);
    }


}

/*
 * Handles an agent's registration request: it builds the request object from the custID,
 * monagentKey and bno parameters and reads the registration input into raInput. It then either
 * adds a new monitor or takes the existing-monitor path, both through subclass hooks that fill one
 * shared MonitorConfig. setResponse reads that MonitorConfig to set key, poll and status headers,
 * and writes a JSON body that gathers an ERROR_CODE entry and a fixed settings block. Error codes
 * recorded during processing or exception handling go into the same responseObj that setResponse
 * later writes, so setResponse has to run after processRequest to see their results.
 */
package com.talrazo.plus.client.api.handler;

import com.talrazo.plus.client.util.AgentRequestObject;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.client.util.dto.RaInput;
import com.talrazo.plus.server.util.JSONObjectWrapper;
import com.talrazo.plus.server.util.LogsUtil;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.S247ServerUtil;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class RegisterAgentHandler extends AgentRequestHandler {

    public RaInput raInput;

    public MonitorConfig monitorConfig;

    private JSONObjectWrapper responseObj = null;

    @Override
    public void setLogRequestId() {
        // The ID is "RA_" plus the agent key and start time, so agent key "abc" with start time
        // 1700 gives "RA_abc_1700"; the old ID is reset before the new one is set.
        String reqId = String.format("RA_%s_%s", getAgentReqObject().getAgentKey(), getAgentReqObject().getStartTime());
        LogsUtil.resetRequestID();
        LogsUtil.setRequestId(reqId);
    }

    @Override
    public final void loadRequestObject(HttpServletRequest req) {
        // Registration reads the agent key from the monagentKey parameter, while the status
        // handlers read it from agentKey.
        agentReqObject = AgentRequestObject.builder()
                .apiKey(req.getParameter("custID"))
                .agentKey(req.getParameter("monagentKey"))
                .bno(req.getParameter("bno"))
                .build();
        // The session key check runs after the build because it is given the finished
        // agentReqObject.
        checkAndSetSessionKey(req, agentReqObject);
    }

    @Override
    public final void loadServletSpecificParams(HttpServletRequest request) {
        // A new RaInput is created on every call and filled from the request parameters before
        // processRequest uses it.
        raInput = new RaInput();
        raInput.loadParams(request);
    }

    @Override
    public final void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
        loadServletSpecificParams(req);
        Long monid;
        // A fresh MonitorConfig is handed to isMonitorAdded so the subclass can fill it whether or
        // not the monitor exists; the agent key copied below comes from it.
        monitorConfig = new MonitorConfig();
        monid = isMonitorAdded(raInput, monitorConfig);
        // A monitor is added only when isMonitorAdded returned null and either the input's monitor
        // agent key equals one of the two default product codes or the subclass set forceAddition;
        // in every other case, including an unknown key with no monitor, the existing-monitor path
        // runs.
        if (monid == null && (RequestServiceFactory.getDefaultProdCode().equals(raInput.getMonAgentKey()) || RequestServiceFactory.getDefaultProdNewCode().equals(raInput.getMonAgentKey()) || monitorConfig.isForceAddition())){
            monid = addMonitor(raInput, monitorConfig);
            // The request object's agent key is replaced with the one addMonitor stored in
            // monitorConfig, so later steps use the key assigned at addition.
            agentReqObject.setAgentKey(monitorConfig.getAgentKey());
            if (monitorConfig != null && monitorConfig.getMonitorId() != null) {
                // The post-addition hook and the suspension check run only when addMonitor set a
                // monitor ID; a suspended monitor records LICENSE_EXCEEDS (3001) in the body, and
                // setResponse can still send its success headers alongside it.
                postAdditionActions();
                if (monitorConfig.isSuspended()) {
                    loadErrorCodeDetails(S247ErrorCodes.LICENSE_EXCEEDS);
                }
            }
        }
        else {
            // On this path the agent key is whatever isMonitorAdded stored in monitorConfig.
            agentReqObject.setAgentKey(monitorConfig.getAgentKey());
            doExistingMonitorActions();
        }


    }

    /**
     * Empty hook that subclasses override to act after a monitor was added with an ID.
     */
    protected void postAdditionActions() {

    }

    /**
     * Empty hook that subclasses override for requests that did not lead to an addition.
     */
    public void doExistingMonitorActions(){

    }

    /**
     * Returns the existing monitor's ID or null; only a null return lets processRequest add a
     * monitor, and the implementation must fill monitorConfig, since the agent key and response
     * headers are read from it.
     */
    public abstract Long isMonitorAdded(RaInput raInput, MonitorConfig monitorConfig) throws Exception;

    /**
     * processRequest judges the addition by the monitor ID set in monitorConfig, so
     * implementations must store it there.
     */
    public abstract Long addMonitor(RaInput raInput, MonitorConfig monitorConfig) throws Exception;

    @Override
    public void doPostProcessingActions(HttpServletRequest req, HttpServletResponse response) {

    }

    /**
     * responseObj is created on first use, so writeResponse sees null and writes nothing when no
     * entry was recorded.
     */
    private void updateResponseObj(String key, JSONObjectWrapper val) {
        if (responseObj == null) {
            responseObj = new JSONObjectWrapper();
        }
        responseObj.put(key, val);
    }

    @Override
    public final void handleServletException(S247Exception s247Exception, HttpServletRequest req, HttpServletResponse response) {
        // An exception without an error code adds nothing to the body.
        if (s247Exception.getErrorCode() != null) {
            loadErrorCodeDetails(s247Exception.getErrorCode());
        }
    }

    @Override
    public final void setResponse(HttpServletRequest req, HttpServletResponse response) {
        LogsUtil.log(Level.INFO, "Setting response to agent");
        // These headers are sent on success and failure alike; the errorCode header is always "0",
        // and real errors travel in the body under ERROR_CODE.
        response.setHeader("NSPORT", "8330");
        response.setHeader("errorCode", "0");
        response.setHeader("SNMPTimeout", "5");
        // The success headers need a positive monitor ID; without one only the fixed headers and
        // any recorded error body are sent.
        if (monitorConfig != null && monitorConfig.getMonitorId() != null && monitorConfig.getMonitorId() > 0) {
            try {
                String timestamp = req.getParameter("timeStamp");
                if (timestamp != null) {
                    // timeDiff is server time minus the agent's timeStamp in milliseconds, e.g.
                    // server 1000500 and agent 1000000 give 500; a non-numeric timestamp throws
                    // here, is caught below, and skips every later header and the body.
                    Long agentTime = Long.parseLong(timestamp);
                    Long serverTime = System.currentTimeMillis();
                    response.setHeader("timeDiff", String.valueOf(serverTime - agentTime));
                } else {
                    response.setHeader("timeDiff", "0");
                }
                response.setHeader("status", "success");
                response.setHeader("agentKey", monitorConfig.getAgentKey());
                // Each of the three keys is sent only when non-empty; an empty key is logged as a
                // warning and its header omitted.
                if (S247ServerUtil.isEmpty(monitorConfig.getZKey())) {
                    LogsUtil.log(Level.WARNING, "zKey is not set in MonitorConfig for " + monitorConfig.getMonitorId());
                }
                else {
                    response.setHeader("ZKEY", monitorConfig.getZKey());
                }
                if (S247ServerUtil.isEmpty(monitorConfig.getSessionKey())) {
                    LogsUtil.log(Level.WARNING, "sessionKey is not set in MonitorConfig for " + monitorConfig.getMonitorId());
                }
                else {
                    response.setHeader("AGENTCOMKEY", monitorConfig.getSessionKey());
                }
                if (S247ServerUtil.isEmpty(monitorConfig.getSKey())) {
                    LogsUtil.log(Level.WARNING, "sKey is not set in MonitorConfig for " + monitorConfig.getMonitorId());
                }
                else {
                    response.setHeader("SKEY", monitorConfig.getSKey());
                }
                if (monitorConfig.isUptimeMonitor()) {
                    response.setHeader("UPTIME_MONITORING" , "true");
                }
                if (monitorConfig.isForceAddition()) {
                    response.setHeader("CLRAPPDETAILS" , "true");
                }
                // The poll interval is multiplied by 60, so the default of 1 gives "60".
                response.setHeader("poll", (monitorConfig.getPollInterval() * 60) + "");
                // An error code that the subclass set in monitorConfig is added to the body before
                // the settings.
                if (monitorConfig.getErrorCode() != null) {
                    loadErrorCodeDetails(monitorConfig.getErrorCode());
                }
                response.setHeader("agent_settings", "true");
                // Fixed settings object, written under "settings" in the same body as any
                // ERROR_CODE entry.
                JSONObjectWrapper settings = new JSONObjectWrapper();
                settings.put("proc_dis", "1");
                settings.put("ser_dis", "1");
                settings.put("dc", "1");
                settings.put("apps_dis", "0");
                settings.put("metrics", "0");
                settings.put("applogs", "0");
                settings.put("it_aut", "0");
                settings.put("metric_profile", "1");
                updateResponseObj("settings", settings);
                writeResponse(response);
            }
            catch (Exception e) {
                // On any exception no body is written, though headers set before the failure
                // remain.
                LogsUtil.log(Level.SEVERE, "PlusException:" + "setResponse: ", e);
            }
        } else {
            // The failure path still writes a body when processing or handleServletException
            // recorded an ERROR_CODE entry; with none recorded nothing is written.
            LogsUtil.log(Level.INFO, "Registration Failed: don't sent agentKey param");
            writeResponse(response);
        }
    }

    private void writeResponse(HttpServletResponse response) {
        try {
            if (responseObj != null && !responseObj.isEmpty()) {
                // The body is UTF-16LE, so the agent has to decode it that way. An empty or absent
                // body writes nothing.
                // The charset follows the type: Jetty ties text/json to UTF-8 otherwise.
                response.setContentType("text/json");
                response.setCharacterEncoding("UTF-16LE");
                response.getWriter().print(responseObj);
                LogsUtil.log(Level.INFO, String.format("Writing response %s",responseObj));
            }
        } catch (IOException e) {
            LogsUtil.log(Level.SEVERE, "PlusException:" + "writeResponse: ", e);
        }
    }

    /**
     * Maps a server error code to the agent's numeric code and message, e.g. INVALID_SESSIONKEY
     * gives {"3002":"Invalid Agent"}; a code not listed leaves the object empty, but it is still
     * stored, which makes responseObj non-empty so a body is written.
     */
    private void loadErrorCodeDetails(S247ErrorCodes errorCode) {
        JSONObjectWrapper error = new JSONObjectWrapper();
        switch (errorCode) {
            case INVALID_USER:
                error.put("3000", "Invalid device key");
                break;

            case LICENSE_EXCEEDS:
                error.put("3001", "Insufficient License");
                break;

            case INVALID_MONITOR:
            case INVALID_SESSIONKEY:
                error.put("3002", "Invalid Agent");
                break;

            case SERVER_ADDITION_PAUSED:
                error.put("3003", "Server Monitor Addition paused");
                break;

            case INVALID_AGENT_VERSION:
                error.put("4000", "INVALID AGENT VERSION");
                break;
        }

        updateResponseObj("ERROR_CODE", error);
    }

    /**
     * Holder that subclasses fill in isMonitorAdded and addMonitor, and that processRequest and
     * setResponse read; as an inner class each instance belongs to its handler.
     */
    protected class MonitorConfig {

        private Long monitorId;

        private String agentKey;

        private boolean forceAddition;

        /**
         * Default of 1, giving a poll header of 60 when a subclass sets nothing.
         */
        private int pollInterval = 1;

        /**
         * Read through isSuspended right after addition to record the license error.
         */
        private boolean suspendedAfterAddition;

        private S247ErrorCodes errorCode;

        private String sKey;

        private String zKey;

        private String sessionKey;

        private boolean isUptimeMonitor;

        private boolean isReInstall;

        private String agentVersion;

        public String getAgentVersion() {
            return agentVersion;
        }

        public void setAgentVersion(String agentVersion) {
            this.agentVersion = agentVersion;
        }

        public boolean isUptimeMonitor() {
            return isUptimeMonitor;
        }

        public void setUptimeMonitor(boolean uptimeMonitor) {
            isUptimeMonitor = uptimeMonitor;
        }

        public String getSKey() {
            return sKey;
        }

        public void setSKey(String sKey) {
            this.sKey = sKey;
        }

        public String getZKey() {
            return zKey;
        }

        public void setZKey(String zKey) {
            this.zKey = zKey;
        }

        public String getSessionKey() {
            return sessionKey;
        }

        public void setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
        }

        public Long getMonitorId() {
            return monitorId;
        }

        public void setMonitorId(Long monitorId) {
            this.monitorId = monitorId;
        }

        public String getAgentKey() {
            return agentKey;
        }

        public void setAgentKey(String agentKey) {
            this.agentKey = agentKey;
        }

        public boolean isForceAddition() {
            return forceAddition;
        }

        public void setForceAddition(boolean forceAddition) {
            this.forceAddition = forceAddition;
        }

        public int getPollInterval() {
            return pollInterval;
        }

        public void setPollInterval(int pollInterval) {
            this.pollInterval = pollInterval;
        }

        public boolean isSuspended() {
            return suspendedAfterAddition;
        }

        public void setSuspended(boolean suspended) {
            this.suspendedAfterAddition = suspended;
        }

        public S247ErrorCodes getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(S247ErrorCodes errorCode) {
            this.errorCode = errorCode;
        }

        public boolean isReInstall() {
            return isReInstall;
        }

        public void setReInstall(boolean reInstall) {
            isReInstall = reInstall;
        }
    }

}

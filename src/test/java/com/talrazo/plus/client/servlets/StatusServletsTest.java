/*
 * Exercises the heartbeat, status-action and acknowledgement servlets for agents registered
 * through the inherited helper. Server-side state is then read directly from
 * StandInStore.monitor(1L, agentKey). Each test registers its own host, so the monitor it inspects
 * starts fresh, with one queued request whose type is SEND_INVENTORY. That request is delivered by
 * the first AVAILABLE heartbeat and is not delivered by down heartbeats.
 */
package com.talrazo.plus.client.servlets;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.client.api.handler.StatusUpdateHandler.HeartbeatErrorCode;
import com.talrazo.plus.standin.StandInStore;
import com.talrazo.plus.standin.StandInStore.Monitor;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class StatusServletsTest extends AgentApiServer {


    /**
     * extra is appended to the query as given, so it must start with & and be URL-encoded where
     * needed; headers go as name, value pairs.
     */
    private static HttpResponse<byte[]> heartbeat(String agentKey, String status, String extra, String... headers) throws Exception {
        return send("/StatusUpdateServlet?CUSTOMERID=demo-key-1&agentKey=" + agentKey + "&agentStatus=" + status + extra, null, headers);
    }

    @Test
    void firstHeartbeatDeliversQueuedRequestsAndUpgradeOnce() throws Exception {
        String agentKey = register("hb1");
        // err is a URL-encoded JSON map of heartbeat error codes. Code 101 must be stored under
        // DC_ERROR_DISK_AGENT_PARTITION_FULL with the same time as the heartbeat itself.
        HttpResponse<byte[]> first = heartbeat(agentKey, "AVAILABLE", "&err=" + URLEncoder.encode("{\"101\":\"x\"}", StandardCharsets.UTF_8));
        // The first AVAILABLE heartbeat writes the queued requests as a JSON array in the body,
        // flagged by CONSOLIDATED_REQUESTS, and also offers an upgrade with up_params.
        assertEquals("true", header(first, "CONSOLIDATED_REQUESTS"));
        assertEquals("SEND_INVENTORY", new JSONArray(body(first)).getJSONObject(0).getString("REQUEST_TYPE"));
        assertEquals("TRUE", header(first, "AGENT_UPGRADE"));
        assertEquals("TRUE", header(first, "INITIATE_AGENT_UPGRADE"));
        assertTrue(new JSONObject(header(first, "up_params")).getJSONObject("checksum").has("linux"));
        Monitor monitor = StandInStore.monitor(1L, agentKey);
        assertNotNull(monitor.heartbeatTime);
        assertEquals(monitor.heartbeatTime, monitor.errorCodes.get(HeartbeatErrorCode.DC_ERROR_DISK_AGENT_PARTITION_FULL));

        // With the queue emptied and the upgrade already offered, the next heartbeat sends neither
        // header and an empty body.
        HttpResponse<byte[]> second = heartbeat(agentKey, "AVAILABLE", "");
        assertNull(header(second, "CONSOLIDATED_REQUESTS"));
        assertNull(header(second, "AGENT_UPGRADE"));
        assertEquals(0, second.body().length);
    }

    @Test
    void downTimesTakeTheAgentTimeUnlessAheadAndSkipErrorCodes() throws Exception {
        String agentKey = register("hb2");
        long now = System.currentTimeMillis();
        // An agent-down timestamp one minute (60000 ms) in the past is stored exactly.
        heartbeat(agentKey, "AGENT_DOWN", "&timeStamp=" + (now - 60000) + "&err=" + URLEncoder.encode("{\"100\":\"x\"}", StandardCharsets.UTF_8));
        // A device-down timestamp ten minutes (600000 ms) ahead is not taken: the stored time must
        // be below now plus five minutes. The FAILOVER header must bring back SWITCH_PRIMARY_HOST.
        HttpResponse<byte[]> deviceDown = heartbeat(agentKey, "DEVICE_DOWN", "&timeStamp=" + (now + 600000), "FAILOVER", "true");
        Monitor monitor = StandInStore.monitor(1L, agentKey);
        assertEquals(now - 60000, monitor.agentDownTime);
        assertTrue(monitor.deviceDownTime < now + 300000);
        // Error code 100 sent with a down heartbeat leaves errorCodes empty.
        assertTrue(monitor.errorCodes.isEmpty());
        assertEquals("true", header(deviceDown, "SWITCH_PRIMARY_HOST"));
        assertEquals(1, monitor.requests.size(), "requests wait for an AVAILABLE heartbeat");
    }

    @Test
    void statusActionCheckStartsMonitoringForKnownAgentsOnly() throws Exception {
        String agentKey = register("sa1");
        // A known agent gets START_MONITORING and a one-element array naming its own key; an
        // unknown agent gets no header and an empty body.
        HttpResponse<byte[]> known = get("/StatusActionCheckServlet?custID=demo-key-1&agentKey=" + agentKey);
        assertEquals("true", header(known, "START_MONITORING"));
        JSONArray requests = new JSONArray(body(known));
        assertEquals(1, requests.length());
        assertEquals(agentKey, requests.getJSONObject(0).getString("AGENT_KEY"));
        HttpResponse<byte[]> unknown = get("/StatusActionCheckServlet?custID=demo-key-1&agentKey=unknown");
        assertNull(header(unknown, "START_MONITORING"));
        assertEquals(0, unknown.body().length);
    }

    @Test
    void acknowledgementIsRecordedAndOtherActionsRefused() throws Exception {
        String agentKey = register("ack1");
        String query = "/WMSResponseServlet?CUSTOMERID=demo-key-1&AGENTKEY=" + agentKey;
        // The posted body is stored under its REQID; the post with action=OTHER is refused, so
        // REQID 13 never appears.
        send(query + "&REQID=12", "{\"status\":\"done\"}");
        send(query + "&REQID=13&action=OTHER", "{\"status\":\"done\"}");
        Monitor monitor = StandInStore.monitor(1L, agentKey);
        assertEquals("done", new JSONObject(monitor.acknowledgements.get(12)).getString("status"));
        assertFalse(monitor.acknowledgements.containsKey(13));
    }
}

/*
 * Drives the RegisterAgent servlet through its refusal branches with a factory whose register
 * handler's addMonitor either throws the S247ErrorCodes held in refusal, or adds the monitor and
 * then marks it suspended. Three of the four tests set refusal before registering. The assertions
 * pin the JSON error body and the headers written for each code. Every test in this class uses a
 * distinct host.
 */
package com.talrazo.plus.client.servlets;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.client.util.dto.RaInput;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.standin.StandInFactory;
import com.talrazo.plus.standin.StandInRegisterAgentHandler;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class RegisterAgentBranchesTest extends AgentApiServer {

    /** Thrown by the handler below when it would add a monitor; null adds it suspended. */
    private static volatile S247ErrorCodes refusal;

    public static class RefusingFactory extends StandInFactory {
        @Override
        public ServerAgentRequestInterface getRegisterAgentImpl() {
            return new StandInRegisterAgentHandler() {
                @Override
                public Long addMonitor(RaInput raInput, MonitorConfig monitorConfig) throws Exception {
                    // refusal is volatile because the test thread writes it while Jetty's request
                    // threads read it here.
                    if (refusal != null) {
                        throw new S247Exception(refusal);
                    }
                    Long id = super.addMonitor(raInput, monitorConfig);
                    // Suspending the config only after a successful add is what the last test
                    // relies on: registration still reports success, but the body carries the 3001
                    // licence error.
                    monitorConfig.setSuspended(true);
                    return id;
                }
            };
        }
    }

    static {
        // Runs at class initialization, before the instance's @BeforeAll starts the server, so the
        // deployed servlets get this factory.
        RequestServiceFactory.setService(RefusingFactory.class.getName());
    }

    /**
     * Shadows the inherited register(host), which only returns the agent key, so that the customer
     * and agent keys can vary and the whole response comes back.
     */
    private static HttpResponse<byte[]> register(String custId, String agentKey, String host) throws Exception {
        return send("/RegisterAgent?custID=" + custId + "&monagentKey=" + agentKey + "&monagentDNS=" + host, null);
    }

    @Test
    void unknownCustomerOrAgentIsRefusedWithItsCode() throws Exception {
        // A wrong customer key gets 3000 and no agentKey header; a known customer with an unknown
        // agent product key gets 3002.
        HttpResponse<byte[]> wrongKey = register("wrong", "MEAGENT", "host1");
        assertEquals("{\"ERROR_CODE\":{\"3000\":\"Invalid device key\"}}", body(wrongKey));
        assertNull(header(wrongKey, "agentKey"));
        assertEquals("{\"ERROR_CODE\":{\"3002\":\"Invalid Agent\"}}", body(register("demo-key-1", "unknown", "host1")));
    }

    @Test
    void pausedAdditionStopsMonitoringAndBadVersionDisablesTheAgent() throws Exception {
        // SERVER_ADDITION_PAUSED must answer 3003 and tell the agent to stop monitoring.
        refusal = S247ErrorCodes.SERVER_ADDITION_PAUSED;
        HttpResponse<byte[]> paused = register("demo-key-1", "MEAGENT", "host2");
        assertEquals("{\"ERROR_CODE\":{\"3003\":\"Server Monitor Addition paused\"}}", body(paused));
        assertEquals("TRUE", header(paused, "STOP_MONITORING"));

        // With the MEAGENTNEW product key and INVALID_AGENT_VERSION, the agent is told to delete
        // monitoring and disable its service, and no success status is sent.
        refusal = S247ErrorCodes.INVALID_AGENT_VERSION;
        HttpResponse<byte[]> badVersion = register("demo-key-1", "MEAGENTNEW", "host2");
        assertEquals("{\"ERROR_CODE\":{\"4000\":\"INVALID AGENT VERSION\"}}", body(badVersion));
        assertEquals("TRUE", header(badVersion, "DELETE_MONITORING"));
        assertEquals("TRUE", header(badVersion, "DISABLE_AGENT_SERVICE"));
        assertNull(header(badVersion, "status"));
    }

    @Test
    void anyOtherRefusalIsNotReportedAsSuccess() throws Exception {
        // LICENSE_EXCEEDS samples the remaining codes: only the error body goes back, with neither
        // a status nor an agentKey header.
        refusal = S247ErrorCodes.LICENSE_EXCEEDS;
        HttpResponse<byte[]> refused = register("demo-key-1", "MEAGENT", "host4");
        assertEquals("{\"ERROR_CODE\":{\"3001\":\"Insufficient License\"}}", body(refused));
        assertNull(header(refused, "status"));
        assertNull(header(refused, "agentKey"));
    }

    @Test
    void monitorSuspendedAfterAdditionRegistersWithLicenceError() throws Exception {
        // Reset because refusal is static and an earlier test may have left a code in it.
        refusal = null;
        HttpResponse<byte[]> suspended = register("demo-key-1", "MEAGENT", "host3");
        assertEquals("success", header(suspended, "status"));
        JSONObject body = new JSONObject(body(suspended));
        assertEquals("Insufficient License", body.getJSONObject("ERROR_CODE").getString("3001"));
        assertTrue(body.has("settings"));
    }
}

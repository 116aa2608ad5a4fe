/*
 * Checks the success path of RegisterAgent and the customer key check of VerifyStatusServlet.
 */
package com.talrazo.plus.client.servlets;

import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class RegisterAgentTest extends AgentApiServer {


    @Test
    void agentRegistersOnceForEachHost() throws Exception {
        // A first registration must carry status, poll interval, the key headers and timeDiff,
        // plus a settings object in the body.
        HttpResponse<byte[]> first = send("/RegisterAgent?custID=demo-key-1&monagentKey=MEAGENT&monagentDNS=host1&timeStamp=" + System.currentTimeMillis(), null);
        assertEquals("success", header(first, "status"));
        assertEquals("60", header(first, "poll"));
        for (String name : new String[]{"ZKEY", "AGENTCOMKEY", "SKEY", "timeDiff"}) {
            assertNotNull(header(first, name), name);
        }
        assertEquals("1", new JSONObject(body(first)).getJSONObject("settings").getString("dc"));
        String agentKey = header(first, "agentKey");
        // Registering the same host again returns the same agentKey, while a new host gets a
        // different one.
        assertEquals(agentKey, register("host1"));
        assertNotEquals(agentKey, register("host2"));
    }

    @Test
    void keyCheckKnowsTheCustomerKeys() throws Exception {
        assertEquals("true", header(get("/VerifyStatusServlet?dk=demo-key-1"), "VALID_KEY"));
        assertEquals("false", header(get("/VerifyStatusServlet?dk=unknown"), "VALID_KEY"));
    }
}

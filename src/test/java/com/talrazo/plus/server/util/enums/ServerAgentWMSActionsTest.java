/*
 * Checks the JSON a WMS action builds for an agent: its request type, agent key and request id,
 * the flags only for actions that carry them, and only those given parameters the action supports.
 */
package com.talrazo.plus.server.util.enums;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ServerAgentWMSActionsTest {

    @Test
    void actionJsonCarriesTypeFlagsAndOnlySupportedParams() {
        JSONObject json = ServerAgentWMSActions.START_SERVICE.getActionJSON("ak1", 42, Map.of("SERVICE_NAME", "sshd", "OTHER", "x"));
        assertEquals("START_SERVICE", json.getString("REQUEST_TYPE"));
        assertEquals("ak1", json.getString("AGENT_KEY"));
        assertEquals(42L, json.getLong("AGENT_REQUEST_ID"));
        assertFalse(json.getBoolean("ACTION_TO_CALL"));
        assertEquals("YES", json.getString("RESPONSE_NEEDED"));
        assertEquals("sshd", json.getString("SERVICE_NAME"));
        assertFalse(json.has("OTHER"));
        assertFalse(json.has("MONITOR_NAME"));
    }

    @Test
    void missingIdGetsRandomOneAndFlaglessActionOmitsFlags() {
        // A null id is replaced by a random one, which the test only bounds to 0 through 9998.
        JSONObject json = ServerAgentWMSActions.AGENT_UPGRADE.getActionJSON("ak1", (Long) null, null);
        long id = json.getLong("AGENT_REQUEST_ID");
        assertTrue(id >= 0 && id < 9999);
        assertFalse(json.has("ACTION_TO_CALL"));
        assertFalse(json.has("RESPONSE_NEEDED"));
        // The request type need not match the constant's name: FETCH_SERVER_INVENTORY sends
        // SEND_INVENTORY.
        assertEquals("SEND_INVENTORY", ServerAgentWMSActions.FETCH_SERVER_INVENTORY.getActionJSON("ak1", 0L, null).getString("REQUEST_TYPE"));
    }
}

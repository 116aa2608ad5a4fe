/*
 * Covers the heartbeat branch in which getConsolidatedWMSRequests returns "true" instead of a JSON
 * body. The servlet must then only raise GET_CONSOLIDATED_REQUESTS, with an empty body. The queued
 * request stays on the monitor for the agent to fetch.
 */
package com.talrazo.plus.client.servlets;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.standin.StandInFactory;
import com.talrazo.plus.standin.StandInStatusUpdateHandler;
import com.talrazo.plus.standin.StandInStore;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class StatusUpdateBranchesTest extends AgentApiServer {


    /** Its heartbeats tell the agent to fetch the requests itself. */
    public static class FetchingFactory extends StandInFactory {
        @Override
        public ServerAgentRequestInterface getStatusUpdateImpl() {
            return new StandInStatusUpdateHandler() {
                @Override
                protected String getConsolidatedWMSRequests() {
                    // The parent still runs, but its result is discarded and "true" returned in
                    // its place.
                    super.getConsolidatedWMSRequests();
                    return "true";
                }
            };
        }
    }

    static {
        RequestServiceFactory.setService(FetchingFactory.class.getName());
    }

    @Test
    void requestsToFetchAreAnnouncedNotWrittenNorDropped() throws Exception {
        String agentKey = register("fetch1");
        HttpResponse<byte[]> heartbeat = send("/StatusUpdateServlet?CUSTOMERID=demo-key-1&agentStatus=AVAILABLE&agentKey=" + agentKey, null);
        assertEquals("true", header(heartbeat, "GET_CONSOLIDATED_REQUESTS"));
        assertNull(header(heartbeat, "CONSOLIDATED_REQUESTS"));
        assertEquals(0, heartbeat.body().length);
        // Announcing the requests must not consume them: the one queued at registration is still
        // there.
        assertEquals(1, StandInStore.monitor(1L, agentKey).requests.size());
    }
}

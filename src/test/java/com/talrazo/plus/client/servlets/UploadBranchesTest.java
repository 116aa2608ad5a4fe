/*
 * Swaps in a factory whose handlers for seven servlets throw SUSPENDED_MONITOR from
 * processRequest. Each handler copies the name of the code it is given in handleServletException
 * into a handled header. This shows what each servlet does with the refusal. FileCollector both
 * stops monitoring and hands the code over. AgentConfigurationServlet hands over only the
 * validation codes. The other five hand SUSPENDED_MONITOR over, and none of them write a status
 * header.
 */
package com.talrazo.plus.client.servlets;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.client.api.handler.ServerAgentRequestInterface;
import com.talrazo.plus.client.util.RequestServiceFactory;
import com.talrazo.plus.server.util.S247Exception;
import com.talrazo.plus.server.util.enums.S247ErrorCodes;
import com.talrazo.plus.standin.StandInFactory;
import com.talrazo.plus.standin.StandInUploadHandler;

import java.net.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class UploadBranchesTest extends AgentApiServer {

    /** Refuses every known monitor as suspended, and names the exceptions handed back to it. */
    static class SuspendingHandler extends StandInUploadHandler {
        SuspendingHandler(String servletName) {
            super(servletName);
        }

        @Override
        public void processRequest(HttpServletRequest req, HttpServletResponse response) throws Exception {
            // Reached only after validation passes, so a wrong customer or unknown agent is
            // refused before this.
            throw new S247Exception(S247ErrorCodes.SUSPENDED_MONITOR);
        }

        @Override
        public void handleServletException(S247Exception s247Exception, HttpServletRequest req, HttpServletResponse response) {
            // Expects an exception built with an error code, since getErrorCode() is null for one
            // made from a message alone.
            response.setHeader("handled", s247Exception.getErrorCode().name());
        }
    }

    /**
     * Each getter returns a new handler, so no request object is shared between calls.
     */
    public static class SuspendingFactory extends StandInFactory {
        @Override
        public ServerAgentRequestInterface getFileCollectorImpl() {
            return new SuspendingHandler("FileCollector");
        }

        @Override
        public ServerAgentRequestInterface getAgentConfigurationServletImpl() {
            return new SuspendingHandler("AgentConfigurationServlet");
        }

        @Override
        public ServerAgentRequestInterface getInventoryReceiverImpl() {
            return new SuspendingHandler("InventoryReceiver");
        }

        @Override
        public ServerAgentRequestInterface getConfigurationServletImpl() {
            return new SuspendingHandler("ConfigurationServlet");
        }

        @Override
        public ServerAgentRequestInterface getChildDiscoveryServletImpl() {
            return new SuspendingHandler("ChildDiscoveryServlet");
        }

        @Override
        public ServerAgentRequestInterface getStatusActionCheckImpl() {
            return new SuspendingHandler("StatusActionCheckServlet");
        }

        @Override
        public ServerAgentRequestInterface getStatusUpdateImpl() {
            return new SuspendingHandler("StatusUpdateServlet");
        }
    }

    static {
        // Runs at class initialization, before the server starts, so the deployed servlets get
        // this factory.
        RequestServiceFactory.setService(SuspendingFactory.class.getName());
    }

    @Test
    void fileCollectorTellsSuspendedMonitorToStop() throws Exception {
        // The request body is non-empty JSON so that only the processRequest refusal decides the
        // outcome.
        HttpResponse<byte[]> response = send("/FileCollector?custID=demo-key-1&agentKey=" + register("sus1"), "{}");
        assertEquals("TRUE", header(response, "STOP_MONITORING"));
        assertEquals("SUSPENDED_MONITOR", header(response, "handled"));
        assertNull(header(response, "status"));
    }

    @Test
    void agentConfigurationHandsOnlyUnknownUserOrMonitorOver() throws Exception {
        String query = "/AgentConfigurationServlet?custID=";
        // A wrong customer hands over INVALID_USER and an unknown agent key hands over
        // INVALID_MONITOR. For a known agent, the SUSPENDED_MONITOR from processRequest is not
        // handed over.
        assertEquals("INVALID_USER", header(send(query + "wrong&agentKey=x", "{}"), "handled"));
        assertEquals("INVALID_MONITOR", header(send(query + "demo-key-1&agentKey=unknown", "{}"), "handled"));
        assertNull(header(send(query + "demo-key-1&agentKey=" + register("sus2"), "{}"), "handled"));
    }

    @Test
    void otherServletsHandTheRefusalOver() throws Exception {
        String agentKey = register("sus3");
        // Each servlet name doubles as the failure message, so a failing loop iteration names its
        // servlet.
        for (String servlet : new String[]{"InventoryReceiver", "ConfigurationServlet", "ChildDiscoveryServlet", "StatusActionCheckServlet", "StatusUpdateServlet"}) {
            HttpResponse<byte[]> response = send("/" + servlet + "?custID=demo-key-1&agentKey=" + agentKey, "{}");
            assertEquals("SUSPENDED_MONITOR", header(response, "handled"), servlet);
            assertNull(header(response, "status"), servlet);
        }
    }
}

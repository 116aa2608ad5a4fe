/*
 * Checks that the upload servlets keep the raw request body on the agent's monitor under the
 * servlet name. Unknown customers or agents must store nothing and get no status header.
 * DataAgentHandlerServlet must log the path it was called on.
 */
package com.talrazo.plus.client.servlets;

import static org.junit.jupiter.api.Assertions.*;

import com.talrazo.plus.standin.StandInStore;
import com.talrazo.plus.standin.StandInStore.Monitor;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class UploadServletsTest extends AgentApiServer {

    /**
     * The four servlets that answer with a status header; AgentConfigurationServlet is checked
     * apart, since its success shows only as HTTP 200.
     */
    private static final String[] WITH_STATUS = {"FileCollector", "ConfigurationServlet", "ChildDiscoveryServlet", "InventoryReceiver"};

    @Test
    void uploadsAreKeptOnTheMonitor() throws Exception {
        String agentKey = register("up1");
        Monitor monitor = StandInStore.monitor(1L, agentKey);
        for (String servlet : WITH_STATUS) {
            HttpResponse<byte[]> response = send("/" + servlet + "?custID=demo-key-1&agentKey=" + agentKey, "{\"from\":\"" + servlet + "\"}");
            assertEquals("SUCCESS", header(response, "status"), servlet);
            // send encodes the body as UTF-16LE, so equality here shows the servlet decoded it
            // back to exactly the JSON sent.
            assertEquals("{\"from\":\"" + servlet + "\"}", monitor.uploads.get(servlet));
        }
        HttpResponse<byte[]> config = send("/AgentConfigurationServlet?custID=demo-key-1&agentKey=" + agentKey, "{\"poll\":5}");
        assertEquals(200, config.statusCode());
        assertEquals("{\"poll\":5}", monitor.uploads.get("AgentConfigurationServlet"));
    }

    @Test
    void unknownCustomerOrAgentIsRefusedWithoutStatus() throws Exception {
        String agentKey = register("up2");
        for (String servlet : WITH_STATUS) {
            assertNull(header(send("/" + servlet + "?custID=wrong&agentKey=" + agentKey, "{}"), "status"), servlet);
            assertNull(header(send("/" + servlet + "?custID=demo-key-1&agentKey=unknown", "{}"), "status"), servlet);
        }
        // Neither a wrong customer nor an unknown agent key may store an upload on the registered
        // agent's monitor.
        assertTrue(StandInStore.monitor(1L, agentKey).uploads.isEmpty());
    }

    @Test
    void dataAgentHandlerLogsItsRequestUri() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        Handler capture = new Handler() {
            public void publish(LogRecord record) { messages.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        // java.util.logging passes a named logger's records up to the root logger's handlers, so
        // this capture sees the servlet's line; the expected message holds the path without the
        // query string.
        Logger.getLogger("").addHandler(capture);
        assertEquals(200, get("/DataAgentHandlerServlet?from=test").statusCode());
        // Removed before asserting, so later log records are not collected into this list.
        Logger.getLogger("").removeHandler(capture);
        assertTrue(messages.contains("Req URL /DataAgentHandlerServlet"), messages.toString());
    }
}

package com.talrazo.plus.client.servlets;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.TestInstance;

/**
 * Base of the servlet tests: the project's web.xml with the stand-in's override-web.xml, deployed
 * in an embedded Jetty on loopback for each test class, and an HTTP client for it. A test class
 * that needs its own factory registers it in a static initializer, which runs before the server
 * starts since the class is instantiated first.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class AgentApiServer {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static Server server;

    @BeforeAll
    void startServer() throws Exception {
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        context.setOverrideDescriptor("stubs/override-web.xml");
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
    }

    @AfterAll
    void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Sends the body, if any, as UTF-16LE; headers come as name, value pairs.
     */
    static HttpResponse<byte[]> send(String pathAndQuery, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.getURI().resolve(pathAndQuery).toString()))
                .POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body, StandardCharsets.UTF_16LE));
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    static HttpResponse<byte[]> get(String pathAndQuery) throws Exception {
        return CLIENT.send(HttpRequest.newBuilder(server.getURI().resolve(pathAndQuery)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Registers a new agent on the host for the first customer and returns its agent key.
     */
    static String register(String host) throws Exception {
        return header(send("/RegisterAgent?custID=demo-key-1&monagentKey=MEAGENT&monagentDNS=" + host, null), "agentKey");
    }

    static String header(HttpResponse<?> response, String name) {
        return response.headers().firstValue(name).orElse(null);
    }

    static String body(HttpResponse<byte[]> response) {
        return new String(response.body(), StandardCharsets.UTF_16LE);
    }
}

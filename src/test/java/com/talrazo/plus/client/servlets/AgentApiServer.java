package com.talrazo.plus.client.servlets;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The project's web.xml with the stand-in's override-web.xml, deployed in an embedded Jetty on
 * loopback, and an HTTP client for it.
 */
final class AgentApiServer {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));

    static AgentApiServer start() throws Exception {
        AgentApiServer api = new AgentApiServer();
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        context.setOverrideDescriptor("stubs/override-web.xml");
        context.setParentLoaderPriority(true);
        api.server.setHandler(context);
        api.server.start();
        return api;
    }

    void stop() throws Exception {
        server.stop();
    }

    /**
     * Sends the body, if any, as UTF-16LE; headers come as name, value pairs.
     */
    HttpResponse<byte[]> send(String pathAndQuery, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.getURI().resolve(pathAndQuery).toString()))
                .POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body, StandardCharsets.UTF_16LE));
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    HttpResponse<byte[]> get(String pathAndQuery) throws Exception {
        return CLIENT.send(HttpRequest.newBuilder(server.getURI().resolve(pathAndQuery)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /**
     * Registers a new agent on the host for the first customer and returns its agent key.
     */
    String register(String host) throws Exception {
        return header(send("/RegisterAgent?custID=demo-key-1&monagentKey=MEAGENT&monagentDNS=" + host, null), "agentKey");
    }

    static String header(HttpResponse<?> response, String name) {
        return response.headers().firstValue(name).orElse(null);
    }

    static String body(HttpResponse<byte[]> response) {
        return new String(response.body(), StandardCharsets.UTF_16LE);
    }
}

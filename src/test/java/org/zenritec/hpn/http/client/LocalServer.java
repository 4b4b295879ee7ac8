/*
 * Starts the JDK HTTP server on a free loopback port with one handler for every path. Tests get
 * helpers to build URLs, read streams fully and send a whole answer in one call; close stops the
 * server at once.
 */
package org.zenritec.hpn.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.zenritec.sdk.toolkit.util.io.IOStreamUtil;

/**
 * The JDK's own HTTP server on 127.0.0.1, on a free port, answering every path with one handler.
 */
public final class LocalServer implements AutoCloseable {

    private final HttpServer server;

    public LocalServer(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
    }

    public String url(String path) {
        return String.format("http://127.0.0.1:%d%s", server.getAddress().getPort(), path);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IOStreamUtil.copy(in, out);
        return out.toByteArray();
    }

    public static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // For the JDK server, -1 means no body while 0 would mean chunked, so an empty answer is
        // sent with -1.
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

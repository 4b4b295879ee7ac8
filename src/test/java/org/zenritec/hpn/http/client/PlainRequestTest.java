/*
 * Sends plain requests through OneSmartHttpClient to a local server and checks both sides: what
 * the server saw on the wire and what the client returns.
 */
package org.zenritec.hpn.http.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.zenritec.hpn.http.client.smart.OneSmartHttpClient;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;

/**
 * A plain request through the plug-in, as the host runs it.
 */
public class PlainRequestTest {

    private final OneSmartHttpClient client = new OneSmartHttpClient();

    @Test
    public void getReachesServerAndAnswerIsRead() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        try (LocalServer server = new LocalServer(exchange -> {
            // Records the request target, Host, X-trace and protocol version in one string, so a
            // single comparison checks them all.
            seen.set(String.format("%s %s %s %s", exchange.getRequestURI(), exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestHeaders().getFirst("X-trace"), exchange.getProtocol()));
            // Two values under one name check that the client keeps multi-valued headers in order.
            exchange.getResponseHeaders().add("Tag", "one");
            exchange.getResponseHeaders().add("Tag", "two");
            LocalServer.answer(exchange, 200, "hello");
        })) {
            HttpRequest request = new HttpRequest(SimpleHttpMethod.GET, server.url("/hello?a=1")).addHeader("X-Trace", "t1");
            try (ClientHttpResponse response = client.execute(request)) {
                // Expects the target in absolute form, a Host header carrying the port, the added
                // header's value t1, and HTTP/1.1.
                assertEquals(String.format("%s 127.0.0.1:%d t1 HTTP/1.1", server.url("/hello?a=1"), server.port()), seen.get());
                assertEquals(200, response.getStatusCode());
                assertEquals("OK", response.getStatusText());
                assertEquals(Arrays.asList("one", "two"), response.getHeaders().get("Tag"));
                assertArrayEquals("hello".getBytes("UTF-8"), LocalServer.read(response.getBody()));
            }
            // The provider is reached through the client after the request, and its type is
            // reported as OneNIO.
            assertEquals("OneNIO", client.getHttpClientProvider().getProviderType());
        }
    }

    @Test
    public void errorStatusConnectionCloseAndUnknownMethod() throws Exception {
        AtomicReference<String> protocol = new AtomicReference<>();
        try (LocalServer server = new LocalServer(exchange -> {
            protocol.set(exchange.getProtocol());
            LocalServer.answer(exchange, 404, "missing");
        })) {
            // With Connection: close, the server sees HTTP/1.0, as the assertion below shows.
            HttpRequest request = new HttpRequest(SimpleHttpMethod.GET, server.url("/gone")).addHeader("Connection", "close");
            try (ClientHttpResponse response = client.execute(request)) {
                assertEquals(404, response.getStatusCode());
                // The server sent "missing" with the 404, yet the client's body reads as zero
                // bytes.
                assertEquals(0, LocalServer.read(response.getBody()).length);
                assertEquals("HTTP/1.0", protocol.get());
            }
            // A CONNECT request is refused with IllegalArgumentException.
            assertThrows(IllegalArgumentException.class,
                    () -> client.execute(new HttpRequest(SimpleHttpMethod.CONNECT, server.url("/"))));
        }
    }
}

/*
 * Checks client settings against local servers: permanent headers set on the client factory, reuse
 * and renewal of cached clients, routing through a proxy, and read timeouts. Most tests build an
 * OneHttpRequestExecutor directly with the default components and a chosen client factory. The
 * proxy test and one timeout check go through OneSmartHttpClient instead. Recording servers append
 * each request to the shared list seen, which the assertions read afterward.
 */
package org.zenritec.hpn.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.zenritec.hpn.http.client.component.CachedOneClientFactory;
import org.zenritec.hpn.http.client.component.DefaultOneClientFactory;
import org.zenritec.hpn.http.client.component.DefaultOneHeaderExtractor;
import org.zenritec.hpn.http.client.component.DefaultOneHeaderHandler;
import org.zenritec.hpn.http.client.component.DefaultOneRequestFactory;
import org.zenritec.hpn.http.client.component.DefaultOneResponseStreamExtractor;
import org.zenritec.hpn.http.client.component.OneHttpRequestExecutor;
import org.zenritec.hpn.http.client.smart.OneSmartHttpClient;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.component.RequesterFactory;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;
import org.zenritec.sdk.toolkit.collection.ArrayListMultiValueMap;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;
import org.zenritec.sdk.toolkit.net.ProxyInfo;

/**
 * Timeouts, proxy, permanent headers and cached clients.
 */
public class ClientSettingsTest {

    /**
     * Server handler threads fill this list and the test thread reads it, so adds are synchronized
     * on the list itself. Each entry reads "URI X-app-value".
     */
    private final List<String> seen = new ArrayList<>();

    private LocalServer recordingServer(String answer) throws IOException {
        return new LocalServer(exchange -> {
            synchronized (seen) {
                // The assertions show the recorded URI is the full URL. getFirst gives null when
                // the header is absent, and that is recorded as the text "null". JDK header lookup
                // ignores case, so the client's X-App matches.
                seen.add(String.format("%s %s", exchange.getRequestURI(), exchange.getRequestHeaders().getFirst("X-app")));
            }
            LocalServer.answer(exchange, 200, answer);
        });
    }

    /**
     * Wires the default header, stream and request components around the given client factory. The
     * last argument is a timeout: 0 in most tests, and 200 in the timeout test, where it makes a
     * 1500 ms answer fail.
     */
    private static OneHttpRequestExecutor executor(RequesterFactory<EnhancedHttpClient> clientFactory, int timeout) {
        return new OneHttpRequestExecutor(new DefaultOneHeaderHandler(), new DefaultOneResponseStreamExtractor(),
                new DefaultOneHeaderExtractor(), new DefaultOneRequestFactory(), clientFactory, timeout);
    }

    @Test
    public void permanentHeadersReachServer() throws Exception {
        MultiValueMap<String, String> permanent = new ArrayListMultiValueMap<>(1);
        // The header is set on the factory, not on the request, so it goes out on a request that
        // carries no headers of its own.
        permanent.add("X-App", "demo");
        try (LocalServer server = recordingServer("ok");
             ClientHttpResponse response = executor(new DefaultOneClientFactory().setClientPermanentHeaders(permanent), 0)
                     .execute(new HttpRequest(SimpleHttpMethod.GET, server.url("/p")), null)) {
            assertEquals(200, response.getStatusCode());
            assertEquals(server.url("/p") + " demo", seen.get(0));
        }
    }

    @Test
    public void cachedClientIsReusedAndRenewedOnceClosed() throws Exception {
        try (LocalServer server = recordingServer("ok")) {
            HttpRequest request = new HttpRequest(SimpleHttpMethod.GET, server.url("/c"));
            CachedOneClientFactory cached = new CachedOneClientFactory();
            OneHttpRequestExecutor executor = executor(cached, 0);
            // Closing the first response must leave the cached client usable for the second call.
            executor.execute(request, null).close();
            try (ClientHttpResponse response = executor.execute(request, null)) {
                assertEquals(200, response.getStatusCode());
            }
            // The same request gets the same cached client, and that client stays open after both
            // responses were closed.
            EnhancedHttpClient client = cached.create(request);
            assertSame(client, cached.create(request));
            assertFalse(client.isClosed());
            // With caching turned off, each create builds a new client.
            CachedOneClientFactory uncached = new CachedOneClientFactory(false);
            assertNotSame(uncached.create(request), uncached.create(request));
        }
    }

    @Test
    public void requestTravelsThroughProxy() throws Exception {
        try (LocalServer target = recordingServer("target");
             LocalServer proxy = recordingServer("proxy")) {
            // The proxy server answers "proxy", so a body of "proxy" shows the request went to it.
            // Its recorded line is the target's full URL with no X-app header.
            HttpRequest request = new HttpRequest(SimpleHttpMethod.GET, target.url("/via")).setProxyInfo(new ProxyInfo("127.0.0.1", proxy.port()));
            try (ClientHttpResponse response = new OneSmartHttpClient().execute(request)) {
                assertEquals("proxy", new String(LocalServer.read(response.getBody()), "UTF-8"));
            }
            assertEquals(target.url("/via") + " null", seen.get(seen.size() - 1));
        }
    }

    @Test
    public void slowServerTimesOut() throws Exception {
        try (LocalServer server = new LocalServer(exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            LocalServer.answer(exchange, 200, "late");
        })) {
            HttpRequest request = new HttpRequest(SimpleHttpMethod.GET, server.url("/slow"));
            // The read timeout is set on the request's config. The server sleeps 1500 ms, so the
            // 200 ms timeout elapses first.
            request.getConfig().setReadTimeout(200);
            assertThrows(IOException.class, () -> new OneSmartHttpClient().execute(request));
            List<EnhancedHttpClient> made = new ArrayList<>();
            // Records each client the default factory makes and always returns the first, so the
            // test can check that same client afterward.
            RequesterFactory<EnhancedHttpClient> recording = r -> {
                made.add(new DefaultOneClientFactory().create(r));
                return made.get(0);
            };
            assertThrows(IOException.class, () -> executor(recording, 200)
                    .execute(new HttpRequest(SimpleHttpMethod.GET, server.url("/slow")), null));
            // After the timeout, the executor has closed the client it took from the factory.
            assertTrue(made.get(0).isClosed());
        }
    }
}

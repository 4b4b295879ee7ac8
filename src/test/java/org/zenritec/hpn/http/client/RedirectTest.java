/*
 * Checks how the client treats 3xx answers. With redirects on, the answer comes back as 302 Found,
 * its Location resolved against the request URL. With redirects off, or for a method the factory
 * won't redirect, the server's raw answer returns; without a Location the call fails. The last
 * test calls EnhancedRequest and OneNioHttpUtil directly: a follow-up's method change, refusal of
 * an https-to-http move, and reading Location from raw header lines.
 */
package org.zenritec.hpn.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.net.URI;
import java.util.Collections;

import one.nio.http.Request;
import one.nio.http.Response;

import org.junit.Test;
import org.zenritec.hpn.http.client.component.DefaultOneClientFactory;
import org.zenritec.hpn.http.client.component.DefaultOneHeaderExtractor;
import org.zenritec.hpn.http.client.component.DefaultOneHeaderHandler;
import org.zenritec.hpn.http.client.component.DefaultOneRequestFactory;
import org.zenritec.hpn.http.client.component.DefaultOneResponseStreamExtractor;
import org.zenritec.hpn.http.client.component.OneHttpRequestExecutor;
import org.zenritec.hpn.http.client.smart.OneSmartHttpClient;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;
import org.zenritec.sdk.http.exception.HttpClientRuntimeException;

/**
 * A 3xx with a Location comes back as 302 Found to the resolved target, within the rules.
 */
public class RedirectTest {

    /**
     * Every path gets a 302 with an empty body; a null location leaves out the Location header.
     */
    private static LocalServer redirectingServer(String location) throws Exception {
        return new LocalServer(exchange -> {
            if (null != location) {
                exchange.getResponseHeaders().add("Location", location);
            }
            LocalServer.answer(exchange, 302, "");
        });
    }

    /**
     * Gives a string such as "302 [/new]": the status, then the Location values as a list.
     */
    private static String location(ClientHttpResponse response) throws Exception {
        return String.format("%s %s", response.getStatusCode(), response.getHeaders().get("Location"));
    }

    @Test
    public void redirectComesBackAsFoundWithResolvedTarget() throws Exception {
        try (LocalServer server = redirectingServer("/new");
             ClientHttpResponse response = new OneSmartHttpClient().execute(new HttpRequest(SimpleHttpMethod.GET, server.url("/old")))) {
            // The relative /new comes back resolved to the server's full URL.
            assertEquals("302 " + Collections.singletonList(server.url("/new")), location(response));
            // The status text is "Found", not whatever text the server sent.
            assertEquals("Found", response.getStatusText());
        }
    }

    @Test
    public void serverAnswerComesBackWhenRedirectsOffOrMethodNotRedirectable() throws Exception {
        try (LocalServer server = redirectingServer("/new")) {
            // With redirects off, the Location stays relative, as the server sent it.
            HttpRequest off = new HttpRequest(SimpleHttpMethod.GET, server.url("/old")).setFollowRedirects(false);
            try (ClientHttpResponse response = new OneSmartHttpClient().execute(off)) {
                assertEquals("302 [/new]", location(response));
            }
            // The factory's only redirectable method is GET, so the POST below gets the raw 302.
            OneHttpRequestExecutor getOnly = new OneHttpRequestExecutor(new DefaultOneHeaderHandler(),
                    new DefaultOneResponseStreamExtractor(), new DefaultOneHeaderExtractor(), new DefaultOneRequestFactory(),
                    new DefaultOneClientFactory(new SimpleHttpMethod[] {SimpleHttpMethod.GET}));
            try (ClientHttpResponse response = getOnly.execute(new HttpRequest(SimpleHttpMethod.POST, server.url("/old")), null)) {
                assertEquals("302 [/new]", location(response));
            }
        }
    }

    @Test
    public void missingLocationFails() throws Exception {
        try (LocalServer server = redirectingServer(null)) {
            // A 302 without a Location raises HttpClientRuntimeException with exactly this
            // message.
            HttpClientRuntimeException e = assertThrows(HttpClientRuntimeException.class,
                    () -> new OneSmartHttpClient().execute(new HttpRequest(SimpleHttpMethod.GET, server.url("/old"))));
            assertEquals("Invalid redirection.", e.getMessage());
        }
    }

    @Test
    public void followUpRequestRules() {
        EnhancedRequest post = new EnhancedRequest(Request.METHOD_POST, "http://127.0.0.1:1/form", true);
        // The follow-up takes the given GET method and the new URI, not the origin's POST.
        EnhancedRequest seeOther = EnhancedRequest.redirect(URI.create("http://127.0.0.1:1/done"), "GET", post);
        assertEquals("GET http://127.0.0.1:1/done", seeOther.getMethodName() + " " + seeOther.getURI());

        // A NORMAL redirect from https to http is not allowed.
        EnhancedRequest secure = new EnhancedRequest(Request.METHOD_GET, "https://127.0.0.1:1/a", true)
                .setHttpRedirect(HttpRedirect.NORMAL);
        assertFalse(OneNioHttpUtil.canRedirect(secure, URI.create("http://127.0.0.1:1/b")));

        Response found = new Response("302 Found", Response.EMPTY);
        found.addHeader("Location: /b");
        // Returns null for that move even though the supplier answers true.
        assertNull(OneNioHttpUtil.getRedirectedRequest(secure, found, () -> true));
        // Finds the header in raw lines whatever its case and returns the URI as written,
        // unresolved.
        assertEquals(URI.create("/b"), OneNioHttpUtil.getRedirectedURI(new String[] {"302 Found", "location: /b"}));
    }
}

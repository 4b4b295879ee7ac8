package org.zenritec.hpn.http.client;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import one.nio.http.HttpClient;
import one.nio.http.HttpException;
import one.nio.http.Request;
import one.nio.http.Response;
import one.nio.net.ConnectionString;
import one.nio.pool.PoolException;

import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.toolkit.constants.ArrayPool;
import org.zenritec.sdk.toolkit.shutdown.ShutdownHook;
import org.zenritec.sdk.toolkit.shutdown.ShutdownHookUtil;
import org.zenritec.sdk.toolkit.util.lang.ArrayUtil;

/**
 * HTTP client that carries its own redirect policy and a per-client redirect limit, and closes
 * itself at JVM shutdown through a registered hook.
 */
public class EnhancedHttpClient extends HttpClient {

    /**
     * The constant serial version UID.
     */
    private static final long serialVersionUID = 2400069172374234126L;

    /**
     * The constant DEFAULT_MAX_REDIRECTS.
     */
    public static final int DEFAULT_MAX_REDIRECTS = 5;

    /**
     * The constant DEFAULT_REDIRECT_METHODS.
     */
    public static final SimpleHttpMethod[] DEFAULT_REDIRECT_METHODS = {SimpleHttpMethod.GET, SimpleHttpMethod.HEAD,
            SimpleHttpMethod.POST};

    /**
     * The Redirect methods.
     */
    private final AtomicReference<SimpleHttpMethod[]> redirectMethodsRef =
            new AtomicReference<>(DEFAULT_REDIRECT_METHODS);

    /**
     * The Http redirect.
     */
    private final HttpRedirect httpRedirect;

    /**
     * The Max redirects.
     */
    private final int maxRedirects;

    /**
     * Instantiates a new Enhanced http client.
     *
     * @param conn             the conn
     * @param httpRedirect     the http redirect
     * @param maxRedirects     the max redirects
     * @param permanentHeaders the permanent headers
     */
    public EnhancedHttpClient(ConnectionString conn, HttpRedirect httpRedirect, int maxRedirects,
                              String... permanentHeaders) {
        // Permanent headers go to the parent client, so every request sent through this client
        // carries them.
        super(conn, permanentHeaders);
        this.httpRedirect = httpRedirect;
        // Zero or a negative limit falls back to DEFAULT_MAX_REDIRECTS, so passing -1 gives 5.
        this.maxRedirects = maxRedirects > 0 ? maxRedirects : DEFAULT_MAX_REDIRECTS;

        // The hook keeps a reference to this client until shutdown, so clients created per request
        // are never released before then.
        ShutdownHookUtil.addHook(new ShutdownHook() {

            @Override
            protected void process() {
                EnhancedHttpClient.this.close();
            }
        });
    }

    /**
     * Instantiates a new Enhanced http client.
     *
     * @param conn         the conn
     * @param httpRedirect the http redirect
     * @param maxRedirects the max redirects
     */
    public EnhancedHttpClient(ConnectionString conn, HttpRedirect httpRedirect, int maxRedirects) {
        // An empty array, not null, is handed to the parent as "no permanent headers".
        this(conn, httpRedirect, maxRedirects, ArrayPool.EMPTY_STRING_ARRAY);
    }

    /**
     * Instantiates a new Enhanced http client.
     *
     * @param conn             the conn
     * @param permanentHeaders the permanent headers
     */
    public EnhancedHttpClient(ConnectionString conn, String... permanentHeaders) {
        // A null redirect policy and -1 give the default limit of 5; callers then read null from
        // getHttpRedirect().
        this(conn, null, -1, permanentHeaders);
    }

    /**
     * Instantiates a new Enhanced http client.
     *
     * @param conn the conn
     */
    public EnhancedHttpClient(ConnectionString conn) {
        this(conn, ArrayPool.EMPTY_STRING_ARRAY);
    }

    /**
     * one-nio adds permanent headers only in createRequest, so they are added here to every request
     * that is sent.
     */
    @Override
    public Response invoke(Request request, int timeout)
            throws InterruptedException, PoolException, IOException, HttpException {
        for (String permanentHeader : permanentHeaders) {
            request.addHeader(permanentHeader);
        }
        return super.invoke(request, timeout);
    }

    /**
     * Gets redirect methods.
     *
     * @return the redirect methods
     */
    public SimpleHttpMethod[] getRedirectMethods() {
        return redirectMethodsRef.get();
    }

    /**
     * Sets redirect methods.
     *
     * @param redirectMethods the redirect methods
     * @return this client
     */
    public EnhancedHttpClient setRedirectMethods(SimpleHttpMethod[] redirectMethods) {
        // The input is cloned before sorting, so the caller's array is never reordered.
        SimpleHttpMethod[] sortedRedirectMethods = null != redirectMethods ? redirectMethods.clone() : null;
        if (ArrayUtil.isNotEmptyArray(sortedRedirectMethods)) {
            Arrays.sort(sortedRedirectMethods);
        }

        redirectMethodsRef.set(sortedRedirectMethods);
        return this;
    }

    /**
     * Gets http redirect.
     *
     * @return the http redirect
     */
    public HttpRedirect getHttpRedirect() {
        return httpRedirect;
    }

    /**
     * Gets max redirects.
     *
     * @return the max redirects
     */
    public int getMaxRedirects() {
        return maxRedirects;
    }

    /**
     * Is redirectable boolean.
     *
     * @param httpMethod the http method
     * @return the boolean
     */
    public boolean isRedirectable(SimpleHttpMethod httpMethod) {
        // The array may be sorted or unsorted, since both the defaults and the stored value reach
        // this check.
        return OneNioHttpUtil.isRedirectable(getRedirectMethods(), httpMethod);
    }

    /**
     * Is redirectable boolean.
     *
     * @param method the method
     * @return the boolean
     */
    public boolean isRedirectable(String method) {
        return OneNioHttpUtil.isRedirectable(getRedirectMethods(), method);
    }

}

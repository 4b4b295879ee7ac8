package org.zenritec.hpn.http.client;

import java.net.URI;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import one.nio.http.Request;

import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.toolkit.util.AssertUtil;
import org.zenritec.sdk.toolkit.util.lang.StrUtil;

/**
 * Request that keeps its own copy of the request line and headers, plus redirect settings that
 * copies share by reference.
 */
public class EnhancedRequest extends Request implements EnhancedObject {


    /**
     * A method code indexes this table, so the order of names has to match the codes; index 0 is
     * the empty string.
     */
    static final String[] METHODS = {"", "GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE", "CONNECT", "PATCH"};

    /**
     * The Object id.
     */
    private final String objectId;

    /**
     * The Timestamp.
     */
    private final long timestamp;

    /**
     * The Redirect methods.
     */
    private final AtomicReference<SimpleHttpMethod[]> redirectMethodsRef;

    /**
     * The Http redirect.
     */
    private final AtomicReference<HttpRedirect> httpRedirectRef;

    /**
     * The Max redirects.
     */
    private final AtomicInteger maxRedirects;

    /**
     * The Number of redirects.
     */
    private final AtomicInteger numberOfRedirects;
    // Request line and header state mirrored from the parent request.
    private int method;
    private String uri;
    private boolean http11;
    private int params;
    private int headerCount;
    private String[] headers;

    /**
     * Instantiates a new Enhanced request.
     *
     * @param method the method
     * @param uri    the uri
     * @param http11 the http 11
     */
    public EnhancedRequest(int method, String uri, boolean http11) {
        super(method, uri, http11);
        this.objectId = StrUtil.fastRandomUUID();
        // System.nanoTime gives an elapsed-time mark, not a clock time.
        this.timestamp = System.nanoTime();
        assert 0 <= method && method < METHODS.length;
        this.method = method;
        this.uri = uri;
        this.http11 = http11;
        // Holds the position of '?' in the URI, or -1 when there is no query.
        this.params = uri.indexOf('?');
        this.headerCount = 0;
        // Starts with room for 16 headers; headerCount tracks how many slots are in use.
        this.headers = new String[16];
        this.redirectMethodsRef = new AtomicReference<>(EnhancedHttpClient.DEFAULT_REDIRECT_METHODS);
        this.httpRedirectRef = new AtomicReference<>();
        this.maxRedirects = new AtomicInteger(EnhancedHttpClient.DEFAULT_MAX_REDIRECTS);
        this.numberOfRedirects = new AtomicInteger(0);
    }

    /**
     * Instantiates a new Enhanced request.
     *
     * @param prototype the prototype
     */
    public EnhancedRequest(Request prototype) {
        super(prototype);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.method = prototype.getMethod();
        this.uri = prototype.getURI();
        this.http11 = prototype.isHttp11();
        // Here params ends up as the number of query parameters, not the '?' position used by the
        // other constructors.
        prototype.getParameters().forEach(e -> params++);
        this.headerCount = prototype.getHeaderCount();
        // The header array is cloned, so adding headers to this copy leaves the prototype
        // unchanged.
        this.headers = prototype.getHeaders().clone();
        if (prototype instanceof EnhancedRequest) {
            EnhancedRequest enhancedPrototype = (EnhancedRequest) prototype;
            // Redirect settings and the redirect counter are the same objects as the prototype's,
            // so a whole redirect chain shares one count and one limit.
            this.redirectMethodsRef = enhancedPrototype.redirectMethodsRef;
            this.httpRedirectRef = enhancedPrototype.httpRedirectRef;
            this.maxRedirects = enhancedPrototype.maxRedirects;
            this.numberOfRedirects = enhancedPrototype.numberOfRedirects;
        } else {
            this.redirectMethodsRef = new AtomicReference<>(EnhancedHttpClient.DEFAULT_REDIRECT_METHODS);
            this.httpRedirectRef = new AtomicReference<>();
            this.maxRedirects = new AtomicInteger(EnhancedHttpClient.DEFAULT_MAX_REDIRECTS);
            this.numberOfRedirects = new AtomicInteger(0);
        }
    }

    /**
     * Instantiates a new Enhanced request.
     *
     * @param prototype the prototype
     */
    public EnhancedRequest(EnhancedRequest prototype) {
        super(prototype);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.method = prototype.method;
        this.uri = prototype.uri;
        this.http11 = prototype.http11;
        this.params = prototype.params;
        this.headerCount = prototype.headerCount;
        this.headers = prototype.headers.clone();
        this.redirectMethodsRef = prototype.redirectMethodsRef;
        this.httpRedirectRef = prototype.httpRedirectRef;
        this.maxRedirects = prototype.maxRedirects;
        this.numberOfRedirects = prototype.numberOfRedirects;
    }

    /**
     * Builds a redirect hop to the uri with the method, keeping the prototype's headers and body.
     */
    private EnhancedRequest(EnhancedRequest prototype, URI uri, String method) {
        super(methodCode(method), uri.toString(), prototype.http11);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.method = getMethod();
        this.uri = getURI();
        this.http11 = prototype.http11;
        this.params = this.uri.indexOf('?');
        for (int i = 0; i < prototype.getHeaderCount(); i++) {
            addHeader(prototype.getHeaders()[i]);
        }
        setBody(prototype.getBody());
        this.headerCount = prototype.headerCount;
        this.headers = prototype.headers.clone();
        this.redirectMethodsRef = prototype.redirectMethodsRef;
        this.httpRedirectRef = prototype.httpRedirectRef;
        this.maxRedirects = prototype.maxRedirects;
        this.numberOfRedirects = prototype.numberOfRedirects;
    }

    /**
     * The method code of the name; the match ignores case, so "post" selects index 2, and an
     * unknown name gives 0, the empty entry.
     */
    private static int methodCode(String method) {
        for (int i = 0; i < METHODS.length; i++) {
            if (METHODS[i].equalsIgnoreCase(method)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final String getObjectId() {
        return objectId;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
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
     * @return this request
     */
    public EnhancedRequest setRedirectMethods(SimpleHttpMethod[] redirectMethods) {
        redirectMethodsRef.set(redirectMethods);
        return this;
    }

    /**
     * Gets http redirect.
     *
     * @return the http redirect
     */
    public HttpRedirect getHttpRedirect() {
        return httpRedirectRef.get();
    }

    /**
     * Sets http redirect.
     *
     * @param httpRedirect the http redirect
     * @return this request
     */
    public EnhancedRequest setHttpRedirect(HttpRedirect httpRedirect) {
        if (null != httpRedirect) {
            // The redirect policy can be set only once; later calls and null arguments are
            // ignored.
            httpRedirectRef.compareAndSet(null, httpRedirect);
        }
        return this;
    }

    /**
     * Gets max redirects.
     *
     * @return the max redirects
     */
    public int getMaxRedirects() {
        return maxRedirects.get();
    }

    /**
     * Sets max redirects.
     *
     * @param maxRedirects the max redirects
     * @return this request
     */
    public EnhancedRequest setMaxRedirects(int maxRedirects) {
        // Zero or a negative value leaves the current limit unchanged.
        if (maxRedirects > 0) {
            this.maxRedirects.set(maxRedirects);
        }
        return this;
    }

    /**
     * Increment and get number of redirects int.
     *
     * @return the int
     */
    public int incrementAndGetNumberOfRedirects() {
        return numberOfRedirects.incrementAndGet();
    }

    /**
     * Is redirects exceeded boolean.
     *
     * @return the boolean
     */
    public boolean isRedirectsExceeded() {
        // Strictly greater than: with a limit of 5, five redirects are still allowed and the sixth
        // counts as exceeded.
        return numberOfRedirects.get() > maxRedirects.get();
    }

    /**
     * Is next redirects exceeded boolean.
     *
     * @return the boolean
     */
    public boolean isNextRedirectsExceeded() {
        // Counts the redirect even when it goes over the limit, so calling this check twice uses
        // up two redirects.
        return incrementAndGetNumberOfRedirects() > maxRedirects.get();
    }

    /**
     * Is redirectable boolean.
     *
     * @param httpMethod the http method
     * @return the boolean
     */
    public boolean isRedirectable(SimpleHttpMethod httpMethod) {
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

    /**
     * Redirect enhanced request.
     *
     * @param uri    the uri
     * @param method the method
     * @param other  the other
     * @return the enhanced request
     */
    public static EnhancedRequest redirect(URI uri, String method, EnhancedRequest other) {
        // A null request or URI is rejected, and so is a blank method name.
        return new EnhancedRequest(Objects.requireNonNull(other, "other"),
                Objects.requireNonNull(uri, "uri"),
                AssertUtil.notBlankOf(method, "method"));
    }

}

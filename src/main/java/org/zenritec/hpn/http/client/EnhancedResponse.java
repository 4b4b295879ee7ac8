package org.zenritec.hpn.http.client;

import java.net.URI;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import one.nio.http.Response;

import org.zenritec.sdk.toolkit.util.AssertUtil;
import org.zenritec.sdk.toolkit.util.lang.StrUtil;

/**
 * Response that can point back to the request that produced it, so redirect settings can be read
 * from the response.
 */
public class EnhancedResponse extends Response implements EnhancedObject {


    /**
     * The Object id.
     */
    private final String objectId;

    /**
     * The Timestamp.
     */
    private final long timestamp;

    /**
     * The Request.
     */
    private final AtomicReference<EnhancedRequest> requestRef;

    /**
     * Instantiates a new Enhanced response.
     *
     * @param resultCode the result code
     */
    public EnhancedResponse(String resultCode) {
        super(resultCode);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.requestRef = new AtomicReference<>();
    }

    /**
     * Instantiates a new Enhanced response.
     *
     * @param resultCode the result code
     * @param body       the body
     */
    public EnhancedResponse(String resultCode, byte[] body) {
        super(resultCode, body);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.requestRef = new AtomicReference<>();
    }

    /**
     * Instantiates a new Enhanced response.
     *
     * @param prototype the prototype
     */
    public EnhancedResponse(Response prototype) {
        super(prototype);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.requestRef = new AtomicReference<>();
        if (prototype instanceof EnhancedResponse) {
            EnhancedResponse enhancedPrototype = (EnhancedResponse) prototype;
            // The request link is shared with the prototype, not copied; a plain Response starts
            // with no request.
            setRequest(enhancedPrototype.requestRef.get());
        }
    }

    /**
     * Instantiates a new Enhanced response.
     *
     * @param prototype the prototype
     */
    public EnhancedResponse(EnhancedResponse prototype) {
        super(prototype);
        this.objectId = StrUtil.fastRandomUUID();
        this.timestamp = System.nanoTime();
        this.requestRef = new AtomicReference<>();
        setRequest(prototype.requestRef.get());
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
     * Sets request.
     *
     * @param request the request
     * @return this response
     */
    public EnhancedResponse setRequest(EnhancedRequest request) {
        if (null != request) {
            // The link is set once; a later call with another request, or with null, is ignored.
            requestRef.compareAndSet(null, request);
        }
        return this;
    }

    /**
     * Gets http redirect.
     *
     * @return the http redirect
     */
    public HttpRedirect getHttpRedirect() {
        EnhancedRequest request = getRequest();
        // Returns null when no request has been attached yet.
        return null != request ? request.getHttpRedirect() : null;
    }

    protected EnhancedRequest getRequest() {
        return requestRef.get();
    }

    /**
     * Redirect enhanced response.
     *
     * @param url the url
     * @return the enhanced response
     */
    public static EnhancedResponse redirect(String url) {
        // Builds a 302 Found with an empty body and the target in the Location header; a blank URL
        // is rejected.
        EnhancedResponse response = new EnhancedResponse("302 Found", Response.EMPTY);
        response.addHeader(String.format("%s: %s", "Location", AssertUtil.notBlankOf(url, "url")));
        return response;
    }

    /**
     * Redirect enhanced response.
     *
     * @param uri the uri
     * @return the enhanced response
     */
    public static EnhancedResponse redirect(URI uri) {
        // Stringifies the URI as is, so a relative URI becomes a relative Location header.
        return redirect(Objects.requireNonNull(uri, "uri").toString());
    }

}

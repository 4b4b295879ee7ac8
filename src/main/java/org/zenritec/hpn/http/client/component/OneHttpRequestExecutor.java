/*
 * Sends one request per call. It builds a client and a request through two factories and copies
 * the client's redirect settings onto the request. It then writes the body and headers, invokes
 * the client, and wraps the result in a response object that takes over the client. Library
 * exceptions raised by the call become IOException. A redirect filter may replace a redirect reply
 * with a synthetic response that carries the follow-up request.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;
import java.util.Arrays;

import one.nio.http.HttpException;
import one.nio.http.Response;
import one.nio.net.Socket;
import one.nio.pool.PoolException;
import one.nio.pool.SocketPool;

import org.zenritec.hpn.http.client.EnhancedHttpClient;
import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.EnhancedResponse;
import org.zenritec.hpn.http.client.HttpRedirect;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.component.BaseHttpRequestExecutor;
import org.zenritec.sdk.http.core.component.HeaderExtractor;
import org.zenritec.sdk.http.core.component.HeaderHandler;
import org.zenritec.sdk.http.core.component.HttpRequestExecutor;
import org.zenritec.sdk.http.core.component.RequesterFactory;
import org.zenritec.sdk.http.core.component.StreamExtractor;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;
import org.zenritec.sdk.toolkit.util.io.IOStreamUtil;

/**
 * Creates a new client and request for every call; the client is handed to the returned response,
 * which closes it, or is closed here when the call fails.
 */
public class OneHttpRequestExecutor extends BaseHttpRequestExecutor<EnhancedRequest, EnhancedResponse>
        implements HttpRequestExecutor<EnhancedRequest> {

    /**
     * Builds a fresh request from the call's settings on every execute.
     */
    private RequesterFactory<EnhancedRequest> httpRequestRequesterFactory;

    /**
     * Builds a fresh client on every execute; redirect policy is read from this client.
     */
    private RequesterFactory<EnhancedHttpClient> httpClientRequesterFactory;

    /**
     * Socket timeout for invoke: a value above zero selects the invoke overload that takes a
     * timeout, and zero or a negative value selects the one without it.
     */
    private int timeout;

    public OneHttpRequestExecutor() {
        this(new DefaultOneHeaderHandler(),
                new DefaultOneResponseStreamExtractor(),
                new DefaultOneHeaderExtractor(),
                new DefaultOneRequestFactory(),
                new DefaultOneClientFactory());
    }

    public OneHttpRequestExecutor(HeaderHandler<EnhancedRequest> requestHeaderHandler,
                                  StreamExtractor<EnhancedResponse> responseStreamExtractor,
                                  HeaderExtractor<EnhancedResponse> responseHeaderExtractor,
                                  RequesterFactory<EnhancedRequest> httpRequestRequesterFactory,
                                  RequesterFactory<EnhancedHttpClient> httpClientRequesterFactory) {
        // Delegates with a timeout of 0, so requests are sent through the invoke overload without
        // a timeout.
        this(requestHeaderHandler, responseStreamExtractor, responseHeaderExtractor, httpRequestRequesterFactory, httpClientRequesterFactory, 0);
    }

    public OneHttpRequestExecutor(HeaderHandler<EnhancedRequest> requestHeaderHandler,
                                  StreamExtractor<EnhancedResponse> responseStreamExtractor,
                                  HeaderExtractor<EnhancedResponse> responseHeaderExtractor,
                                  RequesterFactory<EnhancedRequest> httpRequestRequesterFactory,
                                  RequesterFactory<EnhancedHttpClient> httpClientRequesterFactory,
                                  int timeout) {
        super(requestHeaderHandler, responseStreamExtractor, responseHeaderExtractor);
        this.httpRequestRequesterFactory = httpRequestRequesterFactory;
        this.httpClientRequesterFactory = httpClientRequesterFactory;
        this.timeout = timeout;
    }

    @Override
    public ClientHttpResponse execute(HttpRequest httpRequest, ContentCallback<EnhancedRequest> contentCallback) throws IOException {
        // The client is not put in try-with-resources, because on success it must stay open and
        // pass to the returned response.
        @SuppressWarnings("resource")
        EnhancedHttpClient httpClient = getHttpClientRequesterFactory().create(httpRequest);
        try {
            EnhancedRequest request = getHttpRequestRequesterFactory().create(httpRequest);
            // Redirect policy comes from the client and is stored on the request, because
            // redirectResponse later reads it only from the request.
            request.setHttpRedirect(httpClient.getHttpRedirect())
                    .setMaxRedirects(httpClient.getMaxRedirects())
                    .setRedirectMethods(httpClient.getRedirectMethods());
            handleBody(request, contentCallback, httpRequest);
            handleHeaders(request, httpRequest);
            EnhancedResponse response = getResponse(httpClient, request, httpRequest);
            return new OneClientHttpResponse(httpClient, response, httpRequest, getResponseStreamExtractor(), getResponseHeaderExtractor());
        } catch (IOException | RuntimeException e) {
            // No response will own the client, so a failure closes it here.
            IOStreamUtil.closeQuietly(httpClient);
            // Rethrows the original exception after the cleanup, so callers see the real failure.
            throw e;
        }
    }

    public RequesterFactory<EnhancedRequest> getHttpRequestRequesterFactory() {
        return httpRequestRequesterFactory;
    }

    public RequesterFactory<EnhancedHttpClient> getHttpClientRequesterFactory() {
        return httpClientRequesterFactory;
    }

    /**
     * getResponse reads the timeout through this method, so a subclass override changes the
     * timeout used for every call.
     */
    public int timeout() {
        return timeout;
    }

    protected EnhancedResponse getResponse(EnhancedHttpClient httpClient, EnhancedRequest request, HttpRequest httpRequest) throws IOException {
        // Interruption, a socket pool failure and a malformed HTTP reply are each logged and
        // wrapped in an IOException with a fixed message.
        Response originalResponse = null;
        int soTimeout = timeout();
        try {
            if (soTimeout > 0) {
                originalResponse = httpClient.invoke(request, soTimeout);
            } else {
                originalResponse = httpClient.invoke(request);
            }
        } catch (InterruptedException e) {
            String errorMsg = "The current operation is interrupted by another thread.";
            logger.error(errorMsg, e);
            throw new IOException(errorMsg, e);
        } catch (PoolException e) {
            String errorMsg = String.format("An error occurred while the `%s` creating the `%s` object.",
                    SocketPool.class.getSimpleName(),
                    Socket.class.getSimpleName());
            logger.error(errorMsg, e);
            throw new IOException(errorMsg, e);
        } catch (IOException e) {
            // An IOException is rethrown unchanged, without logging or wrapping.
            throw e;
        } catch (HttpException e) {
            String errorMsg = "The HTTP response is incorrect.";
            logger.error(errorMsg, e);
            throw new IOException(errorMsg, e);
        }
        // The raw response then goes through filterResponse, which may replace it with a redirect
        // response; an HttpException raised there is wrapped without logging.
        Response filteredResponse = null;
        try {
            filteredResponse = filterResponse(httpRequest, request, originalResponse);
        } catch (HttpException e) {
            throw new IOException(e);
        }
        return new EnhancedResponse(filteredResponse);
    }

    /**
     * Extension point; by default it applies only the redirect check.
     */
    protected Response filterResponse(HttpRequest httpRequest, EnhancedRequest originalRequest, Response originalResponse) throws HttpException {
        return redirectResponse(httpRequest, originalRequest, originalResponse);
    }

    /**
     * Returns a redirect response carrying the follow-up request when redirection is enabled, the
     * request's method is among the redirect methods and a redirect request can be built;
     * otherwise returns the original response.
     */
    protected Response redirectResponse(HttpRequest httpRequest, EnhancedRequest originalRequest, Response originalResponse) throws HttpException {
        HttpRedirect httpRedirect = originalRequest.getHttpRedirect();
        EnhancedRequest redirectedRequest = null;
        // The checks run left to right, so getRedirectedRequest is called only when redirection is
        // enabled and the method is allowed. It receives a supplier that reports whether the next
        // redirect would go over the limit, and a null result falls through to the original
        // response.
        if (HttpRedirect.isRedirectable(httpRedirect) && originalRequest.isRedirectable(originalRequest.getMethodName())
                && null != (redirectedRequest = OneNioHttpUtil.getRedirectedRequest(originalRequest, originalResponse, () -> originalRequest.isNextRedirectsExceeded()))) {
            // isRepeatable returns true in this class, so this branch is reached only when a
            // subclass overrides it.
            if (!isRepeatable(originalRequest)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Cannot redirect non-repeatable request.");
                }
                return originalResponse;
            }
            // The synthetic response points at the redirect target URI, and the follow-up request
            // is attached to it.
            EnhancedResponse redirectedResponse = EnhancedResponse.redirect(redirectedRequest.getURI());
            redirectedResponse.setRequest(redirectedRequest);
            return redirectedResponse;
        }
        if (logger.isInfoEnabled()) {
            logger.info("The request does not have redirection enabled, or the current HTTP method `{}` is not in the list of supported methods `{}`.",
                    originalRequest.getMethodName(),
                    Arrays.toString(originalRequest.getRedirectMethods()));
        }
        return originalResponse;
    }

    /**
     * Returns true here; an override that returns false makes redirectResponse keep the original
     * response.
     */
    protected boolean isRepeatable(EnhancedRequest request) {
        return true;
    }

    protected boolean isMaxRedirectsExceeded(EnhancedRequest request) {
        return false;
    }

    public EnhancedRequest getRedirectRequest(EnhancedRequest originalRequest, Response response) {
        return originalRequest;
    }

}

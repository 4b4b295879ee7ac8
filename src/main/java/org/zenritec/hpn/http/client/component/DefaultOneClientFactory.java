package org.zenritec.hpn.http.client.component;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import one.nio.net.ConnectionString;

import org.zenritec.hpn.http.client.EnhancedHttpClient;
import org.zenritec.hpn.http.client.HttpRedirect;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.component.AbstractRequesterFactory;
import org.zenritec.sdk.http.core.config.global.Config;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;
import org.zenritec.sdk.toolkit.net.ProxyInfo;
import org.zenritec.sdk.toolkit.util.lang.ObjUtil;

/**
 * Creates a new client for each HTTP request, taking redirects, proxy and timeouts from the
 * request or from its config.
 */
public class DefaultOneClientFactory extends AbstractRequesterFactory<EnhancedHttpClient> {

    /**
     * The Client headers.
     */
    private AtomicReference<MultiValueMap<String, String>> clientPermanentHeadersRef =
            new AtomicReference<>();

    /**
     * The Permanent headers.
     */
    private String[] permanentHeaders = null;

    /**
     * The Redirect methods.
     */
    private SimpleHttpMethod[] redirectMethods;

    /**
     * Instantiates a new Default one client factory.
     */
    public DefaultOneClientFactory() {
        this(EnhancedHttpClient.DEFAULT_REDIRECT_METHODS);
    }

    /**
     * Instantiates a new Default one client factory.
     *
     * @param redirectMethods the redirect methods
     */
    public DefaultOneClientFactory(SimpleHttpMethod[] redirectMethods) {
        setRedirectMethods(redirectMethods);
    }

    /**
     * Sets client permanent headers.
     *
     * @param clientPermanentHeaders the client permanent headers
     * @return this factory
     */
    public DefaultOneClientFactory setClientPermanentHeaders(MultiValueMap<String, String> clientPermanentHeaders) {
        // Permanent headers can be set once; later calls are ignored, and the header array is
        // converted only when the set succeeds.
        if (null != clientPermanentHeaders && clientPermanentHeadersRef.compareAndSet(null, clientPermanentHeaders)) {
            this.permanentHeaders = OneNioHttpUtil.convertHeadersToArray(clientPermanentHeadersRef.get());
            logger.info("Permanent headers: `{}`.", Arrays.toString(this.permanentHeaders));
        }
        return this;
    }

    /**
     * Sets redirect methods.
     *
     * @param redirectMethods the redirect methods
     * @return this factory
     */
    public DefaultOneClientFactory setRedirectMethods(SimpleHttpMethod[] redirectMethods) {
        // Null is stored as given; no copy and no default is substituted here.
        this.redirectMethods = redirectMethods;
        return this;
    }

    @Override
    protected final EnhancedHttpClient doCreate(HttpRequest httpRequest) throws IOException {
        return createAndConfigClient(httpRequest);
    }

    /**
     * Create and config client enhanced http client.
     *
     * @param httpRequest the http request
     * @return the enhanced http client
     */
    protected EnhancedHttpClient createAndConfigClient(HttpRequest httpRequest) {
        ConnectionString connectionString = obtainConnectionString(httpRequest);
        return obtainHttpClient(httpRequest, connectionString);
    }

    /**
     * Obtain connection string connection string.
     *
     * @param httpRequest the http request
     * @return the connection string
     */
    protected ConnectionString obtainConnectionString(HttpRequest httpRequest) {
        String completedUrl = httpRequest.getCompletedUrl();
        logger.info("Completed URL: `{}` .", completedUrl);
        // The connection string comes from the full URL, so two URLs that differ only in path may
        // produce the same string and share a cached client.
        ConnectionString connectionString = new ConnectionString(completedUrl);
        logger.info("Connection string: `{}` .", connectionString);
        return connectionString;
    }

    /**
     * Obtain proxy info proxy info.
     *
     * @param httpRequest the http request
     * @return the proxy info
     */
    protected ProxyInfo obtainProxyInfo(HttpRequest httpRequest) {
        Config config = httpRequest.getConfig();
        // A proxy set on the request wins; otherwise the config default is used.
        return ObjUtil.defaultIfNull(httpRequest.getProxyInfo(), config.getDefaultProxyInfo());
    }

    /**
     * Obtain http client enhanced http client.
     *
     * @param httpRequest      the http request
     * @param connectionString the connection string
     * @return the enhanced http client
     */
    protected EnhancedHttpClient obtainHttpClient(HttpRequest httpRequest, ConnectionString connectionString) {
        boolean followRedirects = obtainFollowRedirects(httpRequest);
        // Following redirects gives NORMAL and not ALWAYS; turning it off gives NEVER.
        HttpRedirect httpRedirect = followRedirects ? HttpRedirect.NORMAL : HttpRedirect.NEVER;
        int maxRedirects = obtainMaxRedirects(httpRequest);
        ProxyInfo proxyInfo = obtainProxyInfo(httpRequest);
        Config config = httpRequest.getConfig();
        // Permanent headers read here are null until setClientPermanentHeaders has been called.
        return OneNioHttpUtil.createHttpHttpClient(connectionString, proxyInfo,
                        config.getConnectionTimeoutWithDefault(httpRequest.getConnectionTimeout()),
                        config.getReadTimeoutWithDefault(httpRequest.getReadTimeout()),
                        httpRedirect, maxRedirects, this.redirectMethods, this.permanentHeaders);
    }

    /**
     * Obtain follow redirects boolean.
     *
     * @param httpRequest the http request
     * @return the boolean
     */
    protected boolean obtainFollowRedirects(HttpRequest httpRequest) {
        Config config = httpRequest.getConfig();
        // A setting on the request overrides the config value.
        boolean followRedirects = ObjUtil.defaultIfNull(httpRequest.followRedirects(), config.followRedirects());
        logger.info("Follow redirects: `{}` .", followRedirects);
        return followRedirects;
    }

    /**
     * Obtain max redirects int.
     *
     * @param httpRequest the http request
     * @return the int
     */
    protected int obtainMaxRedirects(HttpRequest httpRequest) {
        // -1 makes the client fall back to DEFAULT_MAX_REDIRECTS.
        return -1;
    }

}

package org.zenritec.hpn.http.client.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import one.nio.net.ConnectionString;

import org.zenritec.hpn.http.client.EnhancedHttpClient;
import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.http.core.request.HttpRequest;

/**
 * Client factory that can reuse one client per connection string, held in a static map shared by
 * every instance of this factory.
 */
public class CachedOneClientFactory extends DefaultOneClientFactory {


    /**
     * Keyed by the connection string's text, since ConnectionString has no equals; entries are
     * never removed, and a client closed with its response is replaced by the next request.
     */
    private static final Map<String, EnhancedHttpClient> CLIENT_CACHE = new ConcurrentHashMap<>();


    /**
     * The Cache enabled.
     */
    private final Boolean cacheEnabled;

    /**
     * Instantiates a new Cached one client factory.
     */
    public CachedOneClientFactory() {
        this(Boolean.TRUE);
    }

    /**
     * Instantiates a new Cached one client factory.
     *
     * @param redirectMethods the redirect methods
     */
    public CachedOneClientFactory(SimpleHttpMethod[] redirectMethods) {
        this(redirectMethods, Boolean.TRUE);
    }

    /**
     * Instantiates a new Cached one client factory.
     *
     * @param cacheEnabled the cache enabled
     */
    public CachedOneClientFactory(Boolean cacheEnabled) {
        this(EnhancedHttpClient.DEFAULT_REDIRECT_METHODS, cacheEnabled);
    }

    /**
     * Instantiates a new Cached one client factory.
     *
     * @param redirectMethods the redirect methods
     * @param cacheEnabled    the cache enabled
     */
    public CachedOneClientFactory(SimpleHttpMethod[] redirectMethods, Boolean cacheEnabled) {
        super(redirectMethods);
        // A null flag means the cache is enabled.
        this.cacheEnabled = null != cacheEnabled ? cacheEnabled : Boolean.TRUE;
        if (isCacheEnabled()) {
            // The message has no placeholder, so the class name argument is never printed.
            logger.info("Getting HTTP client from cache is enabled.", EnhancedHttpClient.class.getSimpleName());
        }
    }

    /**
     * Is cache enabled boolean.
     *
     * @return the boolean
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    protected EnhancedHttpClient createAndConfigClient(HttpRequest httpRequest) {
        ConnectionString connectionString = obtainConnectionString(httpRequest);
        EnhancedHttpClient httpClient = null;
        if (isCacheEnabled()) {
            logger.info("`{}` object is fetched from the cache.", EnhancedHttpClient.class.getSimpleName());
            // The first request for a connection string fixes that client's timeouts, proxy and
            // redirect policy; later requests to the same address reuse it and their own settings
            // have no effect.
            httpClient = CLIENT_CACHE.compute(connectionString.toString(), (s, cached) -> null == cached || cached.isClosed()
                    ? obtainHttpClient(httpRequest, connectionString) : cached);
        } else {
            logger.info("`{}` object is not fetched from the cache.", EnhancedHttpClient.class.getSimpleName());
            httpClient = obtainHttpClient(httpRequest, connectionString);
        }
        return httpClient;
    }
}

/*
 * Builds the EnhancedRequest for an HttpRequest from its completed URL, method and headers through
 * OneNioHttpUtil, with the protocol version taken from a flag that starts as HTTP/1.1.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.component.AbstractRequesterFactory;
import org.zenritec.sdk.http.core.request.HttpRequest;

public class DefaultOneRequestFactory extends AbstractRequesterFactory<EnhancedRequest> {


    /**
     * The Http 11.
     */
    private boolean http11 = true;

    /**
     * Sets http 11.
     *
     * @param http11 the http 11
     * @return this factory
     */
    public DefaultOneRequestFactory setHttp11(boolean http11) {
        // Only requests created after this call are affected, since doCreate reads the flag each
        // time; returning this allows chained setup.
        this.http11 = http11;
        return this;
    }

    @Override
    protected EnhancedRequest doCreate(HttpRequest httpRequest) throws IOException {
        return OneNioHttpUtil.createHttpUriRequest(httpRequest.getCompletedUrl(), httpRequest.getMethod(),
                httpRequest.getHeaders(), this.http11);
    }

}

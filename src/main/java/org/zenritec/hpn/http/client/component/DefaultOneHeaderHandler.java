/*
 * Applies already-handled headers to an outgoing EnhancedRequest by passing them, with the
 * HttpRequest's content type, to OneNioHttpUtil.setRequestHeaders; only the content type is taken
 * from the HttpRequest.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.component.AbstractHeaderHandler;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

public class DefaultOneHeaderHandler extends AbstractHeaderHandler<EnhancedRequest> {

    @Override
    protected void doConfigHeaders(EnhancedRequest request, HttpRequest httpRequest, MultiValueMap<String, String> handledHeaders) throws IOException {
        OneNioHttpUtil.setRequestHeaders(request, httpRequest.getContentType(), handledHeaders);
    }

}

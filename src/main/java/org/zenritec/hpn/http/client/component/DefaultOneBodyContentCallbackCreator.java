/*
 * Turns a string-body request into a callback that, when applied to an EnhancedRequest, writes the
 * body text in the charset the string request calculates; the writing itself is done by
 * OneNioHttpUtil.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.zenritec.hpn.http.client.EnhancedRequest;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.component.AbstractBodyContentCallbackCreator;
import org.zenritec.sdk.http.core.request.StringBodyRequest;

public class DefaultOneBodyContentCallbackCreator extends AbstractBodyContentCallbackCreator<EnhancedRequest> {
    @Override
    protected ContentCallback<EnhancedRequest> doCreate(StringBodyRequest stringBodyRequest) throws IOException {
        // The body and charset are read each time the callback runs, not when it is created, so
        // the callback sees the string request as it is at call time.
        return request -> setRequestBody(request, stringBodyRequest.getBody(),
                stringBodyRequest.calculateBodyCharset());
    }

    /**
     * Sets request body.
     *
     * @param request     the request
     * @param body        the body
     * @param bodyCharset the body charset
     */
    protected void setRequestBody(final EnhancedRequest request, final String body, final String bodyCharset) {
        OneNioHttpUtil.setRequestBody(request, body, bodyCharset);
    }
}

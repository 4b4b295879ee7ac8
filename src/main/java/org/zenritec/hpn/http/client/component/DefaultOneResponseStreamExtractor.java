/*
 * Exposes an EnhancedResponse body as an in-memory input stream, and gives an empty stream when
 * the status is an error or ArrayUtil judges the body empty.
 */
package org.zenritec.hpn.http.client.component;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.zenritec.hpn.http.client.EnhancedResponse;
import org.zenritec.sdk.http.core.component.AbstractStreamExtractor;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.util.io.IOStreamUtil;
import org.zenritec.sdk.toolkit.util.lang.ArrayUtil;

public class DefaultOneResponseStreamExtractor extends AbstractStreamExtractor<EnhancedResponse> {

    @Override
    protected InputStream doExtract(EnhancedResponse response, HttpRequest httpRequest) throws IOException {
        int statusCode = response.getStatus();
        // An error status drops the body completely, so an error page can never be read through
        // this stream.
        if (isError(statusCode)) {
            return IOStreamUtil.emptyByteArrayInputStream();
        }
        byte[] body = response.getBody();
        return ArrayUtil.isEmptyArray(body) ? IOStreamUtil.emptyByteArrayInputStream() : new ByteArrayInputStream(body);
    }

}

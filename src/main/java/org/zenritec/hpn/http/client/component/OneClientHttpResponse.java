/*
 * Wraps a response together with the client that produced it, so that closing the wrapper releases
 * the body stream, then the response, then the client. The status code is read directly from the
 * response, and the status text is cut from the first header entry.
 */
package org.zenritec.hpn.http.client.component;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.hpn.http.client.EnhancedHttpClient;
import org.zenritec.hpn.http.client.EnhancedResponse;
import org.zenritec.hpn.http.client.util.OneNioHttpUtil;
import org.zenritec.sdk.http.core.component.HeaderExtractor;
import org.zenritec.sdk.http.core.component.StreamExtractor;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.response.BaseClientHttpResponse;
import org.zenritec.sdk.toolkit.util.io.IOStreamUtil;

public class OneClientHttpResponse extends BaseClientHttpResponse<EnhancedResponse> {

    protected static Logger logger = LoggerFactory.getLogger(OneClientHttpResponse.class);

    /**
     * Closing this response also closes this client.
     */
    private EnhancedHttpClient httpClient;

    public OneClientHttpResponse(EnhancedHttpClient httpClient, EnhancedResponse response,
                                 HttpRequest httpRequest,
                                 StreamExtractor<EnhancedResponse> streamExtractor, HeaderExtractor<EnhancedResponse> headerExtractor) {
        super(response, httpRequest, streamExtractor, headerExtractor);
        this.httpClient = httpClient;
    }

    @Override
    public int getStatusCode() throws IOException {
        return response.getStatus();
    }

    @Override
    public String getStatusText() throws IOException {
        // The first header entry is taken as the status line; for a line of "200 OK", substring(4)
        // skips the three-digit code and the space and yields "OK", while a line of four
        // characters or fewer yields an empty string.
        String[] headers = response.getHeaders();
        String statusLine = headers[0];
        logger.info("Response status line: `{}`.", statusLine);
        String statusText = statusLine.length() > 4 ? statusLine.substring(4) : "";
        logger.info("Response status text: `{}`.", statusText);
        return statusText;
    }

    @Override
    public void close() throws IOException {
        // The order matters: the body stream is closed first, then the response, and the client
        // last, because the stream and the response come from that client.
        IOStreamUtil.closeQuietly(responseStream);
        OneNioHttpUtil.closeQuietly(response);
        closeHttpClient(this.httpClient);
    }

    /**
     * Subclasses that must keep the client open after this response closes can override this with
     * a no-op.
     */
    protected void closeHttpClient(EnhancedHttpClient httpClient) {
        IOStreamUtil.closeQuietly(httpClient);
    }

}

/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.request.HttpRequest;

public abstract class BaseHttpRequestExecutor<Q, R> {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    private final HeaderHandler<Q> requestHeaderHandler;

    private final StreamExtractor<R> responseStreamExtractor;

    private final HeaderExtractor<R> responseHeaderExtractor;

    protected BaseHttpRequestExecutor(HeaderHandler<Q> requestHeaderHandler, StreamExtractor<R> responseStreamExtractor,
                                      HeaderExtractor<R> responseHeaderExtractor) {
        this.requestHeaderHandler = requestHeaderHandler;
        this.responseStreamExtractor = responseStreamExtractor;
        this.responseHeaderExtractor = responseHeaderExtractor;
    }

    protected void handleBody(Q request, ContentCallback<Q> contentCallback, HttpRequest httpRequest) throws IOException {
        if (null != contentCallback) {
            contentCallback.doWithRequest(request);
        }
    }

    protected void handleHeaders(Q request, HttpRequest httpRequest) throws IOException {
        requestHeaderHandler.configHeaders(request, httpRequest);
    }

    public StreamExtractor<R> getResponseStreamExtractor() {
        return responseStreamExtractor;
    }

    public HeaderExtractor<R> getResponseHeaderExtractor() {
        return responseHeaderExtractor;
    }
}

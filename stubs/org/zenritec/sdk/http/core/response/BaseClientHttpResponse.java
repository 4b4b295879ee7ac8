/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.response;

import java.io.IOException;
import java.io.InputStream;

import org.zenritec.sdk.http.core.component.HeaderExtractor;
import org.zenritec.sdk.http.core.component.StreamExtractor;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

/** Reads headers and body of the client's response through the plug-in's extractors. */
public abstract class BaseClientHttpResponse<T> implements ClientHttpResponse {

    protected final T response;

    protected InputStream responseStream;

    private final HttpRequest httpRequest;

    private final StreamExtractor<T> streamExtractor;

    private final HeaderExtractor<T> headerExtractor;

    protected BaseClientHttpResponse(T response, HttpRequest httpRequest, StreamExtractor<T> streamExtractor,
                                     HeaderExtractor<T> headerExtractor) {
        this.response = response;
        this.httpRequest = httpRequest;
        this.streamExtractor = streamExtractor;
        this.headerExtractor = headerExtractor;
    }

    @Override
    public MultiValueMap<String, String> getHeaders() throws IOException {
        return headerExtractor.extractHeaders(response, httpRequest);
    }

    @Override
    public InputStream getBody() throws IOException {
        if (null == responseStream) {
            responseStream = streamExtractor.extract(response, httpRequest);
        }
        return responseStream;
    }
}

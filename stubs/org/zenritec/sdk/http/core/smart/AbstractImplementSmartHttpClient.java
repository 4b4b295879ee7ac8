/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.smart;

import java.io.IOException;

import org.zenritec.sdk.http.core.HttpClientProvider;
import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.component.AssemblingFactory;
import org.zenritec.sdk.http.core.component.ContentCallbackCreator;
import org.zenritec.sdk.http.core.component.HttpRequestExecutor;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.request.StringBodyRequest;
import org.zenritec.sdk.http.core.request.UploadRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;

/** A client the host hands its requests to, one at a time. */
public abstract class AbstractImplementSmartHttpClient<T> {

    private final ContentCallbackCreator<T> bodyContentCallbackCreator;

    private final ContentCallbackCreator<T> uploadContentCallbackCreator;

    private final HttpRequestExecutor<T> httpRequestExecutor;

    protected AbstractImplementSmartHttpClient(ContentCallbackCreator<T> bodyContentCallbackCreator,
                                               ContentCallbackCreator<T> uploadContentCallbackCreator,
                                               HttpRequestExecutor<T> httpRequestExecutor) {
        this(null, bodyContentCallbackCreator, uploadContentCallbackCreator, httpRequestExecutor);
    }

    protected AbstractImplementSmartHttpClient(AssemblingFactory assemblingFactory,
                                               ContentCallbackCreator<T> bodyContentCallbackCreator,
                                               ContentCallbackCreator<T> uploadContentCallbackCreator,
                                               HttpRequestExecutor<T> httpRequestExecutor) {
        this.bodyContentCallbackCreator = bodyContentCallbackCreator;
        this.uploadContentCallbackCreator = uploadContentCallbackCreator;
        this.httpRequestExecutor = httpRequestExecutor;
    }

    public abstract HttpClientProvider getHttpClientProvider();

    /** Runs the request through the creator that fits its kind, if any, and the executor. */
    public ClientHttpResponse execute(HttpRequest httpRequest) throws IOException {
        ContentCallback<T> contentCallback = null;
        if (httpRequest instanceof UploadRequest) {
            contentCallback = uploadContentCallbackCreator.create(httpRequest);
        } else if (httpRequest instanceof StringBodyRequest) {
            contentCallback = bodyContentCallbackCreator.create(httpRequest);
        }
        return httpRequestExecutor.execute(httpRequest, contentCallback);
    }
}

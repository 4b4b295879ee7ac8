/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

public abstract class AbstractHeaderHandler<T> implements HeaderHandler<T> {

    @Override
    public void configHeaders(T request, HttpRequest httpRequest) throws IOException {
        doConfigHeaders(request, httpRequest, httpRequest.getHeaders());
    }

    protected abstract void doConfigHeaders(T request, HttpRequest httpRequest, MultiValueMap<String, String> handledHeaders) throws IOException;
}

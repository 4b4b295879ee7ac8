/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

public abstract class AbstractHeaderExtractor<T> implements HeaderExtractor<T> {

    @Override
    public MultiValueMap<String, String> extractHeaders(T response, HttpRequest httpRequest) throws IOException {
        return doExtractHeaders(response, httpRequest);
    }

    protected abstract MultiValueMap<String, String> doExtractHeaders(T response, HttpRequest httpRequest) throws IOException;
}

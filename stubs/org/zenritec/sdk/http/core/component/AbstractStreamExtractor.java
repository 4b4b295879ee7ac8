/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;
import java.io.InputStream;

import org.zenritec.sdk.http.core.request.HttpRequest;

public abstract class AbstractStreamExtractor<T> implements StreamExtractor<T> {

    @Override
    public InputStream extract(T response, HttpRequest httpRequest) throws IOException {
        return doExtract(response, httpRequest);
    }

    /** True for a 4xx or 5xx status. */
    protected boolean isError(int statusCode) {
        return statusCode >= 400 && statusCode < 600;
    }

    protected abstract InputStream doExtract(T response, HttpRequest httpRequest) throws IOException;
}

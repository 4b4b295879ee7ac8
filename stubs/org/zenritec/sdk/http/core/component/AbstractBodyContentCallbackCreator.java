/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.request.StringBodyRequest;

public abstract class AbstractBodyContentCallbackCreator<T> implements ContentCallbackCreator<T> {

    @Override
    public ContentCallback<T> create(HttpRequest httpRequest) throws IOException {
        return doCreate((StringBodyRequest) httpRequest);
    }

    protected abstract ContentCallback<T> doCreate(StringBodyRequest stringBodyRequest) throws IOException;
}

/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.request.UploadRequest;

public abstract class AbstractUploadContentCallbackCreator<T> implements ContentCallbackCreator<T> {

    @Override
    public ContentCallback<T> create(HttpRequest httpRequest) throws IOException {
        return doCreate((UploadRequest) httpRequest);
    }

    protected abstract ContentCallback<T> doCreate(UploadRequest uploadRequest) throws IOException;
}

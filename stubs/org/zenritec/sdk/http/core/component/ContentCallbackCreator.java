/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.request.HttpRequest;

/** Makes the callback that writes a host request's content into the client's request. */
public interface ContentCallbackCreator<T> {

    ContentCallback<T> create(HttpRequest httpRequest) throws IOException;
}

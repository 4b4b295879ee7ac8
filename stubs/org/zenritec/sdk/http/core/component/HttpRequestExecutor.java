/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.base.ContentCallback;
import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.http.core.response.ClientHttpResponse;

/** Sends a host request, its content written by the callback when there is one. */
public interface HttpRequestExecutor<T> {

    ClientHttpResponse execute(HttpRequest httpRequest, ContentCallback<T> contentCallback) throws IOException;
}

/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.request.HttpRequest;

/** Makes the client-side object (a client, a request) for one host request. */
public interface RequesterFactory<T> {

    T create(HttpRequest httpRequest) throws IOException;
}

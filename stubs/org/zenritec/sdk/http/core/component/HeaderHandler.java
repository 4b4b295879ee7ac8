/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.request.HttpRequest;

/** Puts a host request's headers on the client's request. */
public interface HeaderHandler<T> {

    void configHeaders(T request, HttpRequest httpRequest) throws IOException;
}

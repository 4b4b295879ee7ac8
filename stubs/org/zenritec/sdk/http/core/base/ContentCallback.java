/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.base;

import java.io.IOException;

/** Writes a request's content into the client's request. */
public interface ContentCallback<T> {

    void doWithRequest(T request) throws IOException;
}

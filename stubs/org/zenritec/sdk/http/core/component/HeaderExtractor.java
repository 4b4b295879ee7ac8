/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.component;

import java.io.IOException;

import org.zenritec.sdk.http.core.request.HttpRequest;
import org.zenritec.sdk.toolkit.collection.MultiValueMap;

/** Reads the headers of the client's response. */
public interface HeaderExtractor<T> {

    MultiValueMap<String, String> extractHeaders(T response, HttpRequest httpRequest) throws IOException;
}

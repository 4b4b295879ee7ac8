/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.response;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.zenritec.sdk.toolkit.collection.MultiValueMap;

/** The answer the host reads. */
public interface ClientHttpResponse extends Closeable {

    int getStatusCode() throws IOException;

    String getStatusText() throws IOException;

    MultiValueMap<String, String> getHeaders() throws IOException;

    InputStream getBody() throws IOException;
}

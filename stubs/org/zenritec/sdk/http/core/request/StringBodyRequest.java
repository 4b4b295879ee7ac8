/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.core.request;

import org.zenritec.sdk.http.SimpleHttpMethod;
import org.zenritec.sdk.toolkit.constants.CharsetConstants;

/** A request whose body is a string, sent in its charset. */
public class StringBodyRequest extends HttpRequest {

    private final String body;

    private String bodyCharset;

    public StringBodyRequest(SimpleHttpMethod method, String url, String body) {
        super(method, url);
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public StringBodyRequest setBodyCharset(String bodyCharset) {
        this.bodyCharset = bodyCharset;
        return this;
    }

    /** The charset set on the request, else UTF-8. */
    public String calculateBodyCharset() {
        return null != bodyCharset ? bodyCharset : CharsetConstants.UTF_8_NAME;
    }
}

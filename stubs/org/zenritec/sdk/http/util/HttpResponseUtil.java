/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http.util;

public final class HttpResponseUtil {

    private HttpResponseUtil() {
    }

    /** The method of the request that follows a redirect with this status, or null when it is no redirect. */
    public static String redirectedMethod(int status, String method) {
        switch (status) {
            case 301:
            case 302:
                return "POST".equalsIgnoreCase(method) ? "GET" : method;
            case 303:
                return "HEAD".equalsIgnoreCase(method) ? method : "GET";
            case 307:
            case 308:
                return method;
            default:
                return null;
        }
    }
}

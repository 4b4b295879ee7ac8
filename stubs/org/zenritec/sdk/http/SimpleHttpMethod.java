/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.http;

public enum SimpleHttpMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE, CONNECT;

    /** The method of that name, any case; null when unknown. */
    public static SimpleHttpMethod of(String name) {
        for (SimpleHttpMethod method : values()) {
            if (method.name().equalsIgnoreCase(name)) {
                return method;
            }
        }
        return null;
    }
}

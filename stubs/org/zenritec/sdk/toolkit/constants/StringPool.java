/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.constants;

public final class StringPool {

    public static final String DOUBLE_DASH = "--";

    public static final String CRLF = "\r\n";

    private StringPool() {
    }
}

/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.util;

import java.nio.charset.Charset;

public final class CharsetUtil {

    private CharsetUtil() {
    }

    /** The string's bytes in one charset read in another. */
    public static String convert(String str, String from, String to) {
        return null == str ? null : new String(str.getBytes(Charset.forName(from)), Charset.forName(to));
    }
}

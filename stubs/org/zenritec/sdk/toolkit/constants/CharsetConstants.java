/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.constants;

public final class CharsetConstants {

    public static final String UTF_8_NAME = "UTF-8";

    public static final String ISO_8859_1_NAME = "ISO-8859-1";

    private CharsetConstants() {
    }
}

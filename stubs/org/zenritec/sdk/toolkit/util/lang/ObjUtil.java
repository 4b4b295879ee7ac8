/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.util.lang;

public final class ObjUtil {

    private ObjUtil() {
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return null != value ? value : defaultValue;
    }
}

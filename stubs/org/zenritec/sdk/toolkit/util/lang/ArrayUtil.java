/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.util.lang;

public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean isEmptyArray(Object[] array) {
        return null == array || 0 == array.length;
    }

    public static boolean isEmptyArray(byte[] array) {
        return null == array || 0 == array.length;
    }

    public static boolean isNotEmptyArray(Object[] array) {
        return !isEmptyArray(array);
    }

    public static boolean isNotEmptyArray(byte[] array) {
        return !isEmptyArray(array);
    }
}

/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.constants;

public final class ArrayPool {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static final String[] EMPTY_STRING_ARRAY2 = EMPTY_STRING_ARRAY;

    private ArrayPool() {
    }
}

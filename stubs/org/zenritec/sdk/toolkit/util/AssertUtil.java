/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.util;

import org.zenritec.sdk.toolkit.util.lang.StrUtil;

public final class AssertUtil {

    private AssertUtil() {
    }

    /** The value, when it is not blank. */
    public static String notBlankOf(String value, String name) {
        if (StrUtil.isBlank(value)) {
            throw new IllegalArgumentException(String.format("`%s` must not be blank.", name));
        }
        return value;
    }
}

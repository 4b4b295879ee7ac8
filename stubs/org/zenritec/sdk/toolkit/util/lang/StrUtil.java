/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.util.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class StrUtil {

    private StrUtil() {
    }

    /** A random UUID taken from a fast, not secure, source. */
    public static String fastRandomUUID() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return new UUID(random.nextLong(), random.nextLong()).toString();
    }

    public static boolean isBlank(String str) {
        return null == str || str.trim().isEmpty();
    }

    /** The parts between commas, each trimmed. */
    public static List<String> split(String str) {
        List<String> parts = new ArrayList<>();
        for (String part : str.split(",", -1)) {
            parts.add(part.trim());
        }
        return parts;
    }

    public static String defaultIfNull(String str, String defaultStr) {
        return ObjUtil.defaultIfNull(str, defaultStr);
    }
}

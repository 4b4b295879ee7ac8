/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.util.collection;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public final class CollUtil {

    private CollUtil() {
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return !isEmptyMap(map);
    }

    public static boolean isEmptyColl(Collection<?> coll) {
        return null == coll || coll.isEmpty();
    }

    public static boolean isEmptyIterable(Iterable<?> iterable) {
        return null == iterable || !iterable.iterator().hasNext();
    }

    public static boolean isNotEmptyIterable(Iterable<?> iterable) {
        return !isEmptyIterable(iterable);
    }

    /** The values joined with commas. */
    public static String join(Iterable<?> iterable) {
        return StreamSupport.stream(iterable.spliterator(), false).map(String::valueOf).collect(Collectors.joining(","));
    }
}

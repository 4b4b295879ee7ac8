/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/** A map from a key to a list of values. */
public interface MultiValueMap<K, V> extends Map<K, List<V>> {

    default void add(K key, V value) {
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** Hands each single value on with its key. */
    default void forEachKeyValue(BiConsumer<K, V> action) {
        forEach((key, values) -> values.forEach(value -> action.accept(key, value)));
    }
}

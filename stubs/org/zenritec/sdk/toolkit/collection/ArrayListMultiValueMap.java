/* Stand-in for the SDK that loads this plug-in (not served by any registry): only the members the plug-in, the example and the tests call. */
package org.zenritec.sdk.toolkit.collection;

import java.util.LinkedHashMap;
import java.util.List;

public class ArrayListMultiValueMap<K, V> extends LinkedHashMap<K, List<V>> implements MultiValueMap<K, V> {

    private static final long serialVersionUID = 1L;

    public ArrayListMultiValueMap(int initialCapacity) {
        super(Math.max(initialCapacity, 1));
    }
}

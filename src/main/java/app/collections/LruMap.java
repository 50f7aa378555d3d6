/*
 * Wraps an access-ordered LinkedHashMap and rejects null keys and values before delegating, so
 * reads, writes and removals otherwise behave like the map's own methods.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Set;

public final class LruMap {
    private final LinkedHashMap map;

    public LruMap(int initialCapacity, float loadFactor) {
        // Access-ordered, so iteration runs from least to most recently used.
        this.map = new LinkedHashMap(initialCapacity, loadFactor, true);
    }

    /**
     * A hit moves the entry to the most recently used end.
     */
    public final Object get(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.get(key);
    }

    public final Set entries() {
        // The set is the map's live view, iterated from least to most recently used, so nothing is
        // copied.
        Set entrySet = this.map.entrySet();
        Intrinsics.checkNotNullExpressionValue(entrySet, "map.entries");
        return entrySet;
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Object put(Object key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Replacing an existing key returns the old value and also counts as an access.
        return this.map.put(key, value);
    }

    public final Object remove(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.remove(key);
    }
}

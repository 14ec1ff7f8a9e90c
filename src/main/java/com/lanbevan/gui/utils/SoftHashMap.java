/*
 * Map whose values are soft references, so memory pressure can drop them. Each operation first
 * calls expunge, which drains the reference queue and deletes entries whose values were collected.
 */
package com.lanbevan.gui.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cache map whose values are held softly: the garbage collector may drop an entry when memory
 * runs short, after which the key is no longer contained.
 */
public class SoftHashMap<K, V> extends AbstractMap<K, V> {

    /**
     * The key is stored with the reference, so expunge can find the map entry once the value is
     * cleared.
     */
    static class ValueRef<K, V> extends SoftReference<V> {
        final K key;

        ValueRef(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }
    }

    final HashMap<K, ValueRef<K, V>> map = new HashMap<>();
    final ReferenceQueue<V> queue = new ReferenceQueue<>();

    @SuppressWarnings("unchecked")
    void expunge() {
        ValueRef<K, V> ref;
        while ((ref = (ValueRef<K, V>) queue.poll()) != null) {
            // The identity check keeps a newer value put under the same key from being removed
            // when an older reference is cleared.
            if (map.get(ref.key) == ref) {
                map.remove(ref.key);
            }
        }
    }

    @Override
    public V get(Object key) {
        expunge();
        ValueRef<K, V> ref = map.get(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public boolean containsKey(Object key) {
        // A key whose value was collected, or was put as null, counts as absent.
        return get(key) != null;
    }

    @Override
    public V put(K key, V value) {
        expunge();
        ValueRef<K, V> old = map.put(key, new ValueRef<>(key, value, queue));
        // The previous value may already be collected, in which case null is returned.
        return old == null ? null : old.get();
    }

    @Override
    public V remove(Object key) {
        expunge();
        ValueRef<K, V> old = map.remove(key);
        return old == null ? null : old.get();
    }

    @Override
    public void clear() {
        map.clear();
        expunge();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Returns a snapshot of live values; changes to it do not reach the map, and AbstractMap's
        // size counts only these entries.
        expunge();
        Set<Map.Entry<K, V>> entries = new HashSet<>();
        for (Map.Entry<K, ValueRef<K, V>> e : map.entrySet()) {
            V v = e.getValue().get();
            if (v != null) {
                entries.add(new SimpleImmutableEntry<>(e.getKey(), v));
            }
        }
        return entries;
    }
}

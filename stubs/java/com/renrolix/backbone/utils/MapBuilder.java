// Stand-in for renrolix backbone: builds a parameter map by chaining.
package com.renrolix.backbone.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public Map<K, V> map() {
        return map;
    }

    public static class Builder<K, V> {
        private final MapBuilder<K, V> built = new MapBuilder<>();

        public Builder<K, V> map(K key, V value) {
            built.map.put(key, value);
            return this;
        }

        public MapBuilder<K, V> build() {
            return built;
        }
    }
}

// Stand-in for the renrolix backbone library (not served by any registry): builds a request parameter map by chaining.
package com.renrolix.backbone.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder<K, V> {
    private final Map<K, V> map;

    private MapBuilder(Map<K, V> map) {
        this.map = map;
    }

    public Map<K, V> map() {
        return map;
    }

    public static class Builder<K, V> {
        private final Map<K, V> map = new LinkedHashMap<>();

        public Builder<K, V> map(K key, V value) {
            map.put(key, value);
            return this;
        }

        public MapBuilder<K, V> build() {
            return new MapBuilder<>(map);
        }
    }
}

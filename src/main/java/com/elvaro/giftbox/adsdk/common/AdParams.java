package com.elvaro.giftbox.adsdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of an ad event keyed by int: 1001 AdType, 5001 AdErrorCode, 104 the ad's view, 101 result
 * code, 102 request code, 103 result data.
 */
public class AdParams {
    private final Map<Integer, Object> values = new HashMap<>();

    public static AdParams create() {
        return new AdParams();
    }

    public static AdParams of(int key, Object value) {
        return create().put(key, value);
    }

    public AdParams put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    /**
     * The value under key, or def when params is null or holds none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(AdParams params, int key, T def) {
        if (params == null || !params.values.containsKey(key)) {
            return def;
        }
        return (T) params.values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

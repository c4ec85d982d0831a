/*
 * Joins map values in key order, with MapKeyComparator deciding that order.
 */
package com.ixravo.remindauto.utils.maputils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 参数排序，用于接口签名
 */
public class MapUtils {

    /**
     * 按 key 从小到大排序后，依次拼接各项的 value
     */
    public static String joinValuesSortedByKey(Map<String, String> map) {
        // The TreeMap copy leaves the input map unchanged; keys that the comparator ranks equal
        // keep only one value.
        Map<String, String> sorted = new TreeMap<>(new MapKeyComparator());
        sorted.putAll(map);
        StringBuilder builder = new StringBuilder();
        for (String value : sorted.values()) {
            builder.append(value);
        }
        return builder.toString();
    }
}

/*
 * Orders String keys ascending through String.compareTo, which gives plain lexicographic order.
 */
package com.ixravo.remindauto.utils.maputils;

import java.util.Comparator;

/**
 *@Description 比较器类，从小到大排列string
 */
class MapKeyComparator implements Comparator<String> {


    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}

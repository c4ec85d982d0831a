/*
 * Wraps a LinkedHashMap from a child's position in its parent list to that child's ID, so the
 * whole mapping travels as one Serializable object.
 */
package com.ixravo.remindauto.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SerializableMap implements Serializable {
    //key值是父集合中 儿子的位置  value值是 儿子Item的ID  （此时我们确定 儿子ID的值不可以重复  否则判断是否改变位置将会出现异常）
    private LinkedHashMap<Integer, Integer> IDmap;

    public LinkedHashMap<Integer, Integer> getMap() {
        return IDmap;
    }

    public void setMap(LinkedHashMap<Integer, Integer> map) {
        this.IDmap = map;
    }
}

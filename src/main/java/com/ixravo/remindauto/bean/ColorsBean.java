/*
 * An immutable holder of one text color string, set only at construction.
 */
package com.ixravo.remindauto.bean;

/**
 * 文字颜色项，"#RRGGBB"
 */
public class ColorsBean {

    private final String color;

    public ColorsBean(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}

/*
 * Immutable option row for choosing a reminder type; all three values are set once in the
 * constructor.
 */
package com.ixravo.remindauto.bean;

/**
 * 新建提醒时的类型项：图标、名称、说明
 */
public class TypeBean {

    /**
     * An Android resource id for the item's icon.
     */
    private final int iconRes;
    private final String title;
    private final String desc;

    public TypeBean(int iconRes, String title, String desc) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}

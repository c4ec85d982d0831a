/*
 * An immutable holder of one background image's file path, set only at construction.
 */
package com.ixravo.remindauto.bean;

/**
 * 背景图片项：图片文件路径
 */
public class BackgroundsBean {

    private final String path;

    public BackgroundsBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

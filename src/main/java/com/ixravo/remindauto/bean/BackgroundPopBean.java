/*
 * An immutable pair of a reminder's title and its countdown text, both fixed at construction and
 * never checked for null.
 */
package com.ixravo.remindauto.bean;

/**
 * 背景弹窗里的提醒项：标题和倒计时文字
 */
public class BackgroundPopBean {

    private final String title;
    private final String countTime;

    public BackgroundPopBean(String title, String countTime) {
        this.title = title;
        this.countTime = countTime;
    }

    public String getTitle() {
        return title;
    }

    public String getCountTime() {
        return countTime;
    }
}

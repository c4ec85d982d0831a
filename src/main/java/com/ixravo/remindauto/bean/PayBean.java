/*
 * One membership plan: its type, name, price, order subject and body, all set by the six-argument
 * constructor. After that, only the selected flag changes, through setSelect. The no-argument
 * constructor leaves every field at its default: null strings, zero money and not selected.
 */
package com.ixravo.remindauto.bean;

/**
 * 会员套餐：类型（VIP1/VIP3/VIP12/VIP13）、名称、价格、是否选中、订单标题和描述
 */
public class PayBean {

    private String vipType;
    private String name;
    private double money;
    private boolean select;
    private String subject;
    private String body;

    public PayBean() {
    }

    public PayBean(String vipType, String name, double money, boolean select, String subject, String body) {
        this.vipType = vipType;
        this.name = name;
        this.money = money;
        this.select = select;
        this.subject = subject;
        this.body = body;
    }

    public String getVipType() {
        return vipType;
    }

    public String getName() {
        return name;
    }

    public double getMoney() {
        return money;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}

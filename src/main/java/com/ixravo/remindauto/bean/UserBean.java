/*
 * Holds only msg and the user fields under data; the field names are spelled exactly as the JSON
 * keys, underscores included.
 */
package com.ixravo.remindauto.bean;

/**
 * 登录接口（passport.loginMobile / passport.loginThird）的返回，原样存在 SP "userbean" 里：
 * {"code":200,"msg":"OK","data":{"id":42,"mobile":"13800000000","nickname":"",
 * "is_vip":1,"vip_type":12,"vip_expire_time":"2025-01-31 23:59:59"}}
 */
public class UserBean {

    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The user record under "data". Keys such as mobile and nickname have no field here and are
     * not kept.
     */
    public static class Data {
        /**
         * Account id as an int.
         */
        private int id;
        /** 1 为会员，0 不是 */
        private int is_vip;
        /** 会员类型：1 一个月，3 三个月，12 一年，13 永久 */
        private int vip_type;
        /** 会员到期时间 "yyyy-MM-dd HH:mm:ss" */
        private String vip_expire_time;

        public int getId() {
            return id;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getVip_type() {
            return vip_type;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }
    }
}

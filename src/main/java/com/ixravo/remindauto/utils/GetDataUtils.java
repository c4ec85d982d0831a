/*
 * Answers membership questions from the login response saved as JSON under the "userbean"
 * preference. Each public method calls userData, which parses the stored string again, so results
 * follow the latest saved value; an empty or unparsable string yields null there.
 */
package com.ixravo.remindauto.utils;

import com.ixravo.remindauto.bean.UserBean;

import java.util.Date;

/**
 * 从 SP 里存的登录返回（"userbean"）读取会员信息
 */
public class GetDataUtils {

    /** 永久会员的类型 */
    private static final int VIP_TYPE_FOREVER = 13;

    /**
     * 已登录且是会员：永久会员，或到期时间还没到
     */
    public static boolean isVip() {
        UserBean.Data data = userData();
        // Missing login data, or an is_vip value other than 1, means not a member before the type
        // or expiry is looked at.
        if (data == null || data.getIs_vip() != 1) {
            return false;
        }
        if (data.getVip_type() == VIP_TYPE_FOREVER) {
            return true;
        }
        // An expiry text that StrToDate cannot parse comes back null and counts as expired.
        Date expire = TimeUtils.StrToDate(data.getVip_expire_time());
        return expire != null && expire.getTime() > System.currentTimeMillis();
    }

    /**
     * 会员到期时间 "yyyy-MM-dd HH:mm:ss"，没有登录信息时为 null
     */
    public static String vipExpireTime() {
        UserBean.Data data = userData();
        return data == null ? null : data.getVip_expire_time();
    }

    /**
     * 会员类型（13 为永久）。没有登录信息时抛出 NullPointerException。
     */
    public static int vipType() {
        return userData().getVip_type();
    }

    private static UserBean.Data userData() {
        String json = SPUtil.getInstance().getString("userbean");
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            UserBean userBean = GsonUtils.parseObject(json, UserBean.class);
            return userBean == null ? null : userBean.getData();
        } catch (Exception e) {
            return null;
        }
    }
}

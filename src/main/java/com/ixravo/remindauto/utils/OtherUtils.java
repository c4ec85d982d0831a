/*
 * Formats numbers with thousands separators and reads cached login state. insertComma and delComma
 * go in opposite directions. isVip and getUserId_ read preference values, the latter from the
 * "userbean" JSON that LoginUtils caches.
 */
package com.ixravo.remindauto.utils;

import com.ixravo.remindauto.bean.UserBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class OtherUtils {

    private static long time2 = 0;

    /**
     * @param str 数值字符串
     * @param number_digits 最多保留的小数位
     * @return String   //返回结果
     * @Description: 金额数值格式化
     */
    public static String insertComma(String str, int number_digits) {
        if (str == null || str.length() < 1) {
            return "";
        }
        double number = 0.00;
        // parseDouble throws for non-numeric text, and also for grouped text such as "1,234",
        // which has to pass through delComma first.
        number = Double.parseDouble(str);
        NumberFormat formatter = null;
        if (number_digits == 0) {
            formatter = new DecimalFormat("###,###");
        } else {
            StringBuffer buff = new StringBuffer();
            buff.append("###,###.");
            // Two digits give "###,###.##", so 1234.5 formats as "1,234.5" because optional digits
            // drop trailing zeros; with zero digits the default half-even rounding turns 1234.5
            // into "1,234".
            for (int i = 0; i < number_digits; i++) {
                buff.append("#");
            }
            formatter = new DecimalFormat(buff.toString());
        }
        return formatter.format(number); //返回结果
    }

    /**
     * @Description: 去除千分位的“,”分隔符
     */
    public static String delComma(String str) {
        if (str == null || str.length() < 1) {
            return "";
        }
        return str.replaceAll(",", "");
    }


    /**
     * @param minIntegerDigits 最少整数位
     * @param integerDigits 最多整数位
     * @param minFractionDigits 最少小数位
     * @param fractionDigits 保留的小数位
     * @return String
     * @Description: 格式化为指定小数位的数字
     */
    public static String moneyFormat(Double d, int minIntegerDigits, int integerDigits, int minFractionDigits, int fractionDigits) {
        // The number format follows the device's default locale, so grouping and decimal
        // separators vary by locale.
        NumberFormat f = java.text.NumberFormat.getNumberInstance();
        f.setMinimumFractionDigits(minFractionDigits);
        // Maximum fraction is set after minimum, so a fractionDigits below minFractionDigits
        // lowers the minimum to match.
        f.setMaximumFractionDigits(fractionDigits);
        // Exceeding the integer maximum drops high-order digits, e.g. 12345.6 with integerDigits 3
        // gives "345.6".
        f.setMaximumIntegerDigits(integerDigits);
        // Minimum integer is set after maximum, so a larger minimum raises the maximum to match.
        f.setMinimumIntegerDigits(minIntegerDigits);
        return f.format(d); //返回结果
    }

    /**
     * 判断当前用户是否是vip
     */
    public static boolean isVip() {
        // Returns false when the "isvip" key has never been written.
        return SPUtil.getInstance().getBoolean("isvip", false);
    }

    /**
     * 获取用户id
     */
    public static int getUserId_() {
        // A missing or empty cached user returns 0 before any parsing.
        if (SPUtil.getInstance().getString("userbean") == null || SPUtil.getInstance().getString("userbean").length() == 0) {
            return 0;
        }
        try {
            UserBean userBean = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class);
            // A parse error or a missing data object is caught below, so 0 is returned both when
            // no user is cached and when the cache cannot be read.
            return userBean.getData().getId();

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}

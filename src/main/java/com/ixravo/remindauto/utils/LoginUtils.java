/*
 * Logs in again from credentials kept in SPUtil preferences, either by mobile number and password
 * or by a third-party open id and login type. Each path puts its parameters in a TreeMap and sends
 * them through HttpUtils.getData under a named method. When the response parses and its msg is
 * "OK", the raw response text is cached under "userbean". A request failure, a non-OK msg or an
 * unparsable response clears every stored login flag and credential through resetUserData. Both
 * paths read their inputs from preferences, so those must be written before either is called.
 */
package com.ixravo.remindauto.utils;

import com.ixravo.remindauto.bean.UserBean;

import java.util.Map;
import java.util.TreeMap;

public class LoginUtils {
    //通过手机号以及登陆密码登陆
    public static void loginByMobile(){

        String phone = SPUtil.getInstance().getString("username","");
        String userpwd = SPUtil.getInstance().getString("userpwd","");

        // Invalid stored values end the call before any request, and unlike a failed request they
        // leave the stored login data in place.
        if (!RegularUtils.validatePhoneNumber(phone) || !RegularUtils.isPassword(userpwd)){
            LogUtils.e("传入的手机号或密码错误");
            return;
        }

        // The TreeMap keeps the parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("mobile",phone);
        // Only the MD5 hex of the stored plain password is sent.
        params.put("password", MD5Utlis.md5(userpwd));
        HttpUtils.getData(params, "passport.loginMobile", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("进入软件获取用户信息并写入缓存---------------->"+response);
                if (!isOk(response)) {
                    resetUserData();
                    return;
                }
                // The whole JSON response is kept as is; OtherUtils.getUserId_ parses it back to
                // read the user id.
                SPUtil.getInstance().putString("userbean",response);
            }

            @Override
            public void onFailure(String msg, Exception ex) {
                resetUserData();
            }
        });

    }

    //通过第三方登陆
    public static void otherLogin(){

        Map<String, String> params = new TreeMap<>();
        // Unlike the mobile path, nothing is validated here, so stored values are sent as they
        // are.
        params.put("openId",SPUtil.getInstance().getString("openid"));
        params.put("type",SPUtil.getInstance().getString("logintype"));
        HttpUtils.getData(params, "passport.loginThird", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("进入软件获取用户信息并写入缓存---------------->"+response);
                if (!isOk(response)) {
                    resetUserData();
                    return;
                }
                SPUtil.getInstance().putString("userbean",response);
            }

            @Override
            public void onFailure(String msg, Exception ex) {
                resetUserData();
            }
        });
    }

    //登陆被拒（msg 不是 OK）同样算登陆失败
    private static boolean isOk(String response) {
        // Any exception, including one from calling getMsg on a null parse result, counts as not
        // OK; a response whose msg is "FAIL" also gives false.
        try {
            return "OK".equals(GsonUtils.parseObject(response, UserBean.class).getMsg());
        } catch (Exception e) {
            return false;
        }
    }

    //登陆失败：清除保存的登陆信息（同设置页退出登录）
    private static void resetUserData() {
        // Every flag is set to false and every string to empty, so a later automatic login finds
        // only empty credentials.
        SPUtil.getInstance().putBoolean("islogin", false);
        SPUtil.getInstance().putBoolean("iscode", false);
        SPUtil.getInstance().putBoolean("isrememberpwd", false);
        SPUtil.getInstance().putBoolean("isrememberuser", false);
        SPUtil.getInstance().putBoolean("isloginbythird", false);
        SPUtil.getInstance().putString("openid", "");
        SPUtil.getInstance().putString("logintype", "");
        SPUtil.getInstance().putString("userbean", "");
        SPUtil.getInstance().putString("username", "");
        SPUtil.getInstance().putString("userpwd", "");
        SPUtil.getInstance().putString("othername", "");
    }
}

package com.ixravo.remindauto.utils;

import java.util.Map;
import java.util.TreeMap;

public class LoginUtils {
    //通过手机号以及登陆密码登陆
    public static void loginByMobile(){

        String phone = SPUtil.getInstance().getString("username","");
        String userpwd = SPUtil.getInstance().getString("userpwd","");

        if (!RegularUtils.validatePhoneNumber(phone) || !RegularUtils.isPassword(userpwd)){
            LogUtils.e("传入的手机号或密码错误");
            return;
        }

        Map<String, String> params = new TreeMap<>();
        params.put("mobile",phone);
        params.put("password", MD5Utlis.md5(userpwd));
        HttpUtils.getData(params, "passport.loginMobile", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("进入软件获取用户信息并写入缓存---------------->"+response);
                SPUtil.getInstance().putString("userbean",response);
            }

            @Override
            public void onFailure(String msg, Exception ex) {
                reSetUserDate();
            }
        });

    }

    //通过第三方登陆
    public static void otherLogin(){

        Map<String, String> params = new TreeMap<>();
        params.put("openId",SPUtil.getInstance().getString("openid"));
        params.put("type",SPUtil.getInstance().getString("logintype"));
        HttpUtils.getData(params, "passport.loginThird", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("进入软件获取用户信息并写入缓存---------------->"+response);
                SPUtil.getInstance().putString("userbean",response);
            }

            @Override
            public void onFailure(String msg, Exception ex) {
                reSetUserDate();
            }
        });
    }

    private static void reSetUserDate() {
    }
}

package com.ixravo.remindauto.bean;

/**
 * 账号接口的通用返回（注册、验证码、找回密码、注销等）：msg 为 "OK" 表示成功，否则是错误提示
 */
public class RegAndCheckCode {

    private String msg;

    public String getMsg() {
        return msg;
    }
}

/*
 * Sends each network log line to the app's error log, tagged "返回的数据: ".
 */
package com.ixravo.remindauto.ads.retrofitnet;

import com.ixravo.remindauto.ads.LogUtils;

public class Logger implements LoggingInterceptor.Logger {

    @Override
    public void log(String str) {
        LogUtils.e("返回的数据: ", str);
    }


}

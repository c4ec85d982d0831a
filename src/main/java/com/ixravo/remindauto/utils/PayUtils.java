/*
 * Builds the pay-page query from the logged-in user id, the plan held in payBean, the pay way and
 * the app's package name. It then loads that page through AgentWeb, filling the given layout.
 * Constants_app.serverUrl is applied to the finished URL before loading.
 */
package com.ixravo.remindauto.utils;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixravo.remindauto.Constants_app;
import com.ixravo.remindauto.bean.PayBean;
import com.just.agentweb.AgentWeb;

/**
 * H5 支付：在页面内打开用户中心的下单页。
 * 支付结果不在这里判断：调用方稍后重新登录，由返回的用户信息中的 VIP 状态决定是否支付成功。
 */
public class PayUtils {

    private static final String PAY_PATH = "/usercenter/pay";

    /**
     * 在 layout 中打开当前用户购买 payBean 所选套餐的支付页。
     *
     * @param payWay "ALI" 支付宝，"WX" 微信
     * @return 打开页面的 AgentWeb，由调用方在结束时 destroy
     */
    public static AgentWeb payByWXOrALI(Activity activity, LinearLayout layout, PayBean payBean, String payWay) {
        // Only vip_type, subject and body go through Uri.encode; user_id, money, pay_way and
        // package are appended exactly as they are.
        String url = Constants_app.BaseUrl + PAY_PATH
                + "?user_id=" + OtherUtils.getUserId_()
                + "&vip_type=" + Uri.encode(payBean.getVipType())
                + "&money=" + payBean.getMoney()
                + "&subject=" + Uri.encode(payBean.getSubject())
                + "&body=" + Uri.encode(payBean.getBody())
                + "&pay_way=" + payWay
                + "&package=" + activity.getPackageName();
        return AgentWeb.with(activity)
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(Constants_app.serverUrl(url));
    }
}

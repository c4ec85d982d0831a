/*
 * Runs the settings screen, using SPUtil preferences for stored state. initView runs once from
 * onCreate: it fills in the cache size and switches and wires up the fixed rows. onResume rebuilds
 * the account header, VIP tip and ad visibility each time the screen comes back to the front. The
 * logout and account-removal flows share the preference keys islogin, isloginbythird and userbean,
 * and deleteLoginData resets them. Account removal sends its HTTP result through msg to handler so
 * the views change on the main looper.
 */
package com.ixravo.remindauto.acitivity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.ixravo.remindauto.R
import com.ixravo.remindauto.ads.AdController
import com.ixravo.remindauto.ads.LogUtils
import com.ixravo.remindauto.ads.PackageUtils
import com.ixravo.remindauto.ads.WebViewActivity
import com.ixravo.remindauto.base.RemindApplication
import com.ixravo.remindauto.bean.RegAndCheckCode
import com.ixravo.remindauto.bean.UserBean
import com.ixravo.remindauto.utils.CleanMessageUtil
import com.ixravo.remindauto.utils.GetDataUtils
import com.ixravo.remindauto.utils.GsonUtils
import com.ixravo.remindauto.utils.HttpUtils
import com.ixravo.remindauto.utils.SPUtil
import com.ixravo.remindauto.utils.ToastUtils
import com.ixravo.remindauto.wiget.DialogDeleteUser
import com.ixravo.remindauto.wiget.DialogExitLogin
import com.feisukj.base.widget.loaddialog.LoadingDialog
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting.*

import java.util.TreeMap

/**
 * Rows registered with setOnClickListener(this) go through onClick. The switches, account rows,
 * customer-service row and filing label use their own inline listeners.
 */
class SettingActivity : RxAppCompatActivity(), View.OnClickListener {

    /**
     * Built and shown at the end of initView; being lateinit, reading it before then throws.
     */
    lateinit var adController: AdController
    /**
     * Created in initView and shown while the unregister request runs. The handler dismisses it
     * with !!, so it must exist before any message arrives.
     */
    var loadingDialog: LoadingDialog? = null


    /**
     * Each showProgressDialog call replaces it with a new dialog, so dismissProgresDialog can only
     * close the most recent one.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Holds the text returned by CleanMessageUtil.getTotalCacheSize and keeps its last value when
     * that call throws.
     */
    var cacheSize = "0.0"
    val email = "service@mail.example"
    /**
     * Recomputed in onResume for logged-in users and shown as the header name.
     */
    var displayName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
    }

    private fun initView() {
        // The customer-service row stays visible only when the UMENG_CHANNEL manifest meta-data
        // equals "_vivo"; any other returned value hides it.
        if (PackageUtils.getAppMetaData(this, "UMENG_CHANNEL") != "_vivo") {
            gone(rel_kefu)
        }
        loadingDialog = LoadingDialog(this)
        tv_email.text = email


        try {
            cacheSize = CleanMessageUtil.getTotalCacheSize(this)

        } catch (e: Exception) {
            tv_cache_size.text = "0.0MB"
        }
        tv_cache_size.text = cacheSize
        // Switch states are set before the listeners are attached, so loading them here does not
        // write back to the preferences. After that, each toggle stores its value under the same
        // key it was read from.
        sw_notify.isChecked = SPUtil.getInstance().getBoolean("notify_open")
        sw_recenttop.isChecked = SPUtil.getInstance().getBoolean("recent_top_open")
        sw_notify.setOnCheckedChangeListener { _, isChecked ->
            SPUtil.getInstance().putBoolean("notify_open", isChecked)
        }

        sw_recenttop.setOnCheckedChangeListener { _, isChecked ->
            SPUtil.getInstance().putBoolean("recent_top_open", isChecked)
        }



        rel_feedback.setOnClickListener(this)
        rel_clear.setOnClickListener(this)
        rel_fwxy.setOnClickListener(this)
        rel_yszc.setOnClickListener(this)
        iv_backtohome.setOnClickListener(this)
        rel_email.setOnClickListener(this)
        rel_more.setOnClickListener(this)
        // Opens WebViewActivity with the chat page address passed under the url_key extra.
        rel_kefu.setOnClickListener {
            val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
            intent.putExtra(
                "url_key",
                "https://YOUR_TENANT_ID.kefu.easemob.com/webim/im.html?configId=YOUR_CONFIG_ID"
            );
            startActivity(intent)
        }

        // Picks the filing number shown at the bottom by the installed package name; any other
        // package gets an empty label.
        beian.text = when (packageName) {//这个地方啊，一定不要乱改
            "com.ixravo.daoshuri" -> "粤ICP备18161391号-8A"
            "com.newfeisu.daoshuri" -> "粤ICP备18161391号-20A"
            else -> ""
        }

        // Tapping the label opens the public filing lookup site in whatever app handles
        // ACTION_VIEW.
        beian.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://beian.miit.gov.cn")))
        }


        //广告
        adController = AdController.Builder(this)
            .setContainer(ll_ad_banner)//设置广告容器
            .setNativeAdLayout(ll_ad_native)
            .setPage("setting_page")
            .create()
        // Both containers and the setting_page key are fixed before show. onResume later hides or
        // shows the surrounding frames by VIP state.
        adController.show()
    }


    /**
     * v is asserted non-null because only the registered views call this listener.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.rel_email -> {
            }

            R.id.rel_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }

            R.id.rel_clear -> {
                showClearCacheDialog()
            }

            // Both agreement rows open WebViewActivity2 and differ only in type_key: 0 for
            // rel_fwxy and 1 for rel_yszc.
            R.id.rel_fwxy -> {

                val intent = Intent(this, WebViewActivity2::class.java)
                intent.putExtra("type_key", 0)
                startActivity(intent)

            }

            R.id.rel_yszc -> {
                val intent = Intent(this, WebViewActivity2::class.java)
                intent.putExtra("type_key", 1)
                startActivity(intent)
            }


            R.id.rel_more -> {
                startActivity(Intent(this, MoreActivity::class.java))
            }

            R.id.iv_backtohome -> {
                finish()
            }
        }
    }


    /**
     * Builds a centered confirm dialog from item_tip_dialog. Confirming dismisses it, shows a
     * progress dialog, clears the cache synchronously, then hands off to refreshUI.
     */
    fun showClearCacheDialog() {
        val dialog = Dialog(this, R.style.my_dialog)
        val view = LayoutInflater.from(this).inflate(R.layout.item_tip_dialog, null)

        val cancelText = view.findViewById(R.id.tv_cancel) as TextView
        val sureText = view.findViewById(R.id.tv_sure) as TextView
        val tv_title = view.findViewById(R.id.tv_title) as TextView
        tv_title!!.text = "确定清除缓存？"

        cancelText.setOnClickListener { dialog.dismiss() }
        sureText.setOnClickListener {
            dialog.dismiss()
            showProgressDialog("清除中...")
            // Clearing finishes before refreshUI is scheduled, so the size read 200 ms later
            // reflects the emptied cache.
            CleanMessageUtil.clearAllCache(this)
            refreshUI()

        }
        dialog.setContentView(view)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.show()
    }

    /**
     * Not cancelable, so back does not close it; it stays until dismissProgresDialog runs.
     */
    fun showProgressDialog(msg: String) {
        progressDialog = ProgressDialog(this, 0)
        progressDialog!!.setMessage(msg)
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }

    /**
     * Does nothing when no dialog has been created or the last one is already closed.
     */
    fun dismissProgresDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

    }

    /**
     * Posts to the application-wide handler with a 200 ms delay, then closes the progress dialog,
     * shows a success toast and reloads the cache size. As a result the progress dialog stays up
     * briefly even though clearing is already done.
     */
    fun refreshUI() {
        RemindApplication.handler.postDelayed({ ->
            dismissProgresDialog()
            Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show()
            try {
                cacheSize = CleanMessageUtil.getTotalCacheSize(this)
            } catch (e: Exception) {
                tv_cache_size.text = "0.0MB"
            }
            tv_cache_size.text = cacheSize
        }, 200)
    }


    /**
     * Everything below runs on every resume, so changes to the login or VIP state made on other
     * screens show when the user returns. Listeners are reassigned each time, replacing the
     * previous ones.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("SettingFragment")

        // The avatar and the login text behave the same: a logged-in user gets the logout dialog,
        // anyone else goes to LoginActivity.
        iv_user_avatar.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                exitLogin()
            } else {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            }

        }

        tv_main_login.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                exitLogin()
            } else {
                startActivity(Intent(applicationContext, LoginActivity::class.java))
            }
        }

        // Unlike the avatar, this row never opens LoginActivity; without a login it only shows a
        // toast.
        rel_signout.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin", false)) {
                exitLogin()
            } else {
                ToastUtils.getInstance(this).showShortToast("未检测到登录的账号")
            }
        }

        rel_vip.setOnClickListener {
            when (GetDataUtils.isVip()) {
                true -> ToastUtils.getInstance(applicationContext).showShortToast("您已是VIP")
                else -> {
                    startActivity(Intent(applicationContext, BuyVipActivity::class.java))
                }
            }
        }

        if (!SPUtil.getInstance().getBoolean("islogin", false)) {
            gone(tv_user_name, tv_me_tip)
            iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1)
        } else {
            gone(tv_main_login)
            visible(tv_me_tip, tv_user_name)
            // A stored username wins. Only when it is empty and the login was third-party does the
            // code fall back to othername, then to 用户 plus the id parsed from the userbean JSON.
            // For example, an empty username, isloginbythird true, an empty othername and id 42
            // give "用户42". An empty username without third-party login shows an empty name.
            displayName = if (SPUtil.getInstance().getString("username", "") == ""
                && SPUtil.getInstance().getBoolean(
                    "isloginbythird",
                    false
                )
            ) {
                val othername = SPUtil.getInstance().getString("othername", "")
                if (TextUtils.isEmpty(othername)) {
                    val userBean = GsonUtils.parseObject(
                        SPUtil.getInstance().getString("userbean"),
                        UserBean::class.java
                    )
                    "用户" + userBean.data.id
                } else {
                    othername
                }
            } else {
                SPUtil.getInstance().getString("username", "")
            }

            tv_user_name.text = displayName
            iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_2)

            // Non-VIP users see an upgrade prompt, and both header texts lead to BuyVipActivity.
            if (!GetDataUtils.isVip()) {
                tv_me_tip.text = "开通VIP享受更多服务"
                tv_user_name.setOnClickListener {
                    startActivity(Intent(applicationContext, BuyVipActivity::class.java))
                }
                tv_me_tip.setOnClickListener {
                    startActivity(Intent(applicationContext, BuyVipActivity::class.java))
                }

            } else {
                var date: String
                try {
                    // Keeps the text before the last space, so "D T" becomes "D". A value with no
                    // space makes substring throw with index -1, and a null value fails the !!;
                    // either way the outer catch shows an empty date.
                    date = GetDataUtils.vipExpireTime()!!.substring(0, GetDataUtils.vipExpireTime()!!.lastIndexOf(" "))
                    try {
                        // A vipType of 13 shows 终身 instead of the date. If vipType throws, the
                        // trimmed date is shown.
                        if (GetDataUtils.vipType() == 13) {
                            tv_me_tip.text = "会员有效期： 终身"
                        } else {
                            tv_me_tip.text = "会员有效期： $date"
                        }
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        tv_me_tip.text = "会员有效期： $date"
                    }

                } catch (e: Exception) {
                    date = ""
                    e.printStackTrace()
                    tv_me_tip.text = "会员有效期： $date"
                }
            }
        }

        // Both ad frames are hidden for VIP users and shown for everyone else, on every resume.
        when (GetDataUtils.isVip()) {
            true -> gone(fl_ad_native, fl_ad_banner)
            false -> visible(fl_ad_native, fl_ad_banner)
        }

        // Unlike the other account rows, this check accepts either islogin or isloginbythird.
        rel_zx.setOnClickListener {
            if (SPUtil.getInstance().getBoolean("islogin") ||
                SPUtil.getInstance().getBoolean("isloginbythird")
            ) {
                deleteUser()
            } else {
                ToastUtils.getInstance(this).showShortToast("未登录")
            }
        }

    }

    private fun exitLogin() {
        val dialogExitLogin = DialogExitLogin()
        dialogExitLogin.show(supportFragmentManager, "退出登录")
        dialogExitLogin.setLoginListener(object : DialogExitLogin.DialogExitLoginListener {
            // Stored login data is wiped first, which also resets the avatar. The header then
            // switches back to the login prompt.
            override fun yes() {

                deleteLoginData()

                dialogExitLogin.dismiss()

                Toast.makeText(applicationContext, "退出成功", Toast.LENGTH_SHORT).show()
                gone(tv_user_name, tv_me_tip)
                visible(tv_main_login)

            }

            override fun no() {
                dialogExitLogin.dismiss()
            }
        })
    }


    private fun deleteUser() {
        val dialogDeleteUser = DialogDeleteUser()
        dialogDeleteUser.show(supportFragmentManager, "注销")
        dialogDeleteUser.setZhuXiaoListener(object : DialogDeleteUser.DialogDeleteUserListener {
            override fun yes() {

                // id stays empty when the stored userbean is missing or cannot be parsed, and the
                // request is still sent with that empty id.
                var id = ""
                try {
                    val bean = GsonUtils.parseObject(
                        SPUtil.getInstance().getString("userbean"),
                        UserBean::class.java
                    )
                    id = "" + bean.data.id
                } catch (e: Exception) {
                }

                val parammap = TreeMap<String, String>()
                parammap.put("id", id)
                loadingDialog?.setTitleText("注销中...")

                loadingDialog?.show()
                // Both outcomes go through msg, so the view updates run on the handler's main
                // looper.
                HttpUtils.getData(parammap, "passport.unregister", object : HttpUtils.RequestCallback {
                    override fun onSuccess(response: String) {
                        LogUtils.e("注销------------->$response")
                        val registerBean = GsonUtils.parseObject(response, RegAndCheckCode::class.java)
                        val status = registerBean.msg
                        // Only a msg field equal to "OK" counts as success. In that case local
                        // login data is wiped before the success message is sent.
                        if (status == "OK") {
                            deleteLoginData()
                            this@SettingActivity.msg(0)
                        } else {
                            this@SettingActivity.msg(1)
                        }
                    }

                    override fun onFailure(msg: String, e: Exception) {
                        this@SettingActivity.msg(1)
                    }
                })

                // The confirm dialog closes right after the request starts, without waiting for
                // its result.
                dialogDeleteUser.dismiss()
            }

            override fun no() {
                dialogDeleteUser.dismiss()
            }
        })
    }

    /**
     * what 0 means the account was removed and 1 means it failed. Any other value only dismisses
     * the loading dialog.
     */
    internal fun msg(num: Int) {
        val message = Message.obtain()
        message.what = num
        handler.sendMessage(message)
    }

    /**
     * Returns false, so after this callback Handler also calls its own handleMessage, which does
     * nothing by default. The loading dialog is dismissed for every message.
     */
    var handler: Handler = Handler(
        Looper.getMainLooper()
    ) { msg ->
        loadingDialog!!.dismiss()
        when (msg.what) {
            0 -> {
                ToastUtils.getInstance(applicationContext).showShortToast("注销成功")
                gone(tv_user_name, tv_me_tip)
                visible(tv_main_login)
            }
            1 -> ToastUtils.getInstance(applicationContext).showShortToast("注销失败")
        }
        false
    }


    /**
     * Sets each passed view to VISIBLE; with no arguments it does nothing.
     */
    fun visible(vararg views: View) {
        for (it in views) {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views also give up their layout space.
     */
    fun gone(vararg views: View) {
        for (it in views) {
            it.visibility = View.GONE
        }
    }

    /**
     * Resets every login-related key: booleans to false and strings to empty. It also restores the
     * default avatar. It leaves the header text alone, so callers hide the name and tip
     * themselves.
     */
    internal fun deleteLoginData() {
        SPUtil.getInstance().putBoolean("islogin", false)
        SPUtil.getInstance().putBoolean("iscode", false)
        SPUtil.getInstance().putBoolean("isrememberpwd", false)
        SPUtil.getInstance().putBoolean("isrememberuser", false)
        SPUtil.getInstance().putBoolean("isloginbythird", false)
        SPUtil.getInstance().putString("openid", "")
        SPUtil.getInstance().putString("logintype", "")
        SPUtil.getInstance().putString("userbean", "")
        SPUtil.getInstance().putString("username", "")
        SPUtil.getInstance().putString("userpwd", "")
        SPUtil.getInstance().putString("othername", "")
        iv_user_avatar.setImageResource(R.mipmap.icon_user_avatar_1)
    }


}

// What the Kotlin Android Extensions plugin would generate for layout activity_setting (the plugin
// cannot run in this Maven build): one Activity property per id SettingActivity uses.
package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.Switch
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixravo.remindauto.R

/**
 * Each property is an extension on any Activity and calls findViewById again on every read, with
 * nothing cached. The view type is taken from the declared property type, so a layout view of
 * another class fails with ClassCastException when the property is read.
 */
val Activity.rel_kefu: RelativeLayout get() = findViewById(R.id.rel_kefu)
val Activity.tv_email: TextView get() = findViewById(R.id.tv_email)
val Activity.tv_cache_size: TextView get() = findViewById(R.id.tv_cache_size)
/**
 * Declared as android.widget.Switch, so the matching views in the layout must be that class or a
 * subclass of it.
 */
val Activity.sw_notify: Switch get() = findViewById(R.id.sw_notify)
val Activity.sw_recenttop: Switch get() = findViewById(R.id.sw_recenttop)
val Activity.rel_feedback: RelativeLayout get() = findViewById(R.id.rel_feedback)
val Activity.rel_clear: RelativeLayout get() = findViewById(R.id.rel_clear)
val Activity.rel_fwxy: RelativeLayout get() = findViewById(R.id.rel_fwxy)
val Activity.rel_yszc: RelativeLayout get() = findViewById(R.id.rel_yszc)
/**
 * This is an ImageView, while most other clickable rows here are RelativeLayout.
 */
val Activity.iv_backtohome: ImageView get() = findViewById(R.id.iv_backtohome)
val Activity.rel_email: RelativeLayout get() = findViewById(R.id.rel_email)
val Activity.rel_more: RelativeLayout get() = findViewById(R.id.rel_more)
val Activity.beian: TextView get() = findViewById(R.id.beian)
/**
 * ll_ad_banner and ll_ad_native are separate ids from fl_ad_banner and fl_ad_native below, and
 * each of the four is looked up on its own.
 */
val Activity.ll_ad_banner: FrameLayout get() = findViewById(R.id.ll_ad_banner)
val Activity.ll_ad_native: FrameLayout get() = findViewById(R.id.ll_ad_native)
val Activity.iv_user_avatar: ImageView get() = findViewById(R.id.iv_user_avatar)
val Activity.tv_main_login: TextView get() = findViewById(R.id.tv_main_login)
val Activity.rel_signout: RelativeLayout get() = findViewById(R.id.rel_signout)
val Activity.rel_vip: RelativeLayout get() = findViewById(R.id.rel_vip)
val Activity.tv_user_name: TextView get() = findViewById(R.id.tv_user_name)
val Activity.tv_me_tip: TextView get() = findViewById(R.id.tv_me_tip)
val Activity.fl_ad_native: FrameLayout get() = findViewById(R.id.fl_ad_native)
val Activity.fl_ad_banner: FrameLayout get() = findViewById(R.id.fl_ad_banner)
val Activity.rel_zx: RelativeLayout get() = findViewById(R.id.rel_zx)

/*
 * Hosts a web page through AgentWeb inside the layout's view container, loading the URL_KEY
 * address. When the page is of type "pay", the activity closes itself on any resume after the
 * first.
 */
package com.ixravo.remindauto.ads

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixravo.remindauto.R
import com.just.agentweb.AgentWeb

class WebViewActivity : AppCompatActivity() {
    private var agentWeb: AgentWeb? = null

    private var type: String = ""
    /**
     * Stays false through the first onResume, so the pay check only fires on later resumes, such
     * as after the user returns from another screen.
     */
    private var resumedOnce = false

    companion object {
        const val URL_KEY = "url_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    fun initView() {
        val url = intent.getStringExtra(URL_KEY) ?: "http://www.baidu.com"
        type = intent.getStringExtra("type") ?: ""
        agentWeb = AgentWeb.with(this).setAgentWebParent(
            findViewById<LinearLayout>(R.id.view),
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        ).useDefaultIndicator()
            .createAgentWeb().ready().go(url)
    }

    override fun onBackPressed() {
        // A null agentWeb or a false from back() means there is no page history to pop, so the
        // default Back behaviour closes the activity.
        if (agentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // A payment page closes once the user comes back to it, not on its first showing
        if (type == "pay" && resumedOnce) {
            finish()
        }
        resumedOnce = true
    }

    fun getLayoutId(): Int {
        return R.layout.act_webview_clean
    }

}

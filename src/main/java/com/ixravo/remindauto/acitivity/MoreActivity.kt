/*
 * Menu screen with a back icon that closes it and two rows that each open WebViewActivity2. The
 * rows pass different page types, 5 and 4, and that activity builds a policy page address from the
 * type.
 */
package com.ixravo.remindauto.acitivity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ixravo.remindauto.R
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class MoreActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        findViewById<ImageView>(R.id.iv_backtohome).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rel_user).setOnClickListener {
            val intent = Intent(this,WebViewActivity2::class.java)
            // Any type other than -1 makes WebViewActivity2 build its address from the type
            // instead of reading URL_KEY.
            intent.putExtra(WebViewActivity2.TYPE_KEY,5)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rel_sdk).setOnClickListener {
            val intent = Intent(this,WebViewActivity2::class.java)
            intent.putExtra(WebViewActivity2.TYPE_KEY,4)
            startActivity(intent)
        }
    }
}

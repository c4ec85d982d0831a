package com.ixravo.remindauto.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixravo.remindauto.R
import com.ixravo.remindauto.acitivity.WebViewActivity2

class ConfirmPaymentDialog(val mContext: Context, val toDo: () -> Unit) : Dialog(mContext) {
    private lateinit var dialogContent: TextView
    private lateinit var confirmBtn: TextView
    private lateinit var cancelBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_payment)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogContent = findViewById(R.id.dialog_content)
        cancelBtn = findViewById(R.id.cancel_btn)
        confirmBtn = findViewById(R.id.confirm_btn)
        // LinkMovementMethod is what lets the ClickableSpan in the text receive taps; without it
        // the link would be drawn but would not respond.
        dialogContent.movementMethod = LinkMovementMethod()
        dialogContent.text = getPrivateText() {
            val intent = Intent(mContext, WebViewActivity2::class.java)
            intent.putExtra(WebViewActivity2.TYPE_KEY, 0)
            mContext.startActivity(intent)
        }
        cancelBtn.setOnClickListener {
            dismiss()
        }
        confirmBtn.setOnClickListener {
            toDo()
            dismiss()
        }

    }

    /**
     * Returns the prompt sentence followed by the bracketed agreement title, with only the title
     * coloured blue and clickable. Both spans cover 0 to the title's length of six characters and
     * are exclusive at both ends.
     */
    fun getPrivateText(click: () -> Unit): SpannableStringBuilder {
        val spanStr = StringBuilder()
        val spannableStringBuilder = SpannableStringBuilder()
        val fullText = SpannableString("《会员协议》")
        fullText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                click()
            }
        }, 0, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullText.setSpan(
            ForegroundColorSpan(Color.parseColor("#0055FF")), 0, fullText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spanStr.append("请确保您已阅读并同意")
        spannableStringBuilder.append(spanStr).append(fullText)
        return spannableStringBuilder
    }
}

package com.ixravo.remindauto.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.remindauto.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 声明页: a title, a statement text and a web page. The page address comes from the extra
 * "url_key" (as WebViewActivity2 names it); without one the web view stays hidden and only the
 * text shows.
 */
public class DeclaimActivity extends AppCompatActivity {

    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.title_content_text)
    TextView title_content_text;
    @BindView(R.id.webView)
    WebView webView;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaim);
        unbinder = ButterKnife.bind(this);
        title_content_text.setText("声明");
        String url = getIntent().getStringExtra("url_key");
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        unbinder.unbind();
        super.onDestroy();
    }
}

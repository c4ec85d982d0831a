/*
 * Lets the user preview a reminder's title, countdown and time in one of five text sizes and a
 * chosen color, then hands that choice back to the caller. onCreate reads the reminder texts and
 * the current text_color and text_size from the launching Intent and fills in defaults. It then
 * builds the views, a two-tab switch between the size and color panels, and the horizontal color
 * row. Color picks arrive through onColorChanged and size taps through onClick, and both update
 * mColor and mSize. Confirm, cancel and the back key all return those two values with result code
 * 3.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.adapter.HorizontalColorsAdapter;
import com.ixravo.remindauto.bean.ColorsBean;
import com.ixravo.remindauto.utils.SPUtil;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the cancel, confirm and size-dot views, and it is
 * also the color adapter's callback.
 */
public class TextSettingActivity extends AppCompatActivity implements View.OnClickListener, HorizontalColorsAdapter.OnColorChanged {

    LinearLayout ll_color,ll_size;
    TabLayout tab;
    ImageView iv_all_background,img_confirm,img_cancel,iv_background;
    TextView tv_remind_title,tv_remind_countdowntime,tv_remind_time;
    RecyclerView imageRv,colorRv;
    /**
     * These hold the current selection that is returned to the caller. mColor is a hex string.
     * mSize is "1" to "5" once a size dot has been tapped.
     */
    String mColor;
    String mSize;
    CircleImageView iv_dot_size1,iv_dot_size2,iv_dot_size3,iv_dot_size4,iv_dot_size5;
    HorizontalColorsAdapter colorAdapter;
    String title,counttime,datetime;
    String mBackgroundImage;
    ImageView open;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_textsetting);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These texts are only shown in the preview. The date-time key is spelled "dateTime", with
        // a capital T, unlike the other keys.
        title = getIntent().getStringExtra("title");
        counttime = getIntent().getStringExtra("counttime");
        datetime = getIntent().getStringExtra("dateTime");

        mColor = getIntent().getStringExtra("text_color");
        mSize = getIntent().getStringExtra("text_size");

        // A null or empty extra falls back to white text and the middle size, so the returned
        // extras are never empty.
        if(mColor == null || mColor.length()<=0){
            mColor = "#FFFFFF";
        }
        if(mSize == null || mSize.length()<=0){
            mSize = "3";
        }

        // initView must run after the extras are read because it copies title, counttime and
        // datetime into the preview. initData fills colorList after the adapter already holds it
        // by reference, so the swatches appear when the row is first laid out.
        initView();
        initData();
    }

    /**
     * This is the palette for the color panel. The same list object is passed to colorAdapter,
     * which reads it directly.
     */
    List<ColorsBean> colorList = new ArrayList<>();
    private void initData() {
        colorList.add(new ColorsBean("#FFFFFF"));
        colorList.add(new ColorsBean("#000000"));
        colorList.add(new ColorsBean("#747474"));
        colorList.add(new ColorsBean("#FF1A6B"));
        colorList.add(new ColorsBean("#FF2A2A"));
        colorList.add(new ColorsBean("#FF5801"));
        colorList.add(new ColorsBean("#FFBB00"));
        colorList.add(new ColorsBean("#A8FF10"));
        colorList.add(new ColorsBean("#00FFEE"));
        colorList.add(new ColorsBean("#0AF6C6"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#3F51B5"));
        colorList.add(new ColorsBean("#FD2E4A"));
    }

    private void initView() {
        ll_color = findViewById(R.id.ll_color);
        ll_size = findViewById(R.id.ll_size);

        iv_dot_size1 = findViewById(R.id.iv_dot_size1);
        iv_dot_size2 = findViewById(R.id.iv_dot_size2);
        iv_dot_size3 = findViewById(R.id.iv_dot_size3);
        iv_dot_size4 = findViewById(R.id.iv_dot_size4);
        iv_dot_size5 = findViewById(R.id.iv_dot_size5);

        tab = findViewById(R.id.tab);
        iv_all_background = findViewById(R.id.iv_all_background);
        img_confirm = findViewById(R.id.img_confirm);
        img_cancel = findViewById(R.id.img_cancel);
        tv_remind_title = findViewById(R.id.tv_remind_title);
        tv_remind_countdowntime = findViewById(R.id.tv_remind_countdowntime);
        tv_remind_time = findViewById(R.id.tv_remind_time);
        iv_background = findViewById(R.id.iv_background);
        imageRv = findViewById(R.id.rv_image);
        colorRv = findViewById(R.id.rv_color);

        img_cancel.setOnClickListener(this);
        img_confirm.setOnClickListener(this);
        iv_dot_size1.setOnClickListener(this);
        iv_dot_size2.setOnClickListener(this);
        iv_dot_size3.setOnClickListener(this);
        iv_dot_size4.setOnClickListener(this);
        iv_dot_size5.setOnClickListener(this);
        // A missing or empty text leaves the layout's own text in place.
        if(title!=null && title.length()>0){
            tv_remind_title.setText(title);
        }
        if(counttime!=null && counttime.length()>0){
            tv_remind_countdowntime.setText(counttime);
        }
        if(datetime!=null && datetime.length()>0){
            tv_remind_time.setText(datetime);
        }

        initTab();
        initRecycleView();
    }

    private void initTab() {
        // The listener is registered before any tab is added because TabLayout selects the first
        // tab added to an empty layout. That selection fires onTabSelected for position 0 and
        // shows the size panel.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("tttaaabbb", "选中" + tab.getPosition());
                if (tab.getPosition() == 0) {
                    Log.e("tttaaabbb", "选中了我0" + tab.getPosition());
                    // Position 0 is the size tab. Each branch acts only when its panel is GONE,
                    // and then it shows that panel and hides the other, so the two panels are
                    // swapped.
                    if (ll_size.getVisibility() == View.GONE) {
                        ll_size.setVisibility(View.VISIBLE);
                        ll_color.setVisibility(View.GONE);
                    }
                } else {
                    if (ll_color.getVisibility() == View.GONE) {
                        ll_color.setVisibility(View.VISIBLE);
                        ll_size.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tab labels read "font size" and "color", matching positions 0 and 1 checked in the
        // listener.
        tab.addTab(tab.newTab().setText("字号"));
        tab.addTab(tab.newTab().setText("颜色"));
    }


    private void initRecycleView() {
        // Horizontal orientation turns the palette into a single scrolling row. The activity is
        // passed both as the Context, used for inflating and for launching BuyVipActivity, and as
        // the OnColorChanged callback.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRv.setLayoutManager(manager);
        colorAdapter = new HorizontalColorsAdapter(colorList,this,this);
        colorRv.setAdapter(colorAdapter);
    }

    @Override
    public void onColorChanged(String str) {
        // str comes from colorList, so parseColor receives a #RRGGBB string. All three preview
        // lines take the same color.
        tv_remind_title.setTextColor(Color.parseColor(str));
        tv_remind_countdowntime.setTextColor(Color.parseColor(str));
        tv_remind_time.setTextColor(Color.parseColor(str));
        mColor = str;
    }

    @Override
    public void onClick(View view) {
        // Cancel falls through to confirm, so both return the current mSize and mColor with result
        // code 3 and then close.
        switch (view.getId()){
            //取消
            case R.id.img_cancel:
            //确认
            case R.id.img_confirm:
                Intent intent = new Intent();
                intent.putExtra("text_size",mSize);
                intent.putExtra("text_color",mColor);
                setResult(3,intent);
                finish();
                break;
            //字号
            case R.id.iv_dot_size1:
                tv_remind_title.setTextSize(15);
                tv_remind_countdowntime.setTextSize(20);
                tv_remind_time.setTextSize(5);
                mSize = "1";
                SPUtil.getInstance().putString("text_size",mSize);
                // The color is written to SPUtil only in these size branches, not in
                // onColorChanged.
                SPUtil.getInstance().putString("text_color",mColor);
                break;
            case R.id.iv_dot_size2:
                tv_remind_title.setTextSize(20);
                tv_remind_countdowntime.setTextSize(25);
                tv_remind_time.setTextSize(10);
                mSize = "2";
                SPUtil.getInstance().putString("text_size",mSize);
                SPUtil.getInstance().putString("text_color",mColor);
                break;
            case R.id.iv_dot_size3:
                tv_remind_title.setTextSize(25);
                tv_remind_countdowntime.setTextSize(30);
                tv_remind_time.setTextSize(15);
                mSize = "3";
                SPUtil.getInstance().putString("text_size",mSize);
                SPUtil.getInstance().putString("text_color",mColor);
                break;
            case R.id.iv_dot_size4:
                tv_remind_title.setTextSize(30);
                tv_remind_countdowntime.setTextSize(35);
                tv_remind_time.setTextSize(20);
                mSize = "4";
                SPUtil.getInstance().putString("text_size",mSize);
                SPUtil.getInstance().putString("text_color",mColor);
                break;
            case R.id.iv_dot_size5:
                tv_remind_title.setTextSize(35);
                tv_remind_countdowntime.setTextSize(40);
                tv_remind_time.setTextSize(25);
                mSize = "5";
                SPUtil.getInstance().putString("text_size",mSize);
                SPUtil.getInstance().putString("text_color",mColor);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same extras and result code as confirm, so leaving by any route
        // keeps the current choice.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent();
            intent.putExtra("text_color",mColor);
            intent.putExtra("text_size",mSize);
            setResult(3,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

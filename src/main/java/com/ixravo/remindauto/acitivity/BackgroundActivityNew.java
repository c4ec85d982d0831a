/*
 * Lets the user pick one of seven bundled background images and apply it to one reminder. onCreate
 * reads the reminder list and the position-to-ID map from the launching Intent and finishes if
 * either is missing. When no "image" extra is given, it writes the default background to internal
 * storage and uses that path instead. Tapping a grid cell records that image's path in
 * mBackgroundImage and opens a popup listing the reminders. Picking a reminder saves its position
 * and opens FullScreenEditActivity with request code 163; only a result of 10000 then writes the
 * path to that reminder in ReminderDatabase.
 */
package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixravo.daoshuri.R;
import com.ixravo.remindauto.adapter.BackgroundGridAdapter;
import com.ixravo.remindauto.bean.BackgroundsBean;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.bean.SerializableMap;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.PhotoUtils;
import com.ixravo.remindauto.wiget.BackgroudPopup;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity registers itself as both the grid adapter's click listener and the popup's item
 * listener, so both callbacks share mBackgroundImage and mClickPosition.
 */
public class BackgroundActivityNew extends AppCompatActivity implements BackgroundGridAdapter.OnItemClickListener,
        BackgroudPopup.OnGiftItemClickListenner {
    /**
     * Root layout used only as the anchor for showing the popup at the bottom of the screen.
     */
    @BindView(com.ixravo.remindauto.R.id.ll_root)
    LinearLayout ll_root;
    /**
     * Its ID comes from the com.ixravo.daoshuri R class, while the other two views use
     * com.ixravo.remindauto.R.
     */
    @BindView(R.id.iv_backtohome)
    ImageView iv_backtohome;
    @BindView(com.ixravo.remindauto.R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Grid data, filled by initData before the adapter is built; a grid position indexes straight
     * into this list.
     */
    List<BackgroundsBean> imageList = new ArrayList<>();
    /**
     * Reminders passed in under "list"; popup positions index into this list, since the popup is
     * built from it.
     */
    private ArrayList<ReminderItem> mItems;
    private SerializableMap mSerializableMap;
    /* 列表位置与提醒ID的对应集合*/
    private LinkedHashMap<Integer, Integer> mIDmap;
    private BackgroudPopup mGiftPopup;
    /**
     * Path of the chosen background: starts as the "image" extra or the default file, and is
     * replaced on every grid tap before it is stored on a reminder.
     */
    String mBackgroundImage;
    /**
     * Popup position of the reminder picked most recently; reset to 0 after a confirmed result.
     */
    private int mClickPosition;
    private Reminder mClickReminder;
    private ReminderDatabase reminderDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixravo.remindauto.R.layout.layout_activity_background_new);
        ButterKnife.bind(this);
        // Unchecked cast; the result is null if the extra is absent.
        mItems = (ArrayList<ReminderItem>) getIntent().getSerializableExtra("list");
        mSerializableMap = (SerializableMap) getIntent().getSerializableExtra("IDmap");
        // Both extras are required; the return after finish() stops the rest of onCreate from
        // running with a null map.
        if (null != mItems && null != mSerializableMap) {
            // 有数据则转换成LinkedHashMap
            mIDmap = mSerializableMap.getMap();
        } else {
            Toast.makeText(this, "未知异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //数据库
        reminderDatabase = new ReminderDatabase(this);
        mBackgroundImage = getIntent().getStringExtra("image");
        Log.e("原来的背景", "" + mBackgroundImage);
        // A null or empty path falls back to the bundled main background.
        if (mBackgroundImage == null || mBackgroundImage.length() <= 0) {
            // The resource is re-encoded as a quality-100 JPEG into private app storage, replacing
            // any earlier copy each time this runs.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                    com.ixravo.remindauto.R.mipmap.main_background);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = openFileOutput("main_background.jpg", MODE_PRIVATE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is set whether or not the write above succeeded.
            mBackgroundImage = this.getFilesDir() + "/main_background.jpg";
        }
        // initData must come first, because initView hands imageList to the adapter.
        initData();
        initView();
    }

    private void initData() {
        // The paths added below assume that savaImage stores each file under getFilesDir() with
        // the given name. These decodes and saves repeat on every onCreate.
        PhotoUtils.savaImage(this, "beauty1.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.beauty1));
        PhotoUtils.savaImage(this, "sky1.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.sky1));
        PhotoUtils.savaImage(this, "sky2.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.sky2));
        PhotoUtils.savaImage(this, "sky3.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.sky3));
        PhotoUtils.savaImage(this, "sky4.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.sky4));
        PhotoUtils.savaImage(this, "sky5.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.sky5));
        PhotoUtils.savaImage(this, "sky6.jpg", BitmapFactory.decodeResource(this.getResources(), com.ixravo.remindauto.R.mipmap.sky6));

        // The insertion order sets the grid order: position 0 is beauty1.jpg, and positions 1 to 6
        // are sky1.jpg to sky6.jpg.
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/beauty1.jpg"));
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/sky1.jpg"));
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/sky2.jpg"));
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/sky3.jpg"));
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/sky4.jpg"));
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/sky5.jpg"));
        imageList.add(new BackgroundsBean(this.getFilesDir() + "/sky6.jpg"));
    }

    private void initView() {
        iv_backtohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initGiftPop();
        // Two columns, so seven images give three full rows and one last row with a single cell.
        rv_list.setLayoutManager(new GridLayoutManager(this, 2));
        BackgroundGridAdapter adapter = new BackgroundGridAdapter(imageList, this, this);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void OnItemClick(int layoutPosition) {
        mBackgroundImage = imageList.get(layoutPosition).getPath();
        mGiftPopup.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onGiftItemClick(int position, View itemView) {
        mClickPosition = position;
        Intent intent = new Intent(BackgroundActivityNew.this, FullScreenEditActivity.class);
        // Sends the chosen path along with the picked reminder's title, date-time, countdown and
        // color under fixed string keys.
        intent.putExtra("jump_flag", "1");
        intent.putExtra("background", mBackgroundImage.toString());
        intent.putExtra("title", mItems.get(position).getmTitle());
        intent.putExtra("time", mItems.get(position).getmDateTime());
        intent.putExtra("couttime", mItems.get(position).getmCountDownTime());
        intent.putExtra("textcolor", mItems.get(position).getmColor());
        // 163 is the request code that onActivityResult checks for.
        startActivityForResult(intent, 163);
        if (mGiftPopup != null && mGiftPopup.isShowing()) {
            mGiftPopup.dismiss();
        }
    }

    /**
     * Result after Activity complete.
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     * @param data        The data Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 163 with result code 10000 counts as confirmation; any other pair, whatever
        // its request code, shows the cancel toast.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 163 && resultCode == 10000) {
            // Example: a reminder picked at popup position 2 loads the reminder whose ID is stored
            // under key 2 in mIDmap.
            mClickReminder = reminderDatabase.getReminder(mIDmap.get(mClickPosition));
            Log.e("设置的背景", mBackgroundImage);
            // The new path is set on the loaded reminder and then saved through updateReminder.
            mClickReminder.setmBackImage(mBackgroundImage);
            reminderDatabase.updateReminder(mClickReminder);
            Toast.makeText(getApplicationContext(), "背景设置成功", Toast.LENGTH_SHORT).show();
            if (mGiftPopup != null && mGiftPopup.isShowing()) {
                mGiftPopup.dismiss();
            }
            mClickPosition=0;
        } else {
            Toast.makeText(getApplicationContext(), "取消设置", Toast.LENGTH_SHORT).show();
        }

    }

    /*初始化礼物的弹出框*/
    private void initGiftPop() {
        // Built from mItems, so popup positions match mItems and mIDmap; it needs mItems set
        // first, which onCreate ensures. Outside taps are allowed and the screen behind is dimmed.
        mGiftPopup = BackgroudPopup
                .create(mItems)
                .setContext(this)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        mGiftPopup.setOnItemClickListenner(this);

    }
}

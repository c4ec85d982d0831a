package com.ixravo.remindauto.acitivity;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.constants.Constants;
import com.ixravo.remindauto.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声设置: lists the default tone and the device's alarm and notification tones. A pick is
 * stored under "ring_tone" (title) and "ring_tone_path" (uri), where the alarm reads it, and
 * returned to the editor as the extra "ring_tong". Back returns no data.
 */
public class RingtongSettingsActivity extends AppCompatActivity {

    public static final String DEFAULT_RING = "默认铃声";

    private final List<String> mTitles = new ArrayList<>();
    private final List<Uri> mUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtong_settings);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadRingtones();

        ListView listView = findViewById(R.id.lv_ringtong);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mTitles));
        int current = mTitles.indexOf(SPUtil.getInstance().getString(Constants.KEY_RINGTONE, ""));
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
    }

    /**
     * The default alarm tone comes first; then every alarm and notification tone the system
     * lists (none where the media store is unavailable).
     */
    private void loadRingtones() {
        mTitles.add(DEFAULT_RING);
        mUris.add(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        try {
            RingtoneManager manager = new RingtoneManager(this);
            manager.setType(RingtoneManager.TYPE_ALARM | RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = manager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                mTitles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                mUris.add(manager.getRingtoneUri(cursor.getPosition()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pick(int position) {
        String title = mTitles.get(position);
        Uri uri = mUris.get(position);
        SPUtil.getInstance().putString(Constants.KEY_RINGTONE, title);
        SPUtil.getInstance().putString(Constants.RINGTONE_PATH, uri == null ? "" : uri.toString());
        Intent data = new Intent();
        data.putExtra("ring_tong", title);
        setResult(RESULT_OK, data);
        finish();
    }
}

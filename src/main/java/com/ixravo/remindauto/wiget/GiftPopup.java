/*
 * Shows a popup with a fixed list of reminder categories and passes taps to a listener. create()
 * builds the popup, and the base class hooks do the rest. initAttributes sets the layout and size.
 * initViews wires the close image and fills a GiftAdapter from createList. Each click reports the
 * row position and view. The position matches the order in which createList adds entries.
 */
package com.ixravo.remindauto.wiget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.TypeBean;
import com.ixravo.remindauto.utils.DisplayUtils;
import com.zyyoona7.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class GiftPopup extends BasePopup<GiftPopup> {
    private ImageView iv_bottom;

    private RecyclerView mRecyclerView;

    OnGiftItemClickListenner mOnGiftItemClickListenner;

    List<TypeBean> fabTypes = new ArrayList<>();

    public static GiftPopup create() {
        return new GiftPopup();
    }


    @Override
    protected void initAttributes() {
        setContentView(R.layout.layout_gift);
        // The height is a fixed 400 dp, converted to pixels through the application context, so it
        // does not depend on how many rows there are.
        setHeight(DisplayUtils.dip2px(RemindApplication.getApplication(), 400));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true);
    }

    /**
     * If no listener is set, row clicks are ignored, because of the null check in initViews.
     */
    public void setOnItemClickListenner(OnGiftItemClickListenner listener) {
        this.mOnGiftItemClickListenner = listener;
    }


    @Override
    protected void initViews(View view, GiftPopup popup) {
        iv_bottom=findViewById(R.id.iv_bottom);
        mRecyclerView = findViewById(R.id.rv_gift);
        iv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftPopup.this.dismiss();
            }
        });

        // A span count of 1 makes the grid act as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, RecyclerView.VERTICAL, false));
        List<TypeBean> list = createList();
        GiftAdapter adapter = new GiftAdapter();

        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnGiftItemClickListenner != null) {
                    // The position indexes the list built by createList. With its ten entries, 0
                    // is the first row and 9 is the last.
                    mOnGiftItemClickListenner.onGiftItemClick(position,view);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The shared field is cleared first, so repeated calls do not duplicate rows. The same list
     * instance is returned, so the adapter and this field hold one list.
     */
    private List<TypeBean> createList() {
        fabTypes.clear();
        fabTypes.add(new TypeBean(R.mipmap.type_icon_work_big,"工作","写下工作计划"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_jnr_big,"纪念日","不忘重要日子"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_birthday_big, "生日", "倒数生日快乐"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_play_big, "娱乐","定时间去娱乐"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_study_big,"学习","设置学习时间"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_love_big, "爱情","回忆甜言蜜语"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_holiday_big, "节日","倒数未来节日"));
        fabTypes.add(new TypeBean(R.mipmap.remind_things_big, "事件", "提醒重要事件"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_life_big, "生活", "记录生活点滴"));
        fabTypes.add(new TypeBean(R.mipmap.type_icon_myown_big, "自定义", "创建你的正倒数日"));




        return fabTypes;
    }

    public interface OnGiftItemClickListenner {
        void onGiftItemClick(int pos,View view);
    }

}

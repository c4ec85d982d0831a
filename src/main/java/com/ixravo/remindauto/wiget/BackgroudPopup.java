/*
 * A popup that lists reminders in one vertical column, one row per item, showing each item's title
 * and countdown time. The static create factory stores the reminder list before building the
 * instance. The base popup's hooks then size the window and set up the views, and createList reads
 * that stored list. create must therefore run before the views are set up. A tap on a row is
 * passed, with its position, to the optional listener set through setOnItemClickListenner.
 */
package com.ixravo.remindauto.wiget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.adapter.BackgroundPopGiftAdapter;
import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.bean.BackgroundPopBean;
import com.ixravo.remindauto.bean.ReminderItem;
import com.ixravo.remindauto.utils.DisplayUtils;
import com.zyyoona7.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class BackgroudPopup extends BasePopup<BackgroudPopup> {

    private RecyclerView mRecyclerView;
    private ImageView iv_bottom;
    OnGiftItemClickListenner mOnGiftItemClickListenner;
    /**
     * This field is static, so every instance shares it. Each create call replaces it, and
     * createList reads whichever list was set last.
     */
    private static List<ReminderItem> mItems;
    /**
     * The list is reused. createList clears and refills it, so the adapter receives this same
     * object each time.
     */
    List<BackgroundPopBean> fabTypes = new ArrayList<>();
    /**
     * The items are stored before the constructor runs because createList reads this static field
     * rather than an instance field. A null list would fail in createList's loop.
     */
    public static BackgroudPopup create(List<ReminderItem> items) {
        BackgroudPopup.mItems = items;
        return new BackgroudPopup();
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.layout_gift);
        // Converts 600 dp to pixels with the application context, so the popup height stays fixed
        // whatever the number of rows.
        setHeight(DisplayUtils.dip2px(RemindApplication.getApplication(), 600.0F));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true);

    }


    public void setOnItemClickListenner(OnGiftItemClickListenner onGiftItemClickListenner) {
        mOnGiftItemClickListenner = onGiftItemClickListenner;
    }
    @Override
    protected void initViews(View view, BackgroudPopup basePopup) {
        iv_bottom = findViewById(R.id.iv_bottom);
        mRecyclerView = findViewById(R.id.rv_gift);
        iv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false));
        List<BackgroundPopBean> list = createList();


        BackgroundPopGiftAdapter adapter = new BackgroundPopGiftAdapter();
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is optional, and clicks are ignored until one is set. The adapter
                // position is what is passed on.
                if (mOnGiftItemClickListenner!=null){
                    mOnGiftItemClickListenner.onGiftItemClick(position,view);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds one bean per reminder, in the same order as the list. An empty list gives an empty
     * popup.
     */
    private List<BackgroundPopBean> createList() {
        fabTypes.clear();
        for(ReminderItem item:mItems){
            fabTypes.add(new BackgroundPopBean(item.getmTitle(),
                    item.getmCountDownTime()
                    ));
        }
        return fabTypes;
    }

    public interface OnGiftItemClickListenner {
        /**
         * The position is the adapter index. Because createList keeps the list order, it is also
         * the index into the list passed to create.
         */
        void onGiftItemClick(int position, View view);
    }
}

/*
 * Binds each BackgroundPopBean's title and countdown text into a layout_item_gift_background row.
 * The adapter starts with null data, so items are supplied later through BaseQuickAdapter.
 */
package com.ixravo.remindauto.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.bean.BackgroundPopBean;

public class BackgroundPopGiftAdapter extends BaseQuickAdapter<BackgroundPopBean, BaseViewHolder> {

    public BackgroundPopGiftAdapter() {
        super(R.layout.layout_item_gift_background, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackgroundPopBean item) {

        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_count_down,item.getCountTime());

    }
}

package com.ixravo.remindauto.wiget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.bean.TypeBean;

/**
 * Rows of GiftPopup's type sheet (layout_item_gift): the type's icon, its name and its slogan.
 */
public class GiftAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {

    public GiftAdapter() {
        super(R.layout.layout_item_gift, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        helper.setImageResource(R.id.iv_icon, item.getIconRes());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_desc, item.getDesc());
    }
}

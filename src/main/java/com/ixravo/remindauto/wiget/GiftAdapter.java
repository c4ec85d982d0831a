package com.ixravo.remindauto.wiget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixravo.remindauto.bean.TypeBean;

/**
 * Rows of GiftPopup's type sheet: the type's icon, then its name over its slogan. The row views are
 * built in code.
 */
public class GiftAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {
    private static final int ID_ICON = View.generateViewId();
    private static final int ID_TITLE = View.generateViewId();
    private static final int ID_DESC = View.generateViewId();

    public GiftAdapter() {
        super(0, null);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView icon = new ImageView(parent.getContext());
        icon.setId(ID_ICON);
        int size = (int) (44 * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        iconParams.rightMargin = pad;
        row.addView(icon, iconParams);

        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(parent.getContext());
        title.setId(ID_TITLE);
        title.setTextSize(16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        TextView desc = new TextView(parent.getContext());
        desc.setId(ID_DESC);
        desc.setTextSize(12);
        desc.setTextColor(Color.GRAY);
        texts.addView(title);
        texts.addView(desc);
        row.addView(texts);
        return createBaseViewHolder(row);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        helper.setImageResource(ID_ICON, item.getIconRes());
        helper.setText(ID_TITLE, item.getTitle());
        helper.setText(ID_DESC, item.getDesc());
    }
}

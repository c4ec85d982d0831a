/*
 * Shows the palette as a row of color swatches, painting each swatch's background from its
 * ColorsBean hex string. A lock icon is shown to non-VIP users. A tap by a VIP user reports the
 * swatch's color string to OnColorChanged, and anyone else is sent to BuyVipActivity. The list is
 * held by reference, so the caller's changes appear once the adapter is notified or laid out.
 */
package com.ixravo.remindauto.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.bean.ColorsBean;
import com.ixravo.remindauto.utils.GetDataUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalColorsAdapter extends RecyclerView.Adapter<HorizontalColorsAdapter.ViewHolder> {
    int TYPE_FOOT = 0;
    int TYPE_NORMAL = 1;
    List<ColorsBean> list = new ArrayList<>();
    Context context;
    OnColorChanged mOnColorChanged;
    public HorizontalColorsAdapter(List<ColorsBean> list, Context context,OnColorChanged onColorChanged) {
        this.list = list;
        this.context = context;
        this.mOnColorChanged = onColorChanged;
    }
    @Override
    public int getItemViewType(int position) {
        if (position >= list.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_colors, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both branches set visibility because a recycled holder keeps its last lock state.
        if(GetDataUtils.isVip()){
            holder.ivLock.setVisibility(View.GONE);
        }else{
            holder.ivLock.setVisibility(View.VISIBLE);
        }

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // ColorsBean must hold a form such as "#RRGGBB".
        holder.ivPhoto.setBackgroundColor(Color.parseColor(list.get(position).getColor()));
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP status is checked again here, at tap time, rather than relying on the lock
                // icon set during binding.
                if(GetDataUtils.isVip()){
                    if(mOnColorChanged!=null){
                        mOnColorChanged.onColorChanged(list.get(position).getColor());
                    }
                }else{
                    context.startActivity(new Intent(context, BuyVipActivity.class));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto,ivLock;
        ViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo);
            ivLock = view.findViewById(R.id.iv_lock);

        }
    }
    /**
     * Receives the chosen color exactly as it is stored in the bean.
     */
    public interface OnColorChanged{
        void onColorChanged(String color);
    }

}

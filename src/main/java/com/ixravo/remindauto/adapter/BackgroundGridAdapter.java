/*
 * Shows background images in a grid, loading each item's path with Glide, and passes a tap on to
 * the listener only for VIP users. onBindViewHolder checks GetDataUtils.isVip() to show or hide a
 * lock icon. On each tap it checks again, then either calls OnItemClick with the position or opens
 * BuyVipActivity. The static helpers compute the screen height and dp-to-pixel sizes from the
 * display metrics.
 */
package com.ixravo.remindauto.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixravo.remindauto.R;
import com.ixravo.remindauto.acitivity.BuyVipActivity;
import com.ixravo.remindauto.bean.BackgroundsBean;
import com.ixravo.remindauto.utils.GetDataUtils;

import java.util.List;

public class BackgroundGridAdapter extends RecyclerView.Adapter<BackgroundGridAdapter.ViewHolder> {
    List<BackgroundsBean> mData;
    Context context;
    OnItemClickListener mOnItemClickListener;
    /**
     * data must hold BackgroundsBean items, because each bound item is read as one. The list is
     * kept by reference, so the caller must notify the adapter after changing it.
     */
    public BackgroundGridAdapter(List data,Context context, OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
        this.context = context;
        this.mData = data;
    }
    @NonNull
    @Override
    public BackgroundGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.background_grid_adapter,parent,false);
        return new BackgroundGridAdapter.ViewHolder(view);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics are never filled in, so the method returns 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = getScreenDensity(context);
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    @Override
    public void onBindViewHolder(@NonNull BackgroundGridAdapter.ViewHolder holder, int position) {

        // Visibility is set in both branches because holders are recycled across positions.
        if(GetDataUtils.isVip()){
            holder.ivLock.setVisibility(View.GONE);
        }else{
            holder.ivLock.setVisibility(View.VISIBLE);
        }

        // The bean's path is passed to Glide unchanged. When a recycled holder is rebound, Glide
        // replaces any earlier load into the same ImageView.
        Glide.with(context).load(mData.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iv);

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP status is read again at tap time, not taken from the lock state set at bind.
                if(GetDataUtils.isVip()){
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.OnItemClick(position);
                    }
                }else{
                    context.startActivity(new Intent(context, BuyVipActivity.class));
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return mData.size();
    }
    static class ViewHolder extends RecyclerView.ViewHolder{

        View item;
        ImageView iv;
        ImageView ivLock;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView;
            iv = item.findViewById(R.id.iv_image);
            ivLock = item.findViewById(R.id.iv_lock);
        }
    }
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }

}

/*
 * Lists VIP payment plans with single selection. The selected flag lives on each PayBean, and
 * binding styles each row from that flag. A tap rewrites the flags so only the tapped row is
 * selected, then refreshes the whole list. Each row shows the plan name and a price followed by a
 * period label taken from the plan's vipType.
 */
package com.ixravo.remindauto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.bean.PayBean;
import com.ixravo.remindauto.utils.OtherUtils;

import java.util.List;

public class PayRecyclerAdapter extends RecyclerView.Adapter<PayRecyclerAdapter.ViewHolder> {

    private List<PayBean> list;
    private Context mContext;

    public PayRecyclerAdapter(List<PayBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is taken from the parent view here because the constructor receives none.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recy_pay, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Both branches set the background and the text colors because recycled holders keep the
        // previous item's styling.
        if (list.get(position).getSelect()) {
            viewHolder.layout.setBackgroundResource(R.drawable.bg_pay_item_2);
            viewHolder.tvTime.setTextColor(Color.WHITE);
            viewHolder.tvMoney.setTextColor(Color.WHITE);
        } else {
            viewHolder.layout.setBackgroundResource(R.drawable.bg_pay_item_1);
            viewHolder.tvTime.setTextColor(Color.BLACK);
            viewHolder.tvMoney.setTextColor(Color.BLACK);
        }
        // The tip is hidden first and shown only for VIP13, so a recycled holder never carries it
        // over.
        viewHolder.tvTip.setVisibility(View.GONE);
        String vipType = list.get(position).getVipType();
        String time = "";
        // vipType must be non-null, since a switch on a null String throws NullPointerException.
        // VIP1, VIP3, VIP12 and VIP13 map to month, quarter, year and permanent labels. Any other
        // type leaves the label empty, so the price ends in a bare "/".
        switch (vipType){
            case "VIP1":
                time = "月";
                break;
            case "VIP3":
                time = "季";
                break;
            case "VIP12":
                time = "年";
                break;
            case "VIP13":
                viewHolder.tvTip.setVisibility(View.VISIBLE);
                time = "永久";
                break;
        }
        viewHolder.tvTime.setText(list.get(position).getName());
        // The price reads "￥", then the amount formatted by OtherUtils.moneyFormat, then "/" and
        // the period. A VIP12 plan, for example, ends in "/年".
        viewHolder.tvMoney.setText("￥" + OtherUtils.moneyFormat(list.get(position).getMoney(),1,3,2,2) + "/" + time);
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was bound. Every other bean is
                // cleared, so at most one stays selected, and the caller can read the choice from
                // its own list.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setSelect(j == position);
                }
                // The refresh is posted to the current thread's Looper, so it runs after the click
                // callback returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private TextView tvTime;
        private TextView tvMoney;
        private TextView tvTip;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rl_vip_item_layout);
            tvTime = itemView.findViewById(R.id.tv_vip_item_time);
            tvTip = itemView.findViewById(R.id.tv_vip_item_tip);
            tvMoney = itemView.findViewById(R.id.tv_vip_item_money);
        }
    }
}

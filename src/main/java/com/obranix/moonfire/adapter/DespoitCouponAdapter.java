/*
 * Shows DepositCoupon products in a ListView and reuses row views through a ViewHolder kept in
 * each row's tag. refresh swaps in a new list and redraws. getCount treats a null list as empty,
 * while getItem and getView read the list by position.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.DepositCoupon;

import java.util.List;

/**
 * Deposit / deposit-coupon products: name, description, price and an optional activity label.
 * The ListView's item click listener starts the payment.
 */
public class DespoitCouponAdapter extends BaseAdapter {
    private Context context;
    private List<DepositCoupon> list;

    public DespoitCouponAdapter(Context context, List<DepositCoupon> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to that list appear on the
     * next redraw.
     */
    public void refresh(List<DepositCoupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the holder stored when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_despoit_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DepositCoupon coupon = list.get(position);
        holder.name.setText(coupon.name);
        holder.describe.setText(coupon.describe);
        // The price is shown as stored, after the yuan sign.
        holder.sellPrice.setText("￥" + coupon.sell_price);
        // The activity label is shown only when the product carries one.
        holder.activity.setText(coupon.activity);
        holder.activity.setVisibility(TextUtils.isEmpty(coupon.activity) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.describe)
        TextView describe;
        @BindView(R.id.sell_price)
        TextView sellPrice;
        @BindView(R.id.activity)
        TextView activity;

        /**
         * Binding fills the four TextView fields from this row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

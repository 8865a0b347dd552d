/*
 * Fills each order row through BaseQuickAdapter's convert callback. convert first writes the start
 * time, both paths, a vehicle-number label and a spending label, then picks the status string and
 * colour from resources by status code.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.OrderBean;

import java.util.List;

/**
 * Order row like MyOrderAdapter, labelling the in-progress, paused, unpaid and finished states.
 */
public class MyOrderBabyAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private Context context;
    public MyOrderBabyAdapter(@Nullable List<OrderBean> data, Context context) {
        // The row layout is fixed here, and the context is kept to look up the status strings and
        // colours in convert.
        super(R.layout.order_list_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderBean  item) {
        String money = item.money;
        String number = item.number;

        // These five fields are written on every bind, so a recycled row always takes this order's
        // values for them.
        helper.setText(R.id.time, item.start_time);
        helper.setText(R.id.start_path, item.start_path);
        helper.setText(R.id.end_path, item.end_path);
        // String concatenation, e.g. number "A102" shows as "车辆编号: A102" and money "8.5" as
        // "消费:￥8.5".
        helper.setText(R.id.number, "车辆编号: "+number);
        helper.setText(R.id.money, "消费:￥"+ money);

        // Codes other than "1" to "4" set no label, so a reused row keeps the previous text and
        // colour.
        switch (item.status) {
            // A null status throws NullPointerException, because a String switch calls hashCode on
            // it; "1" is the in-progress state, shown in blue_sky.
            case "1":
                helper.setText(R.id.status, context.getResources().getString(R.string.going));
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.blue_sky));
                break;
            case "2":
                helper.setText(R.id.status, context.getResources().getString(R.string.pause));
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.nav_color_txt));
                break;
            case "3":
                helper.setText(R.id.status, context.getResources().getString(R.string.unpay));
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.red));
                break;
            case "4":
                helper.setText(R.id.status, context.getResources().getString(R.string.finished));
                helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.black));
                break;
        }
    }
}

/*
 * Binds OrderBean rows into order_list_item: convert shows the start time, the start and end
 * paths, the vehicle number and the amount spent, then sets the status text and colour from the
 * status code. Codes "1" to "4" map to going in blue_sky, pause in nav_color_txt, unpay in red and
 * finished in black.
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

public class MyOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    private Context context;
    public MyOrderAdapter(@Nullable List<OrderBean> data, Context context) {
        super(R.layout.order_list_item);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper,OrderBean  item) {
       String  money = item.money;
       String number = item.number;
        helper.setText(R.id.time, item.start_time);
        helper.setText(R.id.start_path, item.start_path);
        helper.setText(R.id.end_path, item.end_path);
        helper.setText(R.id.number, "车辆编号: "+number);
        // String concatenation, e.g. money "8.5" is shown as "消费:￥8.5", and a null money shows as
        // "消费:￥null".
        helper.setText(R.id.money, "消费:￥"+ money);
        // A switch on a null String throws NullPointerException; any other unknown code sets
        // nothing, so a recycled row keeps its earlier status text and colour.
        switch (item.status) {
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

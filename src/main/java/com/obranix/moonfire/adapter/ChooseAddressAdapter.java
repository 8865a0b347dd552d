/*
 * BaseQuickAdapter for AreaModel rows. It sets the area name and price, shows refund_failed_layout
 * only when finance_id is positive, and registers two child views so their clicks reach the
 * adapter's item-child click listener.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.AreaModel;

import java.util.List;

public class ChooseAddressAdapter extends BaseQuickAdapter<AreaModel, BaseViewHolder> {

    public ChooseAddressAdapter(int layoutResId, @Nullable List<AreaModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaModel item) {
        helper.setText(R.id.areaname, item.area_name);
        helper.setText(R.id.price, item.price);

        // Example: a finance_id of 12 shows the layout, and 0 hides it. Both branches are set
        // because row views are recycled between items.
        if (item.finance_id > 0) {
            helper.getView(R.id.refund_failed_layout).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.refund_failed_layout).setVisibility(View.GONE);
        }

        // Clicks on click_despoit_layout and withdraw_failed_btn are reported through the
        // adapter's OnItemChildClickListener, where the view id tells which one was tapped.
        helper.addOnClickListener(R.id.click_despoit_layout);
        helper.addOnClickListener(R.id.withdraw_failed_btn);
    }
}

package com.obranix.moonfire.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.CouponModel;

import java.util.List;

/**
 * Coupon row: name, discount, remark and end time, with a CheckBox that mirrors is_check ("1"
 * checked). Taps on the row and on the CheckBox go to the child click listener.
 */
public class CouponListAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

    public CouponListAdapter(@Nullable List<CouponModel> data) {
        super(R.layout.item_coupon_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {
        helper.setText(R.id.coupon_name, item.name);
        // The discount is shown as stored with a ￥ prefix; for example, "5" reads ￥5.
        helper.setText(R.id.coupon_money, "￥" + item.discount);
        helper.setText(R.id.coupon_remark, item.remark);
        helper.setText(R.id.coupon_time, "有效期至: " + item.endTime);
        CheckBox checkBox = helper.getView(R.id.coupon_cb_balance);
        // This is set on every bind because rows are recycled. Any is_check other than "1",
        // including null, shows unchecked.
        checkBox.setChecked("1".equals(item.is_check));
        helper.addOnClickListener(R.id.click_coupen_layout);
        helper.addOnClickListener(R.id.coupon_cb_balance);
    }
}

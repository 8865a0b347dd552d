/*
 * Binds each WalletBean into an item_wallet row, showing its remark and creation time exactly as
 * received and its amount with the 元 suffix.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.WalletBean;

import java.util.List;

/**
 * Wallet record row: remark, time and amount.
 */
public class WalletAdapter extends BaseQuickAdapter<WalletBean, BaseViewHolder> {

    public WalletAdapter(@Nullable List<WalletBean> data) {
        super(R.layout.item_wallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletBean item) {
        helper.setText(R.id.wallet_remark, item.remark);
        helper.setText(R.id.wallet_time, item.create_time);
        // money is a string, so it is shown unchanged; for example, 10.00 becomes 10.00元.
        helper.setText(R.id.wallet_money, item.money + "元");
    }
}

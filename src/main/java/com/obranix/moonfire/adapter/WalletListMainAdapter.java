package com.obranix.moonfire.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.WalletListBean;

import java.util.List;

/**
 * Trip category row (my trips); it shows the category name, the caller handles row taps.
 */
public class WalletListMainAdapter extends BaseQuickAdapter<WalletListBean, BaseViewHolder> {

    /**
     * The context is not kept. Row taps go through the base adapter's click listeners, which the
     * caller sets.
     */
    public WalletListMainAdapter(@Nullable List<WalletListBean> data, Context context) {
        super(R.layout.item_wallet_list_main, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletListBean item) {
        // Only name is bound; type_id stays on the item for the caller.
        helper.setText(R.id.name, item.name);
    }
}

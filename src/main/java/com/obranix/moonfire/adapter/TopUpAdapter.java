/*
 * Binds each TopUp amount into an item_top_up tile labelled with the amount and the 元 suffix. It
 * then passes the holder and its layout position to an optional callback, so the owning screen can
 * restyle the tile, for example to mark the selected amount. With no callback set, a tile shows
 * only its label.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.TopUp;

import java.util.List;

/**
 * Preset top-up amount tile; the caller's ItemSelectedCallBack styles each bound tile by its
 * position (the selected one gets another background).
 */
public class TopUpAdapter extends BaseQuickAdapter<TopUp, BaseViewHolder> {

    /**
     * Null until setItemSelectedCallBack is called, and convert checks for that before each use.
     */
    private ItemSelectedCallBack itemSelectedCallBack;

    public interface ItemSelectedCallBack {
        void convert(BaseViewHolder helper, int position);
    }

    public TopUpAdapter(Context context, @Nullable List<TopUp> data) {
        super(R.layout.item_top_up, data);
    }

    public void setItemSelectedCallBack(ItemSelectedCallBack itemSelectedCallBack) {
        this.itemSelectedCallBack = itemSelectedCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopUp item) {
        helper.setText(R.id.topup_money, item.money + "元");
        if (itemSelectedCallBack != null) {
            // The position is read at bind time, so the callback can compare it with whatever
            // index the screen treats as selected.
            itemSelectedCallBack.convert(helper, helper.getLayoutPosition());
        }
    }
}

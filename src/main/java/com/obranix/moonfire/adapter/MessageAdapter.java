/*
 * Binds MessageModel items into rows of the layout given to the constructor, through
 * BaseQuickAdapter's convert callback. Each row shows the title, creation time and contents, then
 * is styled as read or unread. Its message area and delete button are registered so the click and
 * long-click listeners set on the adapter receive them.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.MessageModel;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageModel,BaseViewHolder>{

    private Context context;
    public MessageAdapter(int layoutResId, @Nullable List<MessageModel> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {
        helper.setText(R.id.title,item.title);
        helper.setText(R.id.time,item.create_time);
        helper.setText(R.id.content,item.contents);
        // Only is_read equal to 1 counts as read, giving grey text, a hidden red dot and the icon
        // at 0.7 alpha; any other value, 0 included, is unread. Both branches set every one of
        // these properties, so a recycled row never keeps another message's look.
        if(item.is_read == 1) {
            helper.setTextColor(R.id.title,
                    context.getResources().getColor(R.color.nav_color_txt));//字体色变灰
            helper.setTextColor(R.id.time,
                    context.getResources().getColor(R.color.nav_color_txt));
            helper.setTextColor(R.id.content,
                    context.getResources().getColor(R.color.nav_color_txt));
            helper.getView(R.id.msg_show_red_dot).setVisibility(View.GONE);
            helper.getView(R.id.msg_img).setAlpha(0.7f);
        } else {
            helper.setTextColor(R.id.title,
                    context.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.time,
                    context.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.content,
                    context.getResources().getColor(R.color.black));
            helper.getView(R.id.msg_show_red_dot).setVisibility(View.VISIBLE);
            helper.getView(R.id.msg_img).setAlpha(1f);
        }
        // What these child clicks do is decided by whichever item-child listeners the owner has
        // set on the adapter.
        helper.addOnClickListener(R.id.click_message);
        helper.addOnLongClickListener(R.id.click_message);
        helper.addOnClickListener(R.id.delete);
    }
}

/*
 * Shows HelpCate entries as cells with a name and a logo loaded through GlideUtil, and reuses
 * cells through a ViewHolder kept in the tag. Each getView attaches a fresh click listener that
 * captures that position's HelpCate, so a recycled cell opens the category it is currently
 * showing. refresh swaps in a new list reference and redraws, and a null list counts as empty.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.HelpCateListActivity;
import com.obranix.moonfire.bean.HelpCate;
import com.obranix.moonfire.util.GlideUtil;

import java.util.List;

/**
 * Help centre category grid (logo and name); tapping a cell opens that category's article list.
 */
public class HelpCateAdapter extends BaseAdapter {
    /**
     * Used both to load logos and to start the category screen.
     */
    private Context context;
    private List<HelpCate> list;

    public HelpCateAdapter(Context context, List<HelpCate> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference without copying and redraws every cell.
     */
    public void refresh(List<HelpCate> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_cate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final HelpCate helpCate = list.get(position);
        holder.cateName.setText(helpCate.name);
        // The logo URL from the entry is loaded into the cell's ImageView on each bind.
        GlideUtil.loadImageView(context, helpCate.logo, holder.cateLogo);
        // Set on every bind and replaces the listener from the cell's previous use. helpCate is
        // final so the anonymous listener can capture it.
        holder.cateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the category's name as "title" and its id as "cate_id".
                context.startActivity(new Intent(context, HelpCateListActivity.class)
                        .putExtra("title", helpCate.name)
                        .putExtra("cate_id", helpCate.cate_id));
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.cate_layout)
        LinearLayout cateLayout;
        @BindView(R.id.cate_logo)
        ImageView cateLogo;
        @BindView(R.id.cate_name)
        TextView cateName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

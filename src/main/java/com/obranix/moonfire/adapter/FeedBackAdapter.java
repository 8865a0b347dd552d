/*
 * Shows feedback types from a list of Data and reuses cells through a ViewHolder kept in the tag.
 * Each cell's look depends only on Data.isChecked, so changing a selection means updating that
 * Data and redrawing the adapter. A null list gives zero cells.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.Data;

import java.util.List;

/**
 * Grid of feedback types; a checked type has the main colour background, others white. The grid's
 * item click listener toggles the check.
 */
public class FeedBackAdapter extends BaseAdapter {
    /**
     * Used by ViewHolder.bind to look up the text colour.
     */
    private Context context;
    private List<Data> list;

    public FeedBackAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_back, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Data data = list.get(position);
        holder.feedName.setText(data.getName());
        // bind sets both the background and the text colour on every call, so a recycled cell
        // never keeps the previous item's checked look.
        holder.bind(context, data.isChecked());
        return convertView;
    }

    /**
     * Also used by TroubleFeedInfoAdapter, whose cell is the same item_feed_back layout.
     */
    static class ViewHolder {
        @BindView(R.id.choose_layout)
        LinearLayout chooseLayout;
        @BindView(R.id.feed_name)
        TextView feedName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(Context context, boolean checked) {
            // The colour resource ids are set as the background: main_color when checked, white
            // otherwise.
            chooseLayout.setBackgroundResource(checked ? R.color.main_color : R.color.white);
            // The text stays black whether or not the type is checked.
            feedName.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
}

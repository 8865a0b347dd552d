/*
 * Feeds a list of Datas into a classic BaseAdapter widget. Cells are inflated from item_feed_back
 * and recycled through FeedBackAdapter's view-holder class, which is stored as each cell's tag.
 * refresh swaps the whole list and asks the widget to redraw. getCount tolerates a null list, so
 * the adapter can be created before any data arrives.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.Datas;

import java.util.List;

/**
 * Read-only grid of the feedback types of a sent report; types with isChecked == 1 are shown
 * checked, in the same cell as FeedBackAdapter.
 */
public class TroubleFeedInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Datas> list;

    public TroubleFeedInfoAdapter(Context context, List<Datas> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given reference without copying it, then notifies the widget so every visible
     * cell is bound again.
     */
    public void refresh(List<Datas> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget requests no cells and getItem and getView
        // are not reached.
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
        FeedBackAdapter.ViewHolder holder;
        if (convertView != null) {
            // A recycled cell already carries the holder set as its tag below, so its child views
            // are not looked up again.
            holder = (FeedBackAdapter.ViewHolder) convertView.getTag();
        } else {
            // Inflated with a null parent, so the layout_ parameters on the item's root element
            // are not applied by a parent at inflation time.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_back, null);
            holder = new FeedBackAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Datas datas = list.get(position);
        holder.feedName.setText(datas.name);
        // isChecked is an int here: only 1 shows as checked, and any other value, such as 0 or 2,
        // shows as unchecked.
        holder.bind(context, datas.isChecked == 1);
        return convertView;
    }
}

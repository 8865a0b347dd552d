/*
 * Backs a ListView of help articles from a list of HelpList items. getView either reuses the
 * ViewHolder kept in a recycled view's tag or inflates item_help_list and binds a new one. It then
 * shows the item's title and wires the row layout to open WebViewActivity with type "HelpArticle"
 * and the item's article_id. refresh swaps the list and redraws, and a null list counts as zero
 * rows.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.WebViewActivity;
import com.obranix.moonfire.bean.HelpList;

import java.util.List;

public class HelpListAdapter extends BaseAdapter {
    Context context ;
    List<HelpList> list;

    public HelpListAdapter(Context context, List<HelpList> list) {
        this.list = list;
        this.context = context;
    }
    public void  refresh(List<HelpList> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(list == null) {
            return  0 ;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after refresh the same id can name a different item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HelpListAdapter.ViewHolder holder;
        if (convertView != null) {
            holder = (HelpListAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_list, null);
            holder = new HelpListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if(list != null && list.size() > 0){
            final HelpList  helpList = list.get(position);
            holder.helpName.setText(helpList.title);
            // A fresh listener is set on every bind, so a recycled row opens the article now at
            // this position rather than the one it first showed.
            holder.help_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the activity from the adapter's stored context, not from the parent
                    // view's context.
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("type","HelpArticle")
                            .putExtra("article_id",helpList.article_id));
                }
            });

        }
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.help_name)
        TextView helpName;
        @BindView(R.id.help_layout)
        LinearLayout help_layout;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

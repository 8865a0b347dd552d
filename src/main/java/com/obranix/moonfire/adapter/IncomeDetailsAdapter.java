/*
 * Shows income grouped by InvestTop: each row gives the group's createTime, its total with a 元
 * suffix, and a nested ListView that lists the group's own records through
 * IncomeListDetailsAdapter. Rows are recycled through the ViewHolder stored in the view tag, and
 * refresh replaces the list and redraws.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.InvestTop;

import java.util.List;

public class IncomeDetailsAdapter extends BaseAdapter{
    Context context;
    private List<InvestTop> investTopList;
    public IncomeDetailsAdapter(Context context, List<InvestTop> investTopList) {
        this.context = context;
        this.investTopList = investTopList;
    }
    public void  refresh(List<InvestTop> investTopList) {
        this.investTopList = investTopList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the constructor and refresh need a non-null list.
        return investTopList.size();
    }

    @Override
    public Object getItem(int position) {
        return investTopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Only when no view is recycled is income_toplist_item inflated and a ViewHolder built
            // and stored in its tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_toplist_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(investTopList != null && investTopList.size() > 0){
            InvestTop top = investTopList.get(position);
            holder.createTimes.setText(top.createTime);
            // String concatenation, e.g. a total of 1500 is shown as "1500元".
            holder.total.setText(top.total+"元");
            // A new inner adapter over top.list is built on each bind, so a recycled row never
            // shows the records of the group it held before.
            IncomeListDetailsAdapter adapter  = new IncomeListDetailsAdapter(context,top.list);
            holder.incomeListview.setAdapter(adapter);

        }
        return  convertView;
    }


    class ViewHolder {
        @BindView(R.id.create_times)
        TextView createTimes;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.income_list)
        ListView incomeListview;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

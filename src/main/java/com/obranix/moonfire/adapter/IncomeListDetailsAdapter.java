/*
 * Renders the records of one income group, each row an InvestBean; IncomeDetailsAdapter builds one
 * of these per group row for its nested ListView. getView reuses the ViewHolder from the view tag
 * or inflates income_list_item. It then fills the order code, money, vehicle count and creation
 * time. refresh swaps the list and redraws.
 */
package com.obranix.moonfire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.InvestBean;

import java.util.List;

public class IncomeListDetailsAdapter extends BaseAdapter{

    Context context;
    private List<InvestBean> investBeanList;
    public IncomeListDetailsAdapter(Context context, List<InvestBean> investBeanList) {
        this.context = context;
        this.investBeanList = investBeanList;
    }
    public void  refresh(List<InvestBean> investBeanList) {
        this.investBeanList = investBeanList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Reads the list directly, so the list given to the constructor or refresh must not be
        // null here.
        return investBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return investBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they carry no identity across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if(investBeanList != null && investBeanList.size() > 0){
            InvestBean bean = investBeanList.get(position);
            holder.orderCode.setText(bean.order_code);
            // Money gets a leading plus sign, e.g. 25 shows as "+25".
            holder.money.setText("+"+bean.money);
            // The count follows a vehicle-count label, e.g. 3 shows as "车辆数量:3".
            holder.number.setText("车辆数量:"+bean.number);
            holder.createTime.setText(bean.create_time);

        }
        return  convertView;
    }

    class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.create_time)
        TextView createTime;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

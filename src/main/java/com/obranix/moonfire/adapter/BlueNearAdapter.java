/*
 * ListView adapter for BlueNearBean vehicles. Each row shows the vehicle number, the battery with
 * a "%" suffix and the journey with a "km" suffix. Its use view passes the row's vehicle_id and
 * device to an OrderClickListener. A null list gives zero rows, and each row keeps its ViewHolder
 * in the view tag.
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
import com.obranix.moonfire.bean.BlueNearBean;

import java.util.List;

public class BlueNearAdapter extends BaseAdapter {

    List<BlueNearBean> list;
    Context context;
    /**
     * Public, so it can be assigned directly or through setOnButtonClickListener. It is read only
     * when a click happens.
     */
    public OrderClickListener orderClickListener;


    public BlueNearAdapter(Context context, List<BlueNearBean> list) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<BlueNearBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    public void setOnButtonClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bike_point_vehicle_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        if (list != null && list.size() > 0) {
            final BlueNearBean vehicleBean = list.get(i);
            holder.number.setText(vehicleBean.number);
            // The suffixes are appended to the raw strings: battery "80" shows as "80%", and
            // journey "12" shows as "12km".
            holder.battery.setText(vehicleBean.battery + "%");
            holder.journey.setText(vehicleBean.journey + "km");
            // Replaced on every bind. vehicle_id and device are taken from this position's bean,
            // so a recycled view reports the row it currently shows.
            holder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderClickListener != null) {
                        orderClickListener.onOrderClick(vehicleBean.vehicle_id, vehicleBean.device);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.journey)
        TextView journey;
        @BindView(R.id.battery)
        TextView battery;
        @BindView(R.id.use)
        TextView use;
        @BindView(R.id.look_me)
        LinearLayout clickItemVehicle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OrderClickListener {
        void onOrderClick(String vehicleId, String device);
    }
}

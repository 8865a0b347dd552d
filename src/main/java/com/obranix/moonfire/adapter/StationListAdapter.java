/*
 * Binds BikePointVehicle rows into the layout given to the constructor: convert shows the vehicle
 * number, the journey with a km suffix and the battery with a percent sign (e.g. battery 80
 * becomes "80%"), and registers the use button for the adapter's child-click listener.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.BikePointVehicle;

import java.util.List;

public class StationListAdapter extends BaseQuickAdapter<BikePointVehicle,BaseViewHolder> {

    public StationListAdapter(int layoutResId, @Nullable List<BikePointVehicle> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, BikePointVehicle item) {

        helper.setText(R.id.number,item.number);
        helper.setText(R.id.journey,  item.journey+"km");
        helper.setText(R.id.battery, item.battery+"%");
        helper.addOnClickListener(R.id.use);

    }

}

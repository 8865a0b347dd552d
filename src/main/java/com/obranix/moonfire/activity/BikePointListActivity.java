/*
 * Lists the vehicles at one bike point. initView reads fixed_id, lat and lng from the extras, sets
 * up a vertical RecyclerView backed by bikePointVehicleList and posts fixed_id to
 * GETNETWORK_POINT. The response callback refills that same list and refreshes the adapter, or
 * installs an empty view when no rows remain. Tapping an item's "use" button asks for confirmation
 * in StartCarDialog, then opens ScanInfoActivity with the vehicle number and coordinates and
 * closes this screen.
 */
package com.obranix.moonfire.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.StationListAdapter;
import com.obranix.moonfire.bean.BikePointVehicle;
import com.obranix.moonfire.dialog.StartCarDialog;
import com.obranix.moonfire.interfaces.OnAskDialogCallBack;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BikePointListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    private StationListAdapter stationListAdapter;
    /**
     * Bike point id sent as "fixed_id" in the request body.
     */
    private String mFixedId;
    /**
     * Filled only when the intent carries extras, where Bundle.getDouble gives 0.0 for a missing
     * key; forwarded unchanged to ScanInfoActivity.
     */
    private Double lat;
    private Double lng;
    /**
     * Shared between the adapter and the network callback: the adapter is built with this list and
     * later given the same instance through setNewData.
     */
    private List<BikePointVehicle> bikePointVehicleList=new ArrayList<>();
    @Override
    public int getContentViewId() {
        return R.layout.bike_point_vehicle_list;
    }

    @Override
    public void initView() {
        customInit(true);
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle data = getIntent().getExtras();
            if (data!=null){
                mFixedId=data.getString("fixed_id");
                lat=data.getDouble("lat");
                lng=data.getDouble("lng");
            }
        }
        title.setText(getString(R.string.bike_point_list_txt));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        stationListAdapter = new StationListAdapter(R.layout.item_bike_point_vehicle_list,bikePointVehicleList);
        recyclerView.setAdapter(stationListAdapter);
        // The list is requested once per screen creation; initData is empty, so nothing reloads it
        // later.
        networkVehicle();
        stationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                // Fetched before checking which child was clicked so the dialog callback can
                // capture this vehicle.
                BikePointVehicle bikePointVehicle= (BikePointVehicle) baseQuickAdapter.getItem(position);
                // Only the child with id use reacts; any other child click is ignored here.
                if (id==R.id.use){
                    StartCarDialog.createStartCarDialog(BikePointListActivity.this, getString(R.string.start_car_txt), new OnAskDialogCallBack() {
                        @Override
                        public void onokey(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent=new Intent(BikePointListActivity.this,ScanInfoActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("devicenumber",bikePointVehicle.number);
                            // The fixed "2" values for vehicle_status and isRomote are what this
                            // entry path always passes to ScanInfoActivity.
                            bundle.putString("vehicle_status","2");
                            bundle.putString("isRomote","2");
                            bundle.putDouble("lat",lat);
                            bundle.putDouble("lng",lng);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing here means leaving ScanInfoActivity does not return to
                            // this list.
                            finish();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // Only back is wired through @OnClick, and it just closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void networkVehicle(){
        JsonObject jsonObject = new JsonObject();
        // Request body is {"fixed_id": mFixedId}; Gson writes a JSON null when the id is null.
        jsonObject.addProperty("fixed_id",mFixedId);
        try {
            XHttpRequest.getInstance().postRequests(Url.GETNETWORK_POINT, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // An empty response string is ignored entirely, so neither the list nor the
                    // empty view changes.
                    if (!StringUtils.isEmpty(result)){
                        try {
                            // The response can arrive after the screen has closed or been
                            // destroyed; it is dropped then, because onDestroy sets the list to null.
                            if (isFinishing()||bikePointVehicleList==null){
                                return;
                            }
                            String result_status = JsonUtils.getJsonStr(result, "status");
                            // Only a status equal to Constant.DATASUCCESS replaces the rows; any
                            // other status keeps the previous rows, and the size check below still
                            // runs.
                            if (Constant.DATASUCCESS.equals(result_status)) {
                                if (bikePointVehicleList!=null){
                                    // The list is cleared before "data" is examined, so a success
                                    // with empty data leaves zero rows and leads to the empty
                                    // view.
                                    bikePointVehicleList.clear();
                                }
                                String data = JsonUtils.getJsonStr(result, "data");
                                if (!StringUtils.isEmpty(data)){
                                    List<BikePointVehicle> list = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<BikePointVehicle>>() {
                                    }.getType());
                                    bikePointVehicleList.addAll(list);
                                    // The adapter already holds this list instance, so the call
                                    // serves to redraw the rows.
                                    stationListAdapter.setNewData(bikePointVehicleList);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged; the size check after the try still
                            // chooses between the empty view and the visible list.
                            e.printStackTrace();
                        }
                        // Zero rows shows empty_view inside the adapter; otherwise the
                        // RecyclerView is made visible.
                        if (bikePointVehicleList.size()<=0){
                            //空布局
                            stationListAdapter.setEmptyView(LayoutInflater.from(BikePointListActivity.this).inflate(R.layout.empty_view,null));
                        }else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                @Override
                public void failedRequest(String error) {
                    // On failure the list is left as it was and only a toast is shown.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bikePointVehicleList!=null){
            bikePointVehicleList.clear();
            bikePointVehicleList=null;
        }
    }
}

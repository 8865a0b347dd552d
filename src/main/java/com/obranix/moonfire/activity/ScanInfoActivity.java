/*
 * Shows the vehicle the user scanned and starts a rental of it, either remotely through the server
 * or over Bluetooth. initView reads the scan extras and calls getInfoPrice, which posts
 * CHECK_BIKE, fills the text views and stores the vehicle_id. The start button calls unLock, which
 * posts UNLOCK. A failure reply is sent by its data.state to an auth, deposit, violation or
 * recharge screen. A success reply with data.type 0 opens RidingActivity, while type 1 shows a
 * dialog that leads through connectBlueTeeth, unlockDevice and BlueopenLock to the same screen. A
 * loading dialog opened in unLock or BlueopenLock is closed on each reply, error and failure path.
 */
package com.obranix.moonfire.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.SecretProtocolAdapter;
import com.obranix.moonfire.event.OpenOrClose;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ScanInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.battery)
    TextView battery;
    @BindView(R.id.billing)
    TextView billing;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.journey)
    TextView journey;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.start_car)
    Button startCar;
    /**
     * Copied from the launching intent's extras and sent unchanged in the CHECK_BIKE and UNLOCK
     * bodies.
     */
    private String devicenumbers;
    private String isRomotes;
    /**
     * Set only by a successful CHECK_BIKE reply. It is sent as vehicle_id in UNLOCK and passed to
     * RidingActivity. If the start button is pressed before that reply arrives, it is still null.
     */
    private String vehicleIds;
    /**
     * The coordinates are boxed Doubles. With no extras at all they stay null, and the gps value
     * built in unLock becomes "null,null".
     */
    private Double lat;
    private Double lng;
    private BluetoothAdapter blueadapter;
    private String vehicleStatus;

    @Override
    public int getContentViewId() {
        return R.layout.activity_scaninfo;
    }

    @Override
    public void initView() {
        // The Bluetooth SDK is initialized here, before any TbitBle.connect or TbitBle.unlock call
        // made later from the dialog.
        TbitBle.initialize(this, new SecretProtocolAdapter());
        // getDefaultAdapter() returns null on devices without Bluetooth; the dialog's start button
        // then asks for Bluetooth as when it is off.
        blueadapter = BluetoothAdapter.getDefaultAdapter();
        customInit(true);
        title.setText(getString(R.string.scan_info));
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getString returns null for a missing key, and Bundle.getDouble returns
                // 0.0. A scan without coordinates therefore reports "0.0,0.0".
                devicenumbers = bundle.getString("devicenumber");
                isRomotes = bundle.getString("isRomote");
                vehicleStatus = bundle.getString("vehicle_status");
                lat = bundle.getDouble("lat");
                lng = bundle.getDouble("lng");
            }
        }
        // The request is made after the extras are read, because its body uses devicenumbers and
        // isRomotes.
        getInfoPrice();
    }

    private void getInfoPrice() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("number", devicenumbers);
        jsonObject.addProperty("is_remote", isRomotes);
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        XHttpRequest.getInstance().postRequests(Url.CHECK_BIKE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // The reply can arrive after the user has left. A finishing activity is
                        // left alone rather than having its views updated.
                        if (isFinishing()) return;
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            // Only a status equal to Constant.DATASUCCESS fills the screen. Any
                            // other status shows the server's message, and the fields keep their
                            // layout text.
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                // The data object is taken out as a string, and each display value
                                // is read from it by key.
                                String data = JsonUtils.getJsonStr(result, "data");
                                number.setText(JsonUtils.getJsonStr(data, "number"));
                                battery.setText(JsonUtils.getJsonStr(data, "battery"));
                                billing.setText(JsonUtils.getJsonStr(data, "billing"));
                                content.setText(JsonUtils.getJsonStr(data, "content"));
                                // area_id is stored for later screens. The true argument writes it
                                // with commit rather than apply.
                                SPUtils.getInstance().put("area_id", JsonUtils.getJsonStr(data, "area_id"), true);
                                String journeyDescribe = JsonUtils.getJsonStr(data, "journey");
                                // The journey text is shown with a fixed label in front of it.
                                journey.setText("预计行驶:" + journeyDescribe);
                                address.setText(JsonUtils.getJsonStr(data, "city_path"));
                                // This is the only place vehicleIds is set. It is read straight
                                // from the data object rather than through JsonUtils.
                                vehicleIds = object.optJSONObject("data").optString("vehicle_id");
                            } else {
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.start_car})
    public void onViewClicked(View view) {
        // One handler serves both buttons, which are told apart by view id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.start_car:
                // Whatever value vehicleIds holds at this moment is sent, including null.
                unLock(vehicleIds, isRomotes);
                break;
        }
    }

    private void unLock(String vehicleId, String isRomote) {
        // This dialog stays up until one of the reply, error or failure paths below closes it.
        showLoadingDialog(getString(R.string.open_locking));
        JsonObject jsonObject = new JsonObject();
        // member_id is added only when a non-empty value is stored; otherwise the body has no such
        // key.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("is_remote", isRomote);
        jsonObject.addProperty("vehicle_id", vehicleId);
        jsonObject.addProperty("app_type", "1");
        // The brand and the model are joined with two spaces, for example "BrandX  ModelY".
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 0);
        // Longitude comes first. For example, lng 113.25 and lat 23.13 give "113.25,23.13".
        jsonObject.addProperty("gps", lng + "," + lat);
        try {
            XHttpRequest.getInstance().postRequests(Url.UNLOCK, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            if (isFinishing()) return;
                            JSONObject object = new JSONObject(result);
                            if (object != null) {
                                // On a DATAFAILED reply, data.state chooses the next step. "0" and
                                // unknown states show the message, "1" opens AuthActivity marked
                                // isBackAuth, "2" opens DepositActivity with the reply's
                                // setting_id, "3" opens the violation list and "4" opens recharge.
                                // This activity stays open, so the user can return and press start
                                // again.
                                if (Constant.DATAFAILED.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    // If the reply has no data object, optJSONObject returns null
                                    // and this call throws. The catch below then closes the dialog
                                    // and shows the network-error toast.
                                    if ("0".equals(object.optJSONObject("data").optString("state"))) {
                                        ToastUtil.showToast(object.optString("message"));
                                    } else if ("1".equals(object.optJSONObject("data").optString("state"))) {
                                        Intent intent = new Intent(ScanInfoActivity.this, AuthActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isBackAuth", "1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if ("2".equals(object.optJSONObject("data").optString("state"))) {
                                        Intent intent = new Intent(ScanInfoActivity.this, DepositActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isDespoitBack", "1");
                                        bundle.putString("isborrowCar", "1");
                                        bundle.putString("setting_id", object.optJSONObject("data").optString("setting_id"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if ("3".equals(object.optJSONObject("data").optString("state"))) {
                                        startActivity(new Intent(ScanInfoActivity.this, ViolationListActivity.class));
                                    } else if ("4".equals(object.optJSONObject("data").optString("state"))) {
                                        startActivity(new Intent(ScanInfoActivity.this, RechargeActivity.class));
                                    } else {
                                        ToastUtil.showToast(object.optString("message"));
                                    }
                                } else if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    // On success, data.type chooses how the lock opens: 0 means
                                    // the server unlocked it and 1 starts the Bluetooth path. For
                                    // any other type, only the loading dialog is closed.
                                    if (object.optJSONObject("data").optInt("type") == 0) {
                                        ToastUtil.showToast(object.optString("message"));
                                        // OpenOrClose(true) is posted on the default EventBus
                                        // before RidingActivity starts, so subscribers learn that
                                        // a ride has begun.
                                        EventBus.getDefault().post(new OpenOrClose(true));
                                        Intent intent = new Intent(ScanInfoActivity.this, RidingActivity.class);
                                        Bundle bundle = new Bundle();
                                        // vehicle_id comes from this screen, while order_id and
                                        // number come from the reply. finish() removes this
                                        // screen, so going back does not return to it.
                                        bundle.putString("vehicle_id", vehicleIds);
                                        bundle.putString("isPlay", "1");
                                        bundle.putString("order_id", object.optJSONObject("data").optString("order_id"));
                                        bundle.putString("number", object.optJSONObject("data").optString("number"));
                                        bundle.putString("vehicle_status", "1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else if (object.optJSONObject("data").optInt("type") == 1) {
                                        //弹出蓝牙指导dialog;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ScanInfoActivity.this, R.style.activity_dialog);
                                        View dialogView = LayoutInflater.from(ScanInfoActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                        AlertDialog blueDialog = builder.create();
                                        blueDialog.setView(dialogView);
                                        blueDialog.show();
                                        // The tips, start and cancel buttons are looked up in the
                                        // dialog's own view, not in the activity layout.
                                        TextView tips = dialogView.findViewById(R.id.content);
                                        Button startCars = dialogView.findViewById(R.id.start_cars);
                                        Button cancel = dialogView.findViewById(R.id.cancel);
                                        tips.setText(object.optString("message"));
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                blueDialog.dismiss();
                                            }
                                        });
                                        startCars.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Without an adapter, or with Bluetooth off, the
                                                // system Bluetooth settings open and the dialog
                                                // stays up so the user can tap again. Otherwise,
                                                // device, token and order_id are taken from the
                                                // UNLOCK reply held by this listener.
                                                if (blueadapter == null || !blueadapter.isEnabled()) {
                                                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                                    ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                                } else {
                                                    blueDialog.dismiss();
                                                    showLoadingDialog("正在连接蓝牙中,请稍候...");
                                                    connectBlueTeeth(object.optJSONObject("data").optString("device"), object.optJSONObject("data").optString("token"), object.optJSONObject("data").optString("order_id"));
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // A status that is neither failed nor success only closes the
                                    // dialog and shows the server message.
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    }
                }

                @Override
                public void failedRequest(String error) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void connectBlueTeeth(String device, String token, String orderid) {
        // Result code 0 from the connect callback moves on to the unlock command. Any other code
        // closes the loading dialog with a retry message. Bike state updates are received but
        // ignored.
        TbitBle.connect(device, token, new ResultCallback() {
            @Override
            public void onResult(int result) {
                Log.e("连接成功后回应状态码-->", result + "");
                if (result == 0) {
                    //蓝牙解锁;
                    unlockDevice(orderid);
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("蓝牙借车失败，请重新再试");
                }
            }
        }, new StateCallback() {
            @Override
            public void onStateUpdated(BikeState state) {

            }
        });
    }

    private void unlockDevice(String orderId) {
        //发送蓝牙解锁命令;
        TbitBle.unlock(new ResultCallback() {
            @Override
            public void onResult(int result) {
                dismissLoadingDialog();
                if (result == 0) {
                    //解锁上传;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BlueopenLock(orderId);
                        }
                    });
                } else {
                    ToastUtil.showToast("蓝牙操作失败，请稍候再试");
                }
            }
        });
    }

    /**
     * Reports a successful Bluetooth unlock for the order. On success it opens the riding screen
     * the same way a remote unlock does. Status 1001 is handled with the same state codes as a
     * failed remote unlock; any other status, or a reply that cannot be read, closes the loading
     * dialog with a message.
     */
    private void BlueopenLock(String orderId) {
        showLoadingDialog(getString(R.string.open_locking));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", orderId);
        // The body carries only the order id and the fixed status "1".
        jsonObject.addProperty("status", "1");
        XHttpRequest.getInstance().postRequests(Url.BLUEUNLOCKUNLOCK, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null) {
                            // Here the finishing check comes after the parse, so a reply for a
                            // closed screen is still parsed but then dropped.
                            if (isFinishing()) return;
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                                EventBus.getDefault().post(new OpenOrClose(true));
                                Intent intent = new Intent(ScanInfoActivity.this, RidingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("vehicle_id", vehicleIds);
                                bundle.putString("isPlay", "1");
                                bundle.putString("order_id", object.optJSONObject("data").optString("order_id"));
                                bundle.putString("number", object.optJSONObject("data").optString("number"));
                                bundle.putString("vehicle_status", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if (Constant.DATAFAILED.equals(object.optString("status"))) {
                                dismissLoadingDialog();
                                if ("0".equals(object.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                } else if ("1".equals(object.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                    Intent intent = new Intent(ScanInfoActivity.this, AuthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isBackAuth", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("2".equals(object.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                    Intent intent = new Intent(ScanInfoActivity.this, DepositActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("isDespoitBack", "1");
                                    bundle.putString("isborrowCar", "1");
                                    bundle.putString("setting_id", object.optJSONObject("data").optString("setting_id"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("3".equals(object.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                    // States "3" and "4" open their screens through JumpActivitys
                                    // rather than through startActivity directly. Any other state
                                    // only closes the dialog.
                                    JumpActivitys(ViolationListActivity.class);
                                } else if ("4".equals(object.optJSONObject("data").optString("state"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                    JumpActivitys(RechargeActivity.class);
                                }
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A loading dialog left open by a request still in flight is closed along with the
        // activity.
        super.onDestroy();
        dismissLoadingDialog();
    }
}

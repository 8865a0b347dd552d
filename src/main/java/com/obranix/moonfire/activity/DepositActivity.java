/*
 * Lets the user buy a deposit coupon and pay for it with WeChat or Alipay. initView reads the
 * launch extras, requests the coupon list into mcouponList, which backs the list view, and opens a
 * payment-method bottom sheet when a coupon is tapped. The sheet hands the coupon's price, mapped
 * type and ids to wxPays or alipays, which post the same order request with a different
 * payment_mode and pass the server's reply to the matching payment SDK. The back view and the back
 * key leave either by finishing or by going to MainActivity, depending on the isDespoitBack extra.
 */
package com.obranix.moonfire.activity;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.DespoitCouponAdapter;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.bean.DepositCoupon;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 押金界面
 */
public class DepositActivity extends BaseActivity {

    /**
     * Filled by the coupon request callback, shown through the adapter, and indexed by list
     * position in the item click handler.
     */
    private List<DepositCoupon> mcouponList = new ArrayList<>();
    private String settingId;
    private String isDepositAuth;//传1代表押金充值进来的不能返回登录界面
    private String vehicleAreaIds;
    /**
     * When "1", a successful Alipay payment only finishes this screen; any other value, null
     * included, calls JumpKillActivitys with MainActivity.
     */
    private String isborrowCar;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    private DespoitCouponAdapter couponAdapter;
    private String currentMoney;
    private String couponId;
    private String settingIds;

    @Override
    public int getContentViewId() {
        return R.layout.activity_despoit;
    }


    @Override
    public void initView() {
        customInit(true);
        // Missing extras leave all four fields null, which the back and payment paths treat as not
        // "1".
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                settingId = bundle.getString("setting_id");
                isDepositAuth = bundle.getString("isDespoitBack");
                vehicleAreaIds = bundle.getString("vehicle_area_id");
                isborrowCar = bundle.getString("isborrowCar");
            }
        }
        title.setText(getString(R.string.deponsit_titles));
        // The request is sent before the adapter exists; the response handler guards against a
        // null adapter and fills mcouponList, the list passed to the adapter below.
        getCoupon();
        couponAdapter = new DespoitCouponAdapter(this, mcouponList);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Coupon type "1" is sent as pay type "2" and every other type as "5"; for example
                // a type "1" coupon priced "99" opens the sheet with ("99", "2", its ids).
                if (mcouponList != null && mcouponList.size() > 0) {
                    DepositCoupon coupon = mcouponList.get(position);
                    String sell_price = coupon.sell_price;//押金券价格
                    String type = coupon.type;
                    String ids = coupon.ids;
                    String types;
                    if (type.equals("1")) {
                        types = "2";
                    } else {
                        types = "5";
                    }
                    createPayDialog(sell_price, types, ids);

                }
            }
        });
    }

    /**
     * 获取押金充值券
     */
    private void getCoupon() {
        // Clearing first keeps a repeated call from appending to the previous list.
        if (mcouponList != null && mcouponList.size() > 0) {
            mcouponList.clear();
        }
        // The coupon list is requested with an empty body.
        XHttpRequest.getInstance().postRequests(Url.COUPON, "", new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {

                // An empty reply changes nothing on screen.
                if (!StringUtils.isEmpty(result)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        //用户已经退出界面时 不能处理
                        if (jsonObject != null && !isFinishing()) {
                            // Only a status equal to Constant.DATASUCCESS is read; a non-empty
                            // data string is parsed with Gson into DepositCoupon objects.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                String data = JsonUtils.getJsonStr(result, "data");
                                if (!StringUtils.isEmpty(data)) {
                                    List<DepositCoupon> couponData = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<DepositCoupon>>() {
                                    }.getType());
                                    if (couponData != null && couponData.size() > 0) {
                                        mcouponList.addAll(couponData);
                                        if (couponAdapter != null) {
                                            couponAdapter.refresh(mcouponList);
                                        }
                                        listView.setVisibility(View.VISIBLE);
                                    } else {
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure is only logged; the visibility step below still runs.
                        e.printStackTrace();
                    }

                    // This final step sets the list and empty view from the list size alone,
                    // overriding the choices above, and it runs even when the screen is finishing.
                    if (mcouponList.size() <= 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failedRequest(String errorinfo) {
                // A network failure only shows a toast; the list and empty view keep their current
                // state.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    @Override
    public void initData() {

    }


    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        // The isDespoitBack extra decides where back leads: "1" only finishes, any other value
        // calls JumpActivitys with MainActivity and then finishes.
        switch (view.getId()) {
            case R.id.back:
                if ("1".equals(isDepositAuth)) {
                    finish();
                } else {
                    JumpActivitys(MainActivity.class);
                    finish();
                }
                break;
        }
    }

    /**
     * 创建支付方式
     */
    private void createPayDialog(String sell_price, String types, String ids) {

        // The sheet shows the coupon price and lets one of two check boxes pick the payment
        // method.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        Button pay = inflate.findViewById(R.id.pay);
        ImageView close = inflate.findViewById(R.id.close);//关闭支付方式
        LinearLayout click_zfb = inflate.findViewById(R.id.click_zfb);
        LinearLayout click_wx = inflate.findViewById(R.id.click_wx);
        TextView show_dialog_money = inflate.findViewById(R.id.show_dialog_money);
        CheckBox cb_zfb = inflate.findViewById(R.id.cb_zfb);
        CheckBox cb_wx = inflate.findViewById(R.id.cb_wx);
        show_dialog_money.setText(sell_price);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //选择支付宝
        click_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        //选择微信
        click_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        // A tap on a check box toggles it before this listener runs, so setting it back to true
        // keeps a tap on the already checked box from clearing it, and at most one method stays
        // checked.
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });

        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WeChat is tested first; with neither box checked the tap does nothing and the
                // sheet stays open.
                if (cb_wx.isChecked()) {
                    dialog.dismiss();
                    wxPays(sell_price, types, ids);
                } else if (cb_zfb.isChecked()) {
                    dialog.dismiss();
                    alipays(sell_price, types, ids);
                }
            }
        });
        dialog.setContentView(inflate);
        // Touches outside do not close the sheet; the close icon dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 微信充值押金
     */
    private void wxPays(String sell_price, String types, String ids) {
        // The body carries the mapped type, payment_mode "2", the price as money and the coupon
        // ids, for example type "2", money "99"; member_id and area_id are added only when stored
        // and left out otherwise.
        showLoadingDialog("请稍候...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", types);
        jsonObject.addProperty("payment_mode", "2");//2微信支付 3支付宝支付
        jsonObject.addProperty("money", sell_price);
        jsonObject.addProperty("ids", ids);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            jsonObject.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }

        XHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The dialog is not dismissed when the screen is finishing.
                        if (jsonObject != null && !isFinishing()) {//用户已经退出界面时 不能处理
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                final IWXAPI api = WXAPIFactory.createWXAPI(DepositActivity.this, Constant.WXAppID, true);
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast("没有安装微信客户端");
                                }
                                // Each PayReq field is copied from the same-named key of the
                                // reply's data object, with package going into packageValue.
                                PayReq request = new PayReq();
                                String appid = jsonObject.optJSONObject("data").optString("appid");
                                String partnerid = jsonObject.optJSONObject("data").optString("partnerid");
                                String prepayid = jsonObject.optJSONObject("data").optString("prepayid");
                                String packages = jsonObject.optJSONObject("data").optString("package");
                                String noncestr = jsonObject.optJSONObject("data").optString("noncestr");
                                String timestamp = jsonObject.optJSONObject("data").optString("timestamp");
                                String sign = jsonObject.optJSONObject("data").optString("sign");

                                request.appId = appid;
                                request.partnerId = partnerid;
                                request.prepayId = prepayid;
                                request.packageValue = packages;
                                request.nonceStr = noncestr;
                                request.timeStamp = timestamp;
                                // extData comes back with the WeChat pay response and marks the
                                // result as a deposit payment.
                                request.extData = "DepositPay";
                                request.sign = sign;
                                api.sendReq(request);
                            } else {
                                // On any other status the server's message is shown.
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON closes the loading dialog and shows the
                        // network error.
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorinfo) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 支付宝充值押金
     */
    private void alipays(String sell_price, String types, String ids) {
        // Same request as wxPays except for payment_mode "3".
        showLoadingDialog("请稍候...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", types);
        jsonObject.addProperty("payment_mode", "3");//2微信支付 3支付宝支付
        jsonObject.addProperty("money", sell_price);
        jsonObject.addProperty("ids", ids);

        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            jsonObject.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {//用户已经退出界面时 不能处理
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                // The Alipay app must be installed; otherwise only a toast is
                                // shown and no payment starts.
                                if (MyUtil.checkAliPayInstalled(DepositActivity.this)) {
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {

                                            // payV2 blocks until the user finishes paying, so it
                                            // runs on a new thread; it gets data.contents as the
                                            // order string, and true lets the SDK show its own
                                            // loading view.
                                            try {
                                                // 构造PayTask 对象
                                                PayTask alipay = new PayTask(DepositActivity.this);
                                                // 调用支付接口，获取支付结果
                                                String order_info = jsonObject.getJSONObject("data").optString("contents");
                                                final Map<String, String> res = alipay.payV2(order_info, true);

                                                // The result is handled back on the UI thread
                                                // because it shows toasts and may finish the screen.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //根据返回参数信息，进行判断
                                                        String mResult = new PayResult(res).getResultStatus();
                                                        // A status equal to Constant.ALIPAY_CODE counts as
                                                        // paid: REFRESH_WALLET_LIST is posted on EventBus,
                                                        // then isborrowCar chooses between finishing and
                                                        // JumpKillActivitys with MainActivity; any other
                                                        // status shows the failure toast.
                                                        if (Constant.ALIPAY_CODE.equals(mResult)) {
                                                            EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                                                            ToastUtil.showToast(getString(R.string.pay_success));
                                                            if ("1".equals(isborrowCar)) {
                                                                finish();
                                                            } else {
                                                                JumpKillActivitys(MainActivity.class);
                                                            }

                                                        } else {
                                                            ToastUtil.showToast(getString(R.string.pay_failed));
                                                        }
                                                    }
                                                });
                                            } catch (JSONException e) {
                                                // If data cannot be read, the error is only logged
                                                // on the worker thread and no toast appears.
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    new Thread(payRunnable).start();
                                } else {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                }
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorinfo) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back view and returns true, so the default
        // back handling does not also run; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(isDepositAuth)) {
                finish();
            } else {
                JumpActivitys(MainActivity.class);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Lets a user top up a balance and pay for it through WeChat or Alipay. Preset amounts are fetched
 * from the server and shown in a three-column grid, and tapping a preset copies its amount into
 * the editable field. On pay, a user with no stored "card" value is sent to AuthActivity;
 * otherwise an order is posted to Url.PAY and the reply is handed to the WeChat SDK or to Alipay's
 * PayTask, depending on which checkbox is ticked. currentPosition is shared by the item-click
 * listener and the adapter's convert callback, so the highlighted tile follows the last tap. A
 * successful Alipay result posts REFRESH_WALLET_LIST on EventBus and closes the screen.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.TopUpAdapter;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.bean.TopUp;
import com.obranix.moonfire.okhttp.OkHttpRequest;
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
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.editText)
    EditText rechageMoney;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Backing list for topUpAdapter. getTopUp clears and refills it from the response, and item
     * clicks index into it, so its order must match the grid.
     */
    private List<TopUp> topUpList = new ArrayList<>();
    private TopUpAdapter topUpAdapter;
    private String type;
    /**
     * Last accepted amount text. The TextWatcher puts it back when new input starts with "0".
     */
    private String money;
    /**
     * Index of the highlighted preset tile, read by the convert callback. It starts at 0 to match
     * getTopUp, which puts the first preset's amount into the field.
     */
    private int currentPosition = 0;


    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getResources().getString(R.string.recharge_title));
        // Presets are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        topUpAdapter = new TopUpAdapter(this, topUpList);
        mRecyclerView.setAdapter(topUpAdapter);
        // Rejects a leading zero. If the trimmed text starts with "0" it is replaced by the
        // previous money value, so typing "05" after "50" puts "50" back. Otherwise the text
        // becomes the new money. Empty text is skipped and money keeps its old value. When money
        // has never been set, a leading "0" clears the field.
        rechageMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(rechageMoney.getText().toString().trim())) {
                    if (rechageMoney.getText().toString().trim().startsWith("0")) {
                        rechageMoney.setText(money);
                        money = rechageMoney.getText().toString().trim();
                    } else {
                        money = rechageMoney.getText().toString().trim();
                    }
                }
            }
        });

        getTopUp();
        topUpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the tapped index and copies that preset's money into the field, which
                // also passes through the TextWatcher. It then redraws every item so that convert
                // moves the highlight.
                currentPosition = position;
                rechageMoney.setText(topUpList.get(position).money);
                topUpAdapter.notifyDataSetChanged();
            }
        });

        // Runs for each bound item. Only the item at currentPosition gets the selected background,
        // so the notifyDataSetChanged after a click leaves exactly one tile highlighted.
        topUpAdapter.setItemSelectedCallBack(new TopUpAdapter.ItemSelectedCallBack() {
            @Override
            public void convert(BaseViewHolder helper, int position) {
                LinearLayout linearLayout = helper.getView(R.id.main_topup);
                if (position == currentPosition) {
                    linearLayout.setBackgroundResource(R.drawable.bg_recharge_select);
                } else {
                    linearLayout.setBackgroundResource(R.drawable.bg_recharge_select_un);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Posts an empty body to Url.TOPUP. When status equals Constant.DATASUCCESS and data is
     * non-empty, data is parsed into TopUp objects. A non-empty list fills the grid and puts the
     * first amount into the field; an empty or null result hides the grid. Other statuses or empty
     * data change nothing, and a failed request only shows a toast.
     */
    private void getTopUp() {
        // Cleared before the request, so calling this again replaces the presets instead of
        // appending duplicates.
        if (topUpList != null) {
            topUpList.clear();
        }
        OkHttpRequest.getInstance().postRequests(Url.TOPUP, "",
                new OkHttpRequest.XCallBack() {

                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            String code = JsonUtils.getJsonStr(result, "status");
                            if (Constant.DATASUCCESS.equals(code)) {
                                String data = JsonUtils.getJsonStr(result, "data");
                                if (!StringUtils.isEmpty(data)) {
                                    List<TopUp> topUps = JsonUtils.jsonStrToList(data, new TypeToken<ArrayList<TopUp>>() {
                                    }.getType());
                                    if (topUps != null && topUps.size() > 0) {
                                        topUpList.addAll(topUps);
                                        // The adapter is given the same list object that item
                                        // clicks read from, so positions stay consistent.
                                        topUpAdapter.setNewData(topUpList);
                                        rechageMoney.setText(topUpList.get(0).money);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void failedRequest(String error) {
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                });
    }


    /**
     * Each checkbox and its surrounding row both route to changeType, so a tap on either one
     * selects the same payment option.
     */
    @OnClick({R.id.back, R.id.cb_zfb, R.id.clickZfb, R.id.cb_wx, R.id.click_wx, R.id.click_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cb_zfb:
                changeType(2);
                break;
            case R.id.clickZfb:
                changeType(2);
                break;

            case R.id.cb_wx:
                changeType(1);
                break;
            case R.id.click_wx:
                changeType(1);
                break;


            case R.id.click_pay:
                // An amount is required before anything else; the check is on the raw text.
                // Without a stored "card" value, the user is sent to AuthActivity with isBackAuth
                // "1" and no payment starts. If neither box is checked, the tap does nothing.
                if (!StringUtils.isEmpty(rechageMoney.getText().toString())) {
                    if (StringUtils.isEmpty(SPUtils.getInstance().getString("card"))) {
                        Intent intent = new Intent(this, AuthActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("isBackAuth", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }
                    if (cbWx.isChecked()) {
                        startWxPay();
                    } else if (cbZfb.isChecked()) {
                        startZfbPay();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.pay_txt3));
                }
                break;
        }
    }

    /**
     * 切换支付方式 (1 微信, 2 支付宝)
     */
    private void changeType(int type) {
        // Any value other than 1 selects the second option. Both boxes are set explicitly, which
        // overrides the toggle a CheckBox applies to itself on tap, so a tap on an already-checked
        // box leaves it checked and the other one cleared.
        if (1 == type) {
            this.type = "1";
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
        } else {
            this.type = "2";
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
        }
    }

    /**
     * 微信支付
     */
    private void startWxPay() {
        // Shows a loading dialog and posts payment_mode "2", the field's amount and type "1" to
        // Url.PAY, adding member_id and area_id only when they are stored. On success it builds a
        // WeChat PayReq from the data object and sends it; the outcome of the payment is not
        // handled in this method. The dialog is dismissed on success, on a server error status, on
        // a parse error and on a failed request.
        showLoadingDialog(getResources().getString(R.string.paying));

        JsonObject params = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        params.addProperty("payment_mode", "2");
        params.addProperty("money", rechageMoney.getText().toString());
        params.addProperty("type", "1");

        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            params.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }

        XHttpRequest.getInstance().postRequests(
                Url.PAY, params.toString(), new XHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject != null) {
                                    // Skips all UI work when the activity is already closing.
                                    if (!isFinishing()) {
                                        // 成功 参数：status message data
                                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                            dismissLoadingDialog();
                                            //使用微信支付
                                            IWXAPI msgApi = WXAPIFactory.createWXAPI(RechargeActivity.this, Constant.WXAppID, true);
                                            // A missing app only raises a toast; the request is
                                            // still built and sent.
                                            if (!msgApi.isWXAppInstalled()) {
                                                ToastUtil.showToast(getString(R.string.wx_installed));
                                            }
                                            PayReq req = new PayReq();
                                            // Each field is read with getString, so any missing
                                            // key in data throws a JSONException, which the catch
                                            // below turns into a net_error toast.
                                            req.appId = jsonObject.getJSONObject("data").getString("appid");
                                            req.partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                                            req.prepayId = jsonObject.getJSONObject("data").getString("prepayid");
                                            req.packageValue = jsonObject.getJSONObject("data").getString("package");
                                            req.nonceStr = jsonObject.getJSONObject("data").getString("noncestr");
                                            req.timeStamp = jsonObject.getJSONObject("data").getString("timestamp");
                                            // extData is carried with the request so the result of
                                            // this payment can be told apart from others.
                                            req.extData = "RechargePay";
                                            req.sign = jsonObject.getJSONObject("data").getString("sign");
                                            msgApi.sendReq(req);
                                        } else {
                                            dismissLoadingDialog();
                                            ToastUtil.showToast(jsonObject.optString("message"));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(getString(R.string.net_error));
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failedRequest(String error) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
        );
    }

    /**
     * 支付宝充值
     */
    private void startZfbPay() {
        // Sends the same request as startWxPay but with payment_mode "3". The order string in
        // data.contents is passed to Alipay's PayTask.payV2, which blocks until the user leaves
        // the Alipay flow and so runs on a new thread.
        showLoadingDialog(getString(R.string.paying));
        JsonObject params = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        params.addProperty("payment_mode", "3");
        params.addProperty("money", rechageMoney.getText().toString());
        params.addProperty("type", "1");

        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            params.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }
        XHttpRequest.getInstance().postRequests(
                Url.PAY, params.toString(), new XHttpRequest.XCallBack() {

                    @Override
                    public void onResponse(String result) {

                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject != null) {
                                    if (!isFinishing()) {
                                        // 成功 参数：status message data
                                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                            dismissLoadingDialog();
                                            if (!MyUtil.checkAliPayInstalled(RechargeActivity.this)) {
                                                ToastUtil.showToast(getString(R.string.zfb_installed));
                                            }

                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // 构造PayTask 对象
                                                        PayTask alipay = new PayTask(RechargeActivity.this);
                                                        // 调用支付接口，获取支付结果
                                                        Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").getString("contents"), true);

                                                        // The result is handled back on the UI thread, where
                                                        // the toasts, the EventBus post and finish run.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PayResult payResult = new PayResult(result);
                                                                payResult.getResult();
                                                                String resultStatus = payResult.getResultStatus();
                                                                // Only a resultStatus equal to Constant.ALIPAY_CODE
                                                                // counts as paid: the wallet list is told to refresh
                                                                // and the screen closes. Any other status shows
                                                                // pay_failed and keeps the screen open.
                                                                if (Constant.ALIPAY_CODE.equals(resultStatus)) {
                                                                    ToastUtil.showToast(getString(R.string.pay_success));
                                                                    EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                                                                    finish();
                                                                } else {
                                                                    ToastUtil.showToast(getString(R.string.pay_failed));
                                                                }
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // Exceptions here, such as from payV2 or a missing
                                                        // contents key, are only printed, and no toast is
                                                        // shown.
                                                        e.printStackTrace();
                                                    }
                                                }
                                            };

                                            // 在子线程中发起支付
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            dismissLoadingDialog();
                                            ToastUtil.showToast(jsonObject.optString("message"));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(getString(R.string.net_error));
                                e.printStackTrace();
                            }
                        }


                    }

                    @Override
                    public void failedRequest(String error) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
        );
    }


}

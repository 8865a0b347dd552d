/*
 * Takes a deposit for a children's stroller. The amount comes from the launching intent, and the
 * user picks WeChat Pay or Alipay with two checkboxes that are kept mutually exclusive. On confirm
 * it first posts an unlock request for the stroller number. Only when that request reports success
 * does it check which box is ticked and call wxPays or alipays. Each of those posts the stroller
 * number and a payment mode to the pay endpoint and hands the returned order data to the matching
 * payment SDK. The amount label, stroller number and the member id stored in SPUtils are the state
 * these steps share.
 */
package com.obranix.moonfire.walkbaby;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.BaseActivity;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.event.OpenOrCloseBaby;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 儿童车押金充值
 */

public class WalkBabyDespoitActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    /**
     * Checked means WeChat Pay; after any tap on either payment option, changeType leaves exactly
     * one of this and cbZfb checked.
     */
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    /**
     * Checked means Alipay; its state is read only after the unlock request succeeds.
     */
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    /**
     * Shows the amount from the intent; its text is read back and passed to the pay method chosen
     * after unlock.
     */
    @BindView(R.id.money)
    TextView money;


    private Double lat, lng;
    /**
     * devicenumbers and isRomotes come from the launching intent; vehicleStatus and vehicleIds are
     * never assigned.
     */
    private String isRomotes, vehicleStatus, vehicleIds,devicenumbers;


    @Override
    public int getContentViewId() {
        return R.layout.activity_walkbaby_despoit;
    }


    /**
     * Sets the title and copies the intent extras into fields; a missing key leaves its field null
     * and the amount label empty.
     */
    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.walkbabydeponsit_titles));
        // BabyCaptureActivity puts the scanned stroller's number and the amount from its price rule.
        if (getIntent().getExtras() != null) {
            devicenumbers = getIntent().getExtras().getString("devicenumber");
            isRomotes = getIntent().getExtras().getString("isRomote");
            money.setText(getIntent().getExtras().getString("money"));
        }
    }

    @Override
    public void initData() {

    }


    /**
     * A row and its checkbox select the same payment method, so tapping either gives the same
     * result; confirm starts the unlock-then-pay chain.
     */
    @OnClick({R.id.back, R.id.click_wx, R.id.cb_wx, R.id.click_zfb, R.id.cb_zfb, R.id.click_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_zfb:
                changeType(2);
                break;
            case R.id.cb_zfb:
                changeType(2);
                break;
            case R.id.click_wx:
                changeType(1);
                break;
            case R.id.cb_wx:
                changeType(1);
                break;
            // Unlocks the stroller on the server, then pays with the checked method.
            case R.id.click_yes:
                // Payment starts only from this request's success callback, so if the unlock fails
                // no pay request is sent.
                unLock(null, isRomotes);
                break;
        }
    }

    private void connectBlueTeeth() {

    }

    /**
     * Posts the stroller number, the remote flag and device details to the unlock endpoint. On a
     * success status it dispatches to wxPays or alipays by the checked box, passing the amount
     * label's text. Any other status shows the server's message, and a parse error is only
     * printed.
     */
    private void unLock(String lat, String isRemote) {
        JsonObject jb = new JsonObject();
        // member_id is left out of the body when none is stored, rather than sent as an empty
        // value.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jb.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jb.addProperty("is_remote", isRemote);
        jb.addProperty("number", devicenumbers);
        jb.addProperty("app_type", "1");
        // Brand and model are joined by two spaces, so a brand "X" and model "Y" give "X  Y".
        jb.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jb.addProperty("app_version", MyUtil.getAppInfo(this));
        jb.addProperty("type", 0);
        XHttpRequest.getInstance().postRequests(Url.PAYUNLOCK, jb.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String res) {
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject != null) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // WeChat is tested first, so it wins if both boxes are checked; if
                                // neither is checked the unlock still succeeds but nothing further
                                // happens.
                                if (cbWx.isChecked()) {
                                    wxPays(money.getText().toString());
                                } else if (cbZfb.isChecked()) {
                                    alipays(money.getText().toString());
                                }
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String e) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Type 1 checks WeChat and unchecks Alipay; any other value does the reverse, so changeType(2)
     * leaves only cbZfb checked. These codes are local to this screen and differ from the
     * payment_mode values sent to the server.
     */
    private void changeType(int type) {
        if (1 == type) {
            cbWx.setChecked(true);
            cbZfb.setChecked(false);
        } else {
            cbWx.setChecked(false);
            cbZfb.setChecked(true);
        }
    }

    /**
     * 微信充值
     *
     * @param money
     */
    private void wxPays(String money) {
        // Every path out of the response must dismiss this dialog. While the activity is
        // finishing, it stays shown.
        showLoadingDialog(getString(R.string.paying));
        // Requests a WeChat order for this stroller with payment mode "2", the stored member id
        // and the stroller number; on success the response's data object supplies every PayReq
        // field.
        JsonObject jb = new JsonObject();
        jb.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        jb.addProperty("payment_mode", "2");
        jb.addProperty("number", devicenumbers);
        XHttpRequest.getInstance().postRequests(Url.BABYPAY, jb.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String res) {
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // While the activity is finishing, the response is ignored entirely, so no
                        // WeChat request is sent.
                        if (jsonObject != null && !WalkBabyDespoitActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                dismissLoadingDialog();
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(WalkBabyDespoitActivity.this, Constant.WXAppID, true);
                                // A missing WeChat app only shows a toast; the request is still
                                // built and sent.
                                if (!msgApi.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                PayReq request = new PayReq();
                                // Any missing key in "data" throws JSONException; no payment
                                // starts and the catch tells the user.
                                request.appId = jsonObject.getJSONObject("data").getString("appid");
                                request.partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                                request.prepayId = jsonObject.getJSONObject("data").getString("prepayid");
                                request.packageValue = jsonObject.getJSONObject("data").getString("package");
                                request.nonceStr = jsonObject.getJSONObject("data").getString("noncestr");
                                request.timeStamp = jsonObject.getJSONObject("data").getString("timestamp");
                                // The WeChat SDK echoes extData back in its pay response, which
                                // marks where this payment started.
                                request.extData = "WalkBaby";
                                request.sign = jsonObject.getJSONObject("data").getString("sign");
                                // Hands the signed order to the WeChat app; this class does not
                                // wait for the outcome and does not finish the screen on this
                                // path.
                                msgApi.sendReq(request);
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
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

    /**
     * 支付宝充值
     *
     * @param money
     */
    private void alipays(String money) {
        // Makes the same request as wxPays but with payment mode "3"; on success the Alipay SDK
        // pays from the order string in data.contents.
        showLoadingDialog(getString(R.string.paying));
        JsonObject jb = new JsonObject();
        jb.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        jb.addProperty("payment_mode", "3");
        jb.addProperty("number", devicenumbers);

        XHttpRequest.getInstance().postRequests(Url.BABYPAY, jb.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String res) {
                if (!StringUtils.isEmpty(res)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject != null && !WalkBabyDespoitActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // The dialog closes before the Alipay SDK opens its own payment
                                // screen.
                                dismissLoadingDialog();
                                // As on the WeChat path, a missing app only shows a toast and
                                // payment still proceeds.
                                if (!MyUtil.checkAliPayInstalled(WalkBabyDespoitActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                }
                                // payV2 blocks until the user finishes in Alipay, so it runs on a
                                // separate thread instead of the main thread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            PayTask alipay = new PayTask(WalkBabyDespoitActivity.this);
                                            // The second argument asks the SDK to show its own
                                            // loading UI. A missing data or contents throws here,
                                            // and the catch below only prints it, so the user sees
                                            // no message.
                                            final Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").getString("contents"), true);
                                            // Parsing the result, showing toasts and navigating
                                            // all touch the UI, so this work is posted back to the
                                            // main thread.
                                            WalkBabyDespoitActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayResult payResult = new PayResult(result);
                                                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                                                    String resultStatus = payResult.getResultStatus();

                                                    // Any status other than Constant.ALIPAY_CODE,
                                                    // including a user cancel, is treated as failure and
                                                    // keeps this screen open.
                                                    if (TextUtils.equals(resultStatus, Constant.ALIPAY_CODE)) {
                                                        // 判断resultStatus 为9000则代表支付成功
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        // On success the riding screen opens,
                                                        // OpenOrCloseBaby subscribers receive true, and only
                                                        // then does this screen finish.
                                                        WalkBabyDespoitActivity.this.JumpActivitys(WalkBabyRidingActivity.class);
                                                        EventBus.getDefault().post(new OpenOrCloseBaby(true));
                                                        WalkBabyDespoitActivity.this.finish();
                                                    } else {
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };

                                // A new thread is started for each payment attempt.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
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
}

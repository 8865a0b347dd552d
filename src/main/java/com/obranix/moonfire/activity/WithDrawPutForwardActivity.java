/*
 * Runs a withdrawal screen. On start it loads the withdrawable balance into the balance label and
 * saves the member's mobile under the SPUtils key "mobiles". Pressing withdraw checks the amount,
 * then follows the checked method. For Alipay it fetches auth info from the server, runs AuthTask
 * on a worker thread and returns the result through mHandler. For WeChat it sends a SendAuth
 * request and waits for a WxCode event. Either path then asks the server to text a code to the
 * saved mobile, shows a six-digit entry dialog, and posts the withdrawal with amount, payment
 * mode, account data and code.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.alipay.AuthResult;
import com.obranix.moonfire.bean.WxCode;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.VerificationCodeInput;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */

public class WithDrawPutForwardActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cb_zfb)
    CheckBox cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.with_moneys)
    EditText withMoneys;
    @BindView(R.id.show_balance)
    TextView showBalance;
    @BindView(R.id.withdraw)
    Button withdraw;
    @BindView(R.id.right_img)
    ImageView rightImg;

    /**
     * Recreated on every WeChat withdraw click; the code it yields comes back as a WxCode event
     * handled by onMessageEvent, not through this field.
     */
    private IWXAPI wxApi;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // msg.obj is the Map returned by AuthTask.authV2 in getAuthResultFromAuthInfo.
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                // 判断resultStatus 为9000且result_code
                // 为200则代表授权成功，具体状态码代表含义可参考授权接口文档
                if (TextUtils.equals(authResult.getResultStatus(), Constant.ALIPAY_CODE) && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Log.e("返回code:", authResult.getAuthCode());
                    ToastUtil.showToast("授权成功");
                    // The Alipay auth code is carried through the SMS step and finally sent as
                    // payee_account by submitWithDrawZfb.
                    getSms(authResult.getAuthCode());
                } else {
                    // 判断resultStatus 为非"9000"则代表可能操作失败
                    // 当授权失败的时候获取auth_code 为空
                    String result = authResult.getAuthCode();
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.showToast(authResult.getResult());
                    } else {
                        ToastUtil.showToast(authResult.getResult());
                    }
                }
            }
        }
    };


    @Override
    public int getContentViewId() {
        return R.layout.act_withdraw_put_forward;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The guard prevents a second registration, which EventBus rejects with an exception, if
        // initView runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true);
        title.setText(getString(R.string.withdrawputforwordtitle));
        rightImg.setImageResource(R.drawable.more);
        rightImg.setVisibility(View.VISIBLE);

        // Both requests run independently. The mobile saved by getContractMemberInfo is the
        // account getSms and getSmsWx later send the code to.
        getBalanaceInfo();
        getContractMemberInfo();

        // Only swaps the button background between active and gray by whether the field has text.
        // It does not disable the button, so an empty amount is still caught in onViewClicked.
        withMoneys.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    withdraw.setBackgroundResource(R.drawable.yellow_gradient);
                } else {
                    withdraw.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });
    }

    /**
     * 提现余额信息
     */
    private void getBalanaceInfo() {
        // Posts an empty body with the member token. DATASUCCESS shows data.balance; DATAFAILED
        // toasts the message; BACKLOGIN clears every saved preference, toasts, opens login and
        // finishes. Any other status, an empty response or a failed request leaves the label
        // unchanged.
        XHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWBALANCE, "", new XHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String errorMsg) {

            }

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            // The response can arrive after the user has left; skipping UI work on
                            // a finishing activity avoids touching a closing screen.
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    JSONObject jsonObjects = jsonObject.optJSONObject("data");
                                    // This text is also what the all-withdraw button copies into
                                    // the amount field.
                                    showBalance.setText(jsonObjects.optString("balance"));
                                } else if (Constant.DATAFAILED.equals(jsonObject.optString("status"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if (Constant.BACKLOGIN.equals(jsonObject.optString("status"))) {
                                    // Clearing all preferences also removes the saved mobile
                                    // before the user is sent to log in again.
                                    SPUtils.getInstance().clear();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    JumpKillActivitys(LoginActivity.class);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 登陆用户信息
     */
    private void getContractMemberInfo() {
        // Same status handling as getBalanaceInfo, but success only saves data.mobile, with
        // nothing shown on screen.
        XHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new XHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String errorBody) {

            }

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    JSONObject jsonObjects = jsonObject.optJSONObject("data");
                                    // getSms and getSmsWx read this key as the SMS account. If
                                    // this request fails, they use whatever value the key already
                                    // held.
                                    SPUtils.getInstance().put("mobiles", jsonObjects.optString("mobile"));
                                } else if (Constant.DATAFAILED.equals(jsonObject.optString("status"))) {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                } else if (Constant.BACKLOGIN.equals(jsonObject.optString("status"))) {
                                    SPUtils.getInstance().clear();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    JumpKillActivitys(LoginActivity.class);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 监听点击事件
     *
     * @param view 控件
     */
    @OnClick({R.id.back, R.id.click_zfb, R.id.cb_zfb, R.id.click_wx, R.id.cb_wx, R.id.withdraw, R.id.all_withdraw, R.id
            .right_img})
    public void onViewClicked(View view) {
        // A single entry point for every bound click, dispatched on the view id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The row and the checkbox both select Alipay. Setting both boxes by hand keeps the
            // two methods exclusive once either is tapped.
            case R.id.click_zfb:
            case R.id.cb_zfb:
                cbWx.setChecked(false);
                cbZfb.setChecked(true);
                break;
            case R.id.click_wx:
            case R.id.cb_wx:
                cbWx.setChecked(true);
                cbZfb.setChecked(false);
                break;
            case R.id.right_img:
                /**
                 * 跳转到记录页面
                 */

                JumpActivitys(WithDrawRecordListActivity.class);
                break;
            case R.id.all_withdraw:
                // Copies the label text verbatim, e.g. "12.50". If the balance never loaded, the
                // label's initial text is copied instead.
                withMoneys.setText(showBalance.getText().toString());
                break;
            case R.id.withdraw:
                // Trimming means an amount of only spaces counts as empty.
                String withMoney = withMoneys.getText().toString().trim();
                if (StringUtils.isEmpty(withMoney)) {
                    ToastUtil.showToast(getString(R.string.please_enter_the_withdrawal_amount));
                    return;
                }

                // Amounts below 1 are rejected, e.g. "0.5" parses to 0.5, which is less than 1, so
                // a toast is shown and nothing is sent.
                if (StringUtils.toFloat(withMoney) < 1) {
                    ToastUtil.showToast(getString(R.string.balance_cannot_be_zero));
                    return;
                }

                // Alipay is tested first. If neither box is checked, the click does nothing.
                if (cbZfb.isChecked()) {
                    getZfbAuth();
                } else if (cbWx.isChecked()) {

                    // Sends the auth request to WeChat; the resulting code returns asynchronously
                    // as a WxCode event, which starts getSmsWx.
                    wxApi = WXAPIFactory.createWXAPI(WithDrawPutForwardActivity.this, Constant.WXAppID, true);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wx_login_duzun";
                    wxApi.sendReq(req);

                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getSms(String authCode) {
        // The loading dialog is dismissed in the failure, non-success, success and parse-error
        // branches below.
        showLoadingDialog(getString(R.string.send_sms));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("account", SPUtils.getInstance().getString("mobiles"));
        jsonObject.addProperty("type", 5);
        // Uses postRequests rather than postWithMemberToken, which the other requests on this
        // screen use.
        XHttpRequest.getInstance().postRequests(Url.GETCODE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String errorBody) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        if (jsonObject1 != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject1.optString("status"))) {
                                    dismissLoadingDialog();
                                    // The code dialog opens only after the server accepts the SMS
                                    // request, and it carries the Alipay auth code forward.
                                    showSmsZfbDialog(authCode);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject1.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Shows the amount being withdrawn and a code input. When six characters are entered, the
     * dialog closes and submits with payment mode "2" and the auth code as payee account. Closing
     * it with the close icon ends the flow, so pressing withdraw again repeats authorization and
     * the SMS request.
     */
    private void showSmsZfbDialog(String authCode) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.RcDialogs);
        final View view = LayoutInflater.from(this).inflate(R.layout.start_auth_dialog, null);
        final AlertDialog codeDialog = alertDialog.create();
        codeDialog.setView(view);
        codeDialog.show();
        TextView showMoney = view.findViewById(R.id.show_money);
        showMoney.setText(withMoneys.getText().toString());

        final VerificationCodeInput verificationCodeInput = view.findViewById(R.id
                .verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                // Completion callbacks whose content is not six characters long are ignored.
                if (content.length() == 6) {
                    codeDialog.cancel();
                    submitWithDrawZfb("2", authCode, verificationCodeInput.getContent());
                }
            }
        });

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeDialog.cancel();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getSmsWx(String wxcode) {
        // Same as getSms, but a success opens the WeChat code dialog with the WeChat code.
        showLoadingDialog(getString(R.string.send_sms));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("account", SPUtils.getInstance().getString("mobiles"));
        jsonObject.addProperty("type", 5);
        XHttpRequest.getInstance().postRequests(Url.GETCODE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String errorBody) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        if (jsonObject1 != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject1.optString("status"))) {
                                    dismissLoadingDialog();
                                    showSmsWxDialog(wxcode);
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject1.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * WeChat counterpart of showSmsZfbDialog on the same layout: six characters submit with
     * payment mode "1" and the WeChat code.
     */
    private void showSmsWxDialog(String wxcode) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.RcDialogs);
        final View view = LayoutInflater.from(this).inflate(R.layout.start_auth_dialog, null);
        final AlertDialog codeDialog = alertDialog.create();
        codeDialog.setView(view);
        codeDialog.show();
        TextView showMoney = view.findViewById(R.id.show_money);
        showMoney.setText(withMoneys.getText().toString());

        final VerificationCodeInput verificationCodeInput = view.findViewById(R.id
                .verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                if (content.length() == 6) {
                    codeDialog.dismiss();
                    submitWithDrawWx("1", wxcode, verificationCodeInput.getContent());
                }
            }
        });

        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeDialog.cancel();
            }
        });

    }


    /**
     * 支付宝授权
     */
    private void getZfbAuth() {
        // On success, data.contents holds the auth info string passed to the Alipay SDK. A
        // non-success status toasts the server message, and a failed request toasts a network
        // error.
        XHttpRequest.getInstance().postWithMemberToken(Url.ZFBAUTH, "", new XHttpRequest.XCallBack() {
            @Override
            public void failedRequest(String errorBody) {
                ToastUtil.showToast(getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String alipaySdkAuthInfo = data.optString("contents");
                                    getAuthResultFromAuthInfo(alipaySdkAuthInfo);
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 微信code记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxCode code) {
        // Delivered on the main thread by ThreadMode.MAIN. The WeChat code from the auth round
        // trip starts the SMS step.
        getSmsWx(code.code);
    }


    /**
     * 支付宝返回结果
     */
    private void getAuthResultFromAuthInfo(final String alipaySdkAuthInfo) {
        // authV2 must run off the main thread, so it runs on a new thread and its Map is handed
        // back to mHandler with what == 2.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用授权接口，获取授权结果
                Map<String, String> result = new AuthTask(WithDrawPutForwardActivity.this).authV2(alipaySdkAuthInfo,
                        true);
                Log.e("授权结果:", result + "");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中执行授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * Sends money, payment_mode, the WeChat code under "code" and the SMS code under
     * "verify_code". On success it toasts the server message and finishes; otherwise it only
     * toasts.
     */
    private void submitWithDrawWx(String payMethod, String wxcode, String code) {
        showLoadingDialog(getString(R.string.please_wait_while_we_withdraw));
        JsonObject jsonObject = new JsonObject();
        // The amount is read again at submit time, so the field's current text is sent.
        jsonObject.addProperty("money", withMoneys.getText().toString().trim());
        jsonObject.addProperty("payment_mode", payMethod);
        jsonObject.addProperty("code", wxcode);
        jsonObject.addProperty("verify_code", code);
        XHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWSUBMIT, jsonObject.toString(), new XHttpRequest
                .XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 提现支付宝
     *
     * @param paymentMode  1：微信 2：支付宝
     * @param accountInfo  微信code 或者 支付宝 auth
     * @param verifiyCodes 验证码
     */
    private void submitWithDrawZfb(String paymentMode, String accountInfo, String verifiyCodes) {
        // Same as submitWithDrawWx, except the account goes under "payee_account" and an empty
        // response also dismisses the dialog with a network-error toast.
        showLoadingDialog(getString(R.string.please_wait_while_we_withdraw));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("money", withMoneys.getText().toString().trim());
        jsonObject.addProperty("payment_mode", paymentMode);
        jsonObject.addProperty("payee_account", accountInfo);
        jsonObject.addProperty("verify_code", verifiyCodes);
        XHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWSUBMIT, jsonObject.toString(), new XHttpRequest
                .XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                    finish();
                                } else {
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops any auth-result message still queued, so handleMessage does not run for a
            // destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

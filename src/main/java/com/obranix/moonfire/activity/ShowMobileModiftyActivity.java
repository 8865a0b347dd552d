/*
 * Lets the user change the bound mobile number in two steps: request an SMS verification code for
 * the new number, then submit the number together with that code. The code request is sent as the
 * single string built by encryptRequest. That string holds the JSON encrypted with AES under a
 * random 16-character key from getSeqNo, that key encrypted with RSA, and an MD5 of key plus
 * content. The change request goes out as plain JSON. After a successful change, stored
 * preferences are cleared, the new number is posted on EventBus and the login screen is opened.
 * The CountDownButton countdown starts only once the server accepts a code request, and onDestroy
 * stops it.
 */
package com.obranix.moonfire.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.MyApplication;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.NewMobile;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.AESCBCUtils;
import com.obranix.moonfire.util.MD5;
import com.obranix.moonfire.util.RSAUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.CountDownButton;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMobileModiftyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_mobile_new)
    EditText etMobileNew;
    @BindView(R.id.change)
    Button change;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.get_code)
    CountDownButton getCode;
    /**
     * Code value read from the data object of a successful code request.
     */
    private String mCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_showmobilemodifty;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.mobile_update));
        //设置获取验证码监听
        getCode.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onClickFromUser(boolean enable, long timeMillis, CountDownButton c) {
                // The time is divided by 1000 with integer division, so 45300 ms is shown as 45.
                ToastUtil.showToast(getString(R.string.getcode_txt3) + timeMillis / 1000 + getString(R.string.getcode_txt4));
            }

            @Override
            public void onFinish() {
                // Puts the original label back once the countdown runs out.
                getCode.setText(getString(R.string.getcode_txt));
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton c) {
                // Label shows whole seconds left; 9999 ms left becomes 9 because the division
                // truncates.
                getCode.setText(getString(R.string.getcode_txt1) + millisUntilFinished / 1000 + getString(R.string.getcode_txt2));
            }
        });

    }


    @Override
    public void initData() {


    }

    //当actvity被销毁时清除倒计时，避免不必要的泄漏
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding's unbind sets this field to null, so the timer is stopped only while the
        // view is still bound.
        if (getCode != null) {
            //取消计时
            getCode.destroy();
            getCode.cancel();
        }

    }

    @OnClick({R.id.back, R.id.get_code, R.id.change})
    public void onViewClicked(View view) {
        // Both get_code and change need a non-blank new number first; for change, a missing number
        // is reported before a missing code.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_code:
                // Only this emptiness check trims; the value sent in getCode is the raw field
                // text.
                if (!StringUtils.isEmpty(etMobileNew.getText().toString().trim())) {
                    getCode();
                } else {
                    ToastUtil.showToast(getString(R.string.please_input_mobile));
                }
                break;
            case R.id.change:
                if (!StringUtils.isEmpty(etMobileNew.getText().toString().trim())) {
                    // The verification code is checked only after the number has passed.
                    if (!StringUtils.isEmpty(etCode.getText().toString().trim())) {
                        setInfoMobile();
                    } else {
                        ToastUtil.showToast(getString(R.string.please_input_mobiles));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.please_input_mobile));
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The dialog is dismissed in the success, error-status, parse-failure and failed-request
        // branches.
        showLoadingDialog("正在发送短信中...");
        JsonObject body = new JsonObject();
        JsonObject json = new JsonObject();

        json.addProperty("account", etMobileNew.getText().toString());
        json.addProperty("type", "2");
        // The server gets only the encrypted string under "content"; the account and type are not
        // sent in readable form.
        body.addProperty("content", encryptRequest(json.toString()));
        XHttpRequest.getInstance().postNormalRequests(Url.GETCODE, body.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);

                        if (object != null) {
                            // The reply can arrive after the user has left the screen, so views
                            // and the dialog are not touched while the activity is finishing.
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    dismissLoadingDialog();
                                    // The countdown starts only after the server confirms the
                                    // send, so a rejected request does not lock the button.
                                    getCode.start();
                                    ToastUtil.showToast(object.optString("message"));
                                    JSONObject data = object.optJSONObject("data");
                                    mCode = data.optString("code");
                                } else {
                                    dismissLoadingDialog();
                                    // Stops any running countdown and restores the label so the
                                    // user can retry at once.
                                    getCode.cancel();
                                    getCode.setText(getString(R.string.getcode_txt));
                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is shown to the user as a network error.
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

    /**
     * 修改手机号
     */
    private void setInfoMobile() {
        // Unlike the code request, this body is not passed through encryptRequest.
        JsonObject json = new JsonObject();
        json.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        json.addProperty("mobile", etMobileNew.getText().toString());
        json.addProperty("verify_code", etCode.getText().toString());
        XHttpRequest.getInstance().postRequests(Url.SETINFO, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {

                if (!StringUtils.isEmpty(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);

                        if (object != null) {
                            if (!isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    ToastUtil.showToast(object.optString("message"));
                                    // Clears every stored preference, including member_id, so the
                                    // user is logged out and has to sign in again.
                                    SPUtils.getInstance().clear();
                                    //更新别名Id
                                    MyApplication.initJiGuangUser("dsgfdbhfgh", ShowMobileModiftyActivity.this);
                                    // Subscribers get the number from the response data, not from
                                    // the input field.
                                    EventBus.getDefault().post(new NewMobile(object.optJSONObject("data").optString("mobile")));
                                    JumpKillActivitys(LoginActivity.class);
                                    finish();
                                } else {

                                    ToastUtil.showToast(object.optString("message"));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // The screen stays open on failure, so the user can submit again.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 生成请求密文：MD5签名、AES加密内容、RSA加密的随机密钥
     */
    public static String encryptRequest(String content) {
        // The 16-character random string is the AES key for this request only; a new key is made
        // on every call.
        String seqNo = getSeqNo(16);
        String encryptContent = AESCBCUtils.encrypt(content, seqNo);
        // Only the holder of the matching private key can recover seqNo and so decrypt the
        // content.
        String encryptCipher = RSAUtils.encrypt(seqNo, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwvmzilNcT8Io3KH4kGjpHJs+gGKeVtZmTO3UG8PsJCN02KZCkObnFijHrWeTbLjz5SkIoObB/MGdIFGfUKcckBwJ1fdu82IpTt7GwjQ3bxLfMa2BF8Aw7Xz8SpenNbpUcRalftkbPpQnce4PWIKQ2PShAKE06bGikCsqTYLyl95lpgc8m7yzPjQzNlRjxfEfmVCerOojVG2gISWlFiITiTAw4au/dPReeNGdsXZVZfnJvGT/8i4P8EFuO6WFteXL8v3kRgJD5cOANb8Gj2iXKG7LrjN9KcOSlHAzHfQM3iT6gjGxjllvQdVa3MajWPgDsU0pJCF9//K5Oz2hUbF1hwIDAQAB");
        String digest;
        try {
            //32位MD5加密
            digest = MD5.digest(seqNo + content);
        } catch (Exception e1) {
            e1.printStackTrace();
            // If hashing fails, the message is still built with an empty digest field.
            digest = "";
        }
        StringBuffer sb = new StringBuffer();
        // Layout is digest, two separators, AES ciphertext, two separators, RSA-encrypted key, in
        // that order, which the receiver must split in the same way.
        sb.append(digest).append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR)
                .append(encryptContent).append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR)
                .append(encryptCipher);
        return sb.toString();
    }

    /**
     * 生成随机字符串，用作AES密钥
     *
     * @param size 长度
     * @return 随机字符串
     */
    public static final String getSeqNo(int size) {
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < size; i++) {
            // The alphabet has 62 characters (26 lowercase, 10 digits, 26 uppercase), and nextInt
            // returns 0 to 61, so each position is one of 62 symbols and size 16 gives 62^16
            // possible keys.
            sb.append("qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM"
                    .charAt(random.nextInt("qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM".length())));
        }
        return sb.toString();
    }

}

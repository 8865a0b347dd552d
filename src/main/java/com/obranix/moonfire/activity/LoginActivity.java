/*
 * Drives login by phone number and SMS verification code. The user types an 11-digit number, taps
 * the countdown button to request a code, then submits number and code. getVerificationCode wraps
 * its request with encryptRequest, which builds a 16-character key with getSeqNo, AES-encrypts the
 * payload with that key and RSA-encrypts the key itself. startLogin posts its fields as plain JSON
 * and, on success, copies the returned profile into SPUtils before routing to authentication,
 * deposit or the main screen. The two text watchers share control of the login button, and
 * initView registers the EventBus subscriber and the SMS observer that onDestroy later removes.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.MD5;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.PhoneCode;
import com.obranix.moonfire.util.RSAUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.CountDownButton;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {
    //标题
    @BindView(R.id.title)
    TextView title;
    //标题返回键
    @BindView(R.id.back)
    ImageView back;
    //手机号输入框
    @BindView(R.id.login_mobile)
    EditText loginMobile;
    //验证码输入框
    @BindView(R.id.login_password)
    EditText loginPassword;
    //获取验证码倒计时按钮
    @BindView(R.id.countdown)
    CountDownButton countdown;
    //登录按钮
    @BindView(R.id.login_btn)
    Button loginBtn;


    /**
     * Content observer that writes codes read from incoming SMS into loginPassword. It is created
     * and registered in initView, and onDestroy unregisters it only if it is non-null.
     */
    private PhoneCode mPhoneCode;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Pairs with the unregister call in onDestroy. EventBus refuses a second registration of
        // the same subscriber, so this must run only once per instance.
        EventBus.getDefault().register(this);

        customInit(true);
        title.setText(getString(R.string.login_txt));
        //动态获取读写短信权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) !=
                PackageManager.PERMISSION_GRANTED) {
            //未授权时申请短信权限，用于自动读取验证码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 1);
        }

        // Every user tap goes through onClickFromUser to getVerificationCode, which decides on its
        // own whether a request is sent. The isOnTick and millisUntilFinished arguments are
        // ignored here.
        countdown.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {
            @Override
            public void onFinish() {
                //时间到了,完成后执行方法
                countdown.millisInFuture(60 * 1000);
                String str = getString(R.string.login_txt2);
                countdown.setText(str);
                countdown.setTextColor(Color.BLACK);
            }

            @Override
            public void onTick(long millisUntilFinished, CountDownButton button) {
                // Integer division truncates, so 45 300 ms left shows "45秒后再试".
                String str = millisUntilFinished / 1000 + "秒后再试";
                countdown.setText(str);
                countdown.setTextColor(Color.BLACK);
            }

            @Override
            public void onClickFromUser(boolean isOnTick, long millisUntilFinished, CountDownButton button) {
                getVerificationCode();
            }
        });

        loginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当用户输入完成后，隐藏键盘
                if (s.length() == 11) {
                    // This runs only when exactly 11 characters are present. Because the mobile
                    // field then cannot be empty, the check below in effect waits for a non-empty
                    // code field before turning the button blue and enabling it.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(loginMobile.getWindowToken(), 0);
                    }
                    if (StringUtils.isEmpty(loginMobile.getText().toString()) || StringUtils.isEmpty(loginPassword.getText().toString())) {
                        //不全部填写不让提交
                        loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    } else {
                        loginBtn.setBackgroundResource(R.drawable.blue_gradient);
                        loginBtn.setEnabled(true);
                    }
                } else {
                    // Any length other than 11, such as a number being edited, greys the button.
                    loginBtn.setBackgroundResource(R.drawable.gray_shape);
                }
            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 6 characters hides the keyboard. Example: typing the sixth digit of
                // "123456" with a number already entered enables login, and deleting back to 5
                // digits greys and disables the button.
                if (s.length() == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(loginPassword.getWindowToken(), 0);
                    }
                    if (StringUtils.isEmpty(loginMobile.getText().toString()) || StringUtils.isEmpty(loginPassword.getText().toString())) {
                        //不全部填写不让提交
                        loginBtn.setBackgroundResource(R.drawable.gray_shape);

                    } else {
                        loginBtn.setBackgroundResource(R.drawable.blue_gradient);
                        loginBtn.setEnabled(true);
                    }
                } else {
                    loginBtn.setBackgroundResource(R.drawable.gray_shape);
                    loginBtn.setEnabled(false);
                }

            }
        });
        //监听短信，自动填入验证码
        mPhoneCode = new PhoneCode(this, new Handler(), loginMobile.getText().toString(), new PhoneCode.SmsListener() {
            @Override
            public void onResult(String code) {
                // Setting the text fires the code field's TextWatcher, so an auto-filled
                // 6-character code also hides the keyboard and can enable the login button.
                loginPassword.setText(code);
            }
        });
        //这里注册内容变化监听，
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mPhoneCode);

    }

    //发现新手机
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewMobile event) {
        // Runs on the main thread, so setText is allowed here. It also fires the mobile
        // TextWatcher, so an 11-digit number hides the keyboard.
        loginMobile.setText(event.number);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // Checks run in this order: the number is empty, the number is shorter than 11 characters,
        // or a countdown is still running. Only the lower length bound is checked, so input longer
        // than 11 characters passes.
        if (StringUtils.isEmpty(loginMobile.getText().toString())) {
            ToastUtil.showToast("请输入你的手机号码");
        } else if (loginMobile.getText().length() < 11) {
            ToastUtil.showToast("手机号码必须是11位");
        } else {
            // More than 2000 ms left counts as still running. Example: 30 500 ms left shows
            // "30秒后再试" and no request is sent, while 2 s or less lets a new request through.
            if (countdown.getmCurrentmillis() > 2000) {
                ToastUtil.showToast(countdown.getmCurrentmillis() / 1000 + "秒后再试");
            } else {
                showLoadingDialog("正在发送短信中...");
                //手机号码满足条件，调用接口发送验证码
                JsonObject body = new JsonObject();
                JsonObject object = new JsonObject();
                object.addProperty("account", loginMobile.getText().toString());
                // The same "type" value "1" is also sent by startLogin.
                object.addProperty("type", "1");
                // The plain JSON {"account":…,"type":"1"} is not sent as-is. It is wrapped in
                // encryptRequest's combined string under the single key "content".
                body.addProperty("content",encryptRequest(object.toString()));
                // The posted body is a JSON object whose only key is "content".
                XHttpRequest.getInstance().postNormalRequests(Url.GETCODE, body.toString(), new XHttpRequest.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject rs = new JSONObject(result);
                                if (rs != null) {
                                    // If the activity is closing when the reply arrives, the reply
                                    // is dropped and no view is touched.
                                    if (!isFinishing()) {
                                        if (Constant.DATASUCCESS.equals(rs.optString("status"))) {
                                            dismissLoadingDialog();
                                            // The countdown starts only after the server reports
                                            // success, so a rejected send leaves the button free
                                            // for an immediate retry.
                                            countdown.start();
                                            ToastUtil.showToast(rs.optString("message"));
                                        } else {
                                            dismissLoadingDialog();
                                            // On a non-success status, any running countdown is
                                            // stopped and the button label restored so the user
                                            // can ask again.
                                            countdown.cancel();
                                            countdown.setText(getString(R.string.getcode_txt));
                                            countdown.setTextColor(Color.BLACK);
                                            ToastUtil.showToast(rs.optString("message"));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void failedRequest(String msg) {
                        // A network failure resets the dialog and countdown in the same way as a
                        // rejected send.
                        dismissLoadingDialog();
                        countdown.cancel();
                        countdown.setText(getString(R.string.getcode_txt));
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                });


            }
        }

    }
    /**
     * 加密请求内容：MD5摘要、AES密文与RSA加密后的随机密钥拼接
     *
     * @param content 明文
     * @return 拼接后的加密串
     */
    public static String encryptRequest(String content) {
        // Builds the key as a fresh 16-character string for each call. AES-CBC encrypts the
        // content with it, RSA encrypts only this short key, and MD5 hashes key plus content.
        String seqNo = getSeqNo(16);
        String encryptContent = AESCBCUtils.encrypt(content,seqNo);
        String encryptCipher = RSAUtils.encrypt(seqNo,"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwvmzilNcT8Io3KH4kGjpHJs+gGKeVtZmTO3UG8PsJCN02KZCkObnFijHrWeTbLjz5SkIoObB/MGdIFGfUKcckBwJ1fdu82IpTt7GwjQ3bxLfMa2BF8Aw7Xz8SpenNbpUcRalftkbPpQnce4PWIKQ2PShAKE06bGikCsqTYLyl95lpgc8m7yzPjQzNlRjxfEfmVCerOojVG2gISWlFiITiTAw4au/dPReeNGdsXZVZfnJvGT/8i4P8EFuO6WFteXL8v3kRgJD5cOANb8Gj2iXKG7LrjN9KcOSlHAzHfQM3iT6gjGxjllvQdVa3MajWPgDsU0pJCF9//K5Oz2hUbF1hwIDAQAB");
        String digest= "";
        try {
            // The digest covers seqNo followed by the plaintext, so two requests with identical
            // content still get different digests. If MD5 throws, digest stays empty and the
            // result starts with the separators.
            digest = MD5.digest(seqNo+content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is digest, separator twice, AES ciphertext, separator twice, RSA-encrypted
        // key. The receiver splits on the doubled separator to get three parts.
        return new StringBuffer().append(digest).append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR).append(encryptContent).append(RSAUtils.SEPARATOR).append(RSAUtils.SEPARATOR).append(encryptCipher).toString();
    }

    /**
     * 生成N位的随机序列号
     *
     * @param seqLen 约定的随机序列号的长度
     */
    public final static String getSeqNo(int seqLen) {
        // The alphabet holds 62 characters: 26 lower-case letters, 10 digits and 26 upper-case
        // letters.
        String base_chars = "qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM";
        //最终输出的随机序列号
        StringBuilder seqNo = new StringBuilder();
        // Each position is drawn with nextInt(62), a value from 0 to 61, so 16 positions give
        // 62^16 possible keys. A seqLen of 0 or less returns an empty string because the loop
        // never runs.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < seqLen; i++) {
            seqNo.append(base_chars.charAt(random.nextInt(base_chars.length())));
        }
        return seqNo.toString();
    }

    @OnClick({R.id.back, R.id.login_btn, R.id.user_protocol, R.id.user_privacy})
    public void onViewClicked(View view) {
        // This adds a second repeat-tap filter on top of the debouncing listeners that the binding
        // class installs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // Same exit as the hardware back key in onKeyDown: open MainActivity, then close
                // this screen.
                JumpActivitys(MainActivity.class);
                finish();
                break;
            // Only emptiness is checked here. Number length and code length are not rechecked
            // before startLogin.
            case R.id.login_btn:
                //登录
                if (StringUtils.isEmpty(loginMobile.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.login_txt7));
                } else if (StringUtils.isEmpty(loginPassword.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.login_txt8));
                } else {

                    startLogin();
                }
                break;
            case R.id.user_protocol:
                //用户协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "useagree"));
                break;
            case R.id.user_privacy:
                //隐私协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "secret"));
                break;

        }
    }

    /**
     * 开始登录
     */
    private void startLogin() {
        // Unlike the code request, this payload is posted as plain JSON without encryptRequest.
        // The account and code are trimmed first.
        showLoadingDialog(getString(R.string.login_txt9));
        JsonObject object = new JsonObject();

        object.addProperty("account", loginMobile.getText().toString().trim());
        object.addProperty("verify_code", loginPassword.getText().toString().trim());
        object.addProperty("device_number", MyUtil.getUniqueId(LoginActivity.this));
        object.addProperty("type", "1");
        // device_type is the brand and the model joined by two spaces.
        object.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        object.addProperty("app_version", MyUtil.getAppInfo(LoginActivity.this));
        object.addProperty("device_version", MyUtil.getOS());
        XHttpRequest.getInstance().postNormalRequests(Url.LOGIN, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        // The finishing check comes before parsing, so a reply that arrives after
                        // the screen closes is ignored entirely.
                        if (!isFinishing()) {
                            JSONObject rs = new JSONObject(result);
                            if (rs != null) {
                                if (Constant.DATASUCCESS.equals(rs.optString("status"))) {
                                    //登录成功
                                    dismissLoadingDialog();
                                    // Every profile field from "data" is written with the commit
                                    // flag true, which makes SPUtils commit synchronously. A
                                    // missing string key is stored as "", and the missing
                                    // is_partner integer below is stored as 0.
                                    SPUtils.getInstance().put(Constant.MEMBER_ID, rs.optJSONObject("data").optString("member_id"), true);//会员编号
                                    SPUtils.getInstance().put(Constant.ACCOUNT, rs.optJSONObject("data").optString("account"), true);//帐号
                                    SPUtils.getInstance().put(Constant.EMAIL, rs.optJSONObject("data").optString("email"), true);//邮箱地址
                                    SPUtils.getInstance().put(Constant.MOBILE, rs.optJSONObject("data").optString("mobile"), true);//手机号码
                                    SPUtils.getInstance().put(Constant.NICKENAME, rs.optJSONObject("data").optString("nickname"), true);//昵称
                                    SPUtils.getInstance().put(Constant.SCANURL, rs.optJSONObject("data").optString("scan_url"), true);//扫码跳转地址
                                    SPUtils.getInstance().put(Constant.NAME, rs.optJSONObject("data").optString("name"), true);//真实姓名
                                    SPUtils.getInstance().put(Constant.CARD, rs.optJSONObject("data").optString("card"), true);//身份证号
                                    SPUtils.getInstance().put(Constant.FACE, rs.optJSONObject("data").optString("face"), true);//头像
                                    SPUtils.getInstance().put(Constant.TOKEN, rs.optJSONObject("data").optString("token"), true);//用户登录认证

                                    SPUtils.getInstance().put(Constant.ISACCOUNT, rs.optJSONObject("data").optString("is_account"), true);
                                    SPUtils.getInstance().put(Constant.STATE, rs.optJSONObject("data").optString("state"), true);//帐号状态

                                    SPUtils.getInstance().put(Constant.ALIAS, rs.optJSONObject("data").optString("alias"), true);//极光推送
                                    SPUtils.getInstance().put(Constant.JOINTEL, rs.optJSONObject("data").optString("join_tel"), true);//业务热线
                                    SPUtils.getInstance().put(Constant.SERVICETEL, rs.optJSONObject("data").optString("service_tel"), true);//客户服务热线
                                    SPUtils.getInstance().put(Constant.SAFETYURL, rs.optJSONObject("data").optString("safety_url"), true);
                                    SPUtils.getInstance().put(Constant.REMARK, rs.optJSONObject("data").optString("remark"), true);
                                    SPUtils.getInstance().put(Constant.ISPARTNER, rs.optJSONObject("data").optInt("is_partner"), true);

                                    SPUtils.getInstance().put(Constant.ISDEPOSIT, rs.optJSONObject("data").optString("is_deposit"), true);//是否缴纳保证金
                                    SPUtils.getInstance().put(Constant.ISBANKCARD, rs.optJSONObject("data").optString("is_bank_card"), true);//是否绑定银行卡

                                    // This value is stored under the literal key "member_token"
                                    // rather than a Constant entry.
                                    SPUtils.getInstance().put("member_token", rs.optJSONObject("data").optString("member_token"), true);

                                    // The push alias is registered with the same value that was
                                    // just stored under Constant.ALIAS.
                                    MyApplication.initJiGuangUser(rs.optJSONObject("data").optString("alias"), LoginActivity.this);
                                    // Routing goes in this order: an empty card opens AuthActivity
                                    // with isBackAuth "2"; otherwise is_deposit "0" opens
                                    // DepositActivity with isDespoitBack "2" and isborrowCar "0";
                                    // otherwise state decides. Example: a non-empty card,
                                    // is_deposit "1" and state "1" lead to MainActivity.
                                    if (StringUtils.isEmpty(rs.optJSONObject("data").optString("card"))) {
                                        //认证
                                        Intent intent = new Intent(LoginActivity.this, AuthActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isBackAuth", "2");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else if ("0".equals(rs.optJSONObject("data").optString("is_deposit"))){
                                        //缴纳保证金
                                        Intent intent = new Intent(LoginActivity.this, DepositActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("isDespoitBack", "2");
                                        bundle.putString("isborrowCar","0");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        // Posted before MainActivity is started, so only a
                                        // subscriber already registered receives this event.
                                        EventBus.getDefault().post(EventBusConstants.REFRESH_UNREAD_MSG);

                                        // MainActivity opens once, for states "0" and "1"; locked
                                        // or banned accounts ("2", "3") only get a toast.
                                        String state = rs.optJSONObject("data").optString("state");
                                        // For "2", "3" and unknown states this screen stays open
                                        // with only a toast, although the profile and token have
                                        // already been saved above.
                                        switch (state) {
                                            case "0":
                                                JumpActivitys(MainActivity.class);
                                                finish();
                                                break;
                                            case "1":
                                                JumpActivitys(MainActivity.class);
                                                finish();
                                                break;
                                            case "2":
                                                ToastUtil.showToast("您的账号已被锁定,请联系后台");
                                                break;
                                            case "3":
                                                ToastUtil.showToast("您的账号已被封号,请联系后台");
                                                break;
                                            default:
                                                ToastUtil.showToast("您的账号状态未知,请联系后台");
                                                break;
                                        }
                                    }

                                } else {
                                    // A non-success login status shows the server's message and
                                    // keeps the user on this screen to retry.
                                    dismissLoadingDialog();
                                    ToastUtil.showToast(rs.optString("message"));
                                }

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                // A network failure closes the dialog and shows the generic network-error text;
                // the fields keep their input.
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键回到首页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always opens MainActivity and finishes this screen, and the event is
            // still passed on to the superclass.
            JumpActivitys(MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down everything initView set up: the EventBus registration, the countdown's
        // resources and the SMS observer.
        EventBus.getDefault().unregister(this);

        if (countdown != null) {
            countdown.destroy();
        }
        if (mPhoneCode != null) {
            LoginActivity.this.getContentResolver().unregisterContentObserver(mPhoneCode);
        }
    }
}

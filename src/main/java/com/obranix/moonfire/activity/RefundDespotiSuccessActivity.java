/*
 * Shows a refund result and counts down until the refund completes. The launching Intent supplies
 * money and settingid, and initView at once posts member_id and setting_id to Url.WITH_DRAWS. On
 * success, the server's deposit replaces the shown amount, and a positive time in seconds starts
 * the countdown view, whose finish switches both texts to withdraw_success. A time of zero or less
 * hides the countdown. The back view, refund_btn and the hardware back key each cancel the timer,
 * open MyActivity, post REFRESH_WALLET_LIST and finish; onDestroy cancels the timer again.
 */
package com.obranix.moonfire.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.jwcounttime.SecondDownTimerViewWithDay;
import com.obranix.moonfire.view.jwcounttime.base.OnCountDownTimerListener;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RefundDespotiSuccessActivity extends BaseActivity {

   @BindView(R.id.title)
    TextView title;
    @BindView(R.id.show_moneys)
    TextView showMoneys;
    @BindView(R.id.count_time_layout)
    LinearLayout countTimeLayout;
    @BindView(R.id.txt_success)
    TextView txtSuccess;
    @BindView(R.id.count_time)
    SecondDownTimerViewWithDay countTime;

    /**
     * Comes from the settingid extra and is sent as setting_id. When the extra is absent it stays
     * null, and Gson's addProperty then stores a JSON null.
     */
    private String settingId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_refund_success;
    }

    @Override
    public void initView() {
        // Extras are read before getWithDraws runs, so settingId is set when the request
        // parameters are built.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String money = bundle.getString("money");
                settingId = bundle.getString("settingid");
                showMoneys.setText(money);
            }
        }
        title.setText(getString(R.string.withdraw_title));
        customInit(true);

        getWithDraws();
    }

    @Override
    public void initData() {

    }

    /**
     * Fetches the refund state. Server errors and network failures only toast; on a non-success
     * status the countdown row is also hidden. Parse errors are printed and leave the screen as
     * the extras set it.
     */
    private void getWithDraws(){
        JsonObject params = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        params.addProperty("setting_id", settingId);

        XHttpRequest.getInstance().postRequests(
                Url.WITH_DRAWS, params.toString(), new XHttpRequest.XCallBack() {

                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject != null) {
                                    if (!isFinishing()) {
                                        // 成功 参数：status message data
                                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                            ToastUtil.showToast(jsonObject.optString("message"));
                                            // optJSONObject returns null when data is absent, so
                                            // this call then throws a NullPointerException, which
                                            // the catch below swallows, leaving the amount from
                                            // the extras.
                                            showMoneys.setText(jsonObject.optJSONObject("data").optString("deposit"));
                                            // The time is in seconds and converted below, so 90
                                            // becomes setDownTime(90000).
                                            int time = jsonObject.optJSONObject("data").optInt("time");
                                            if (time > 0) {
                                                txtSuccess.setText(getString(R.string.withdraw_title));
                                                countTime.setDownTime(jsonObject.optJSONObject("data").optInt("time") * 1000);   //设置倒计时时间，单位为毫秒
                                                countTime.setDownTimerListener(new OnCountDownTimerListener() {
                                                    @Override
                                                    public void onFinish() {
                                                        txtSuccess.setText(getString(R.string.withdraw_success));
                                                        title.setText(getString(R.string.withdraw_success));
                                                    }

                                                    @Override
                                                    public void onTick(long time) {

                                                    }
                                                });
                                                countTimeLayout.setVisibility(View.VISIBLE);
                                                countTime.startDownTimer();
                                            } else if (time <= 0) {
                                                countTime.setVisibility(View.GONE);
                                                countTimeLayout.setVisibility(View.GONE);


                                            }
                                        } else {
                                            countTimeLayout.setVisibility(View.GONE);
                                            ToastUtil.showToast(jsonObject.optString("message"));
                                        }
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
                }
        );

    }

    @OnClick({R.id.back, R.id.refund_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refund_btn:
                // Each exit cancels the countdown first so its onFinish cannot update views after
                // the screen closes.
                if (countTime != null) {
                    countTime.cancelDownTimer();
                }
                JumpActivitys(MyActivity.class);
                EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                finish();
                break;
            case R.id.back:
                if (countTime != null) {
                    countTime.cancelDownTimer();
                }
                JumpActivitys(MyActivity.class);
                EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (countTime != null) {
                    countTime.cancelDownTimer();
                }
                EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                JumpActivitys(MyActivity.class);
                finish();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown on every destroy, including exits that do not pass through the
        // handlers above.
        if (countTime != null) {
            countTime.cancelDownTimer();
        }
    }
}

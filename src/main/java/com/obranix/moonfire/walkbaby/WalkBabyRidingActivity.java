/*
 * Displays a running ride. Elapsed time and money come from the server, and a local timer keeps
 * the time label moving between fetches. initView sends two POSTs to the same endpoint with the
 * stored member_id: getTime fills time and money, getCarInfo fills the three rule texts, and then
 * the timer starts. getTime and the timer share mRunTimes: the server's run_times seeds it, each
 * tick adds one, and the 61st multiple triggers getTime again to resync. A non-success status from
 * getTime closes this screen and hands the order to the return screen.
 */
package com.obranix.moonfire.walkbaby;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.BaseActivity;
import com.obranix.moonfire.event.OpenOrCloseBaby;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.CountDownTimerUtils;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 功能：骑行中
 */

public class WalkBabyRidingActivity extends BaseActivity {

    /**
     * Elapsed count shown in the time label; getTime overwrites it with run_times on each success
     * and the timer increments it, so the server value wins at every resync.
     */
    private int mRunTimes = 0;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.billing_rules)
    TextView billing_rules;
    @BindView(R.id.price_rules)
    TextView priceRules;


    @BindView(R.id.content)
    TextView showContent;

    private ProgressDialog pd;//定义一个ProgressDialog

    @Override
    public int getContentViewId() {
        return R.layout.activity_walkbaby_riding;
    }


    @Override
    public void initData() {

    }


    @Override
    public void initView() {
        customInit(true);
        pd = new ProgressDialog(this);//new出来
        title.setText(getString(R.string.walkbabyriding_title));
        // The timer counts from whatever mRunTimes holds at that moment; once getTime succeeds,
        // run_times replaces the count.
        getTime();
        getCarInfo();
        pricecountDownTimer.start();
    }


    /**
     * Posts member_id, or an empty Gson object "{}" when the stored value is empty; on a status
     * equal to Constant.DATASUCCESS it copies run_times into mRunTimes and run_time and money into
     * the labels.
     */
    private void getTime() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }

        XHttpRequest.getInstance().postRequests(Url.BABYPAYRIDING, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // isFinishing keeps a late response from touching views of a screen that
                        // is closing.
                        if (object != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                // optJSONObject returns null when data is absent, so the chained
                                // call throws and the catch below swallows it, leaving the labels
                                // unchanged.
                                mRunTimes = object.optJSONObject("data").optInt("run_times");
                                time.setText(object.optJSONObject("data").optString("run_time"));
                                price.setText(object.optJSONObject("data").optString("money"));
                            } else {
                                // Any other status is treated as the end of the ride. The stroller
                                // state is broadcast as closed, and data's order_id is passed to
                                // WalkBabyReturnCarActivity. This screen then finishes, so back
                                // does not return to it.
                                String data = JsonUtils.getJsonStr(response, "data");
                                EventBus.getDefault().post(new OpenOrCloseBaby(false));
                                Intent intent = new Intent(WalkBabyRidingActivity.this, WalkBabyReturnCarActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("order_id", JsonUtils.getJsonStr(data, "order_id"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error_info) {
                // A failed request only shows a toast; the timer keeps counting locally, and the
                // next multiple of 61 tries again.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }


    /**
     * Sends the same body to the same endpoint as getTime but reads only billing_rules,
     * price_rules and content from data; a non-success status changes nothing here.
     */
    public void getCarInfo() {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        try {
            XHttpRequest.getInstance().postRequests(Url.BABYPAYRIDING, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) {
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object != null && !isFinishing()) {
                                if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                    String data = JsonUtils.getJsonStr(response, "data");
                                    billing_rules.setText(JsonUtils.getJsonStr(data, "billing_rules"));
                                    priceRules.setText(JsonUtils.getJsonStr(data, "price_rules"));
                                    showContent.setText(JsonUtils.getJsonStr(data, "content"));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failedRequest(String error_info) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Built with Long.MAX_VALUE as the total and 1000 as the interval, so onFinish is not reached
     * in practice; each tick adds one to mRunTimes and formats it with MyUtil.FormatMiss.
     */
    CountDownTimerUtils pricecountDownTimer = new CountDownTimerUtils(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mRunTimes++;
            String formatMiss = MyUtil.FormatMiss(mRunTimes);
            time.setText(formatMiss);
            // Example: if getTime set mRunTimes to 120, the ticks bring it to 121 and then 122,
            // and 122 % 61 == 0 calls getTime, which replaces the count with the server's
            // run_times.
            if (mRunTimes % 61 == 0) {
                getTime();
            }
        }

        @Override
        public void onFinish() {
        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen fetches both responses again so the count and rules match the
        // server, then the timer is started once more.
        getTime();
        getCarInfo();
        if (pricecountDownTimer != null) {
            pricecountDownTimer.start();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed if it is still showing so its window does not outlive the
        // activity; the timer is cancelled and nulled so no later tick writes to released views,
        // and the null check in onRestart relies on this.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (pricecountDownTimer != null) {
            pricecountDownTimer.cancel();
            pricecountDownTimer = null;
        }

    }
}

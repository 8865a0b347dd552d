/*
 * Shows one finished order. The order id comes from the intent. A request posts it, together with
 * the saved member id, to the order-details endpoint, and the response fills the views and records
 * whether a feedback report already exists. That record sets both the button's label and the
 * screen the button opens. The activity stays registered on the default EventBus from view setup
 * until it is destroyed, so it can reload when told to.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.OrderBean;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.GsonUtil;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情: one finished ride (times, duration, distance, price, bike number). Its button reports a
 * problem with the ride's cost, or shows the report already sent; a sent report reloads this screen.
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_code)
    TextView orderCode;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.duration_time)
    TextView durationTime;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.start_path)
    TextView startPath;
    @BindView(R.id.end_path)
    TextView endPath;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.feedback)
    Button feedback;

    /**
     * Read from the "order_id" extra. It stays null when the intent has no extras, and is sent as
     * is.
     */
    private String orderId;
    /**
     * data.feedback_id of the report already sent for this order, 0 while there is none.
     */
    private int feedbackId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check makes a repeated
        // setup harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true);
        title.setText(getString(R.string.order_detail_title));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
        }
        getOrderDetail();
    }

    @Override
    public void initData() {

    }

    /**
     * Receives every String posted to the default bus, on the main thread so the views can be
     * updated. Only REFRESH_ORDER_DETAILS causes a reload; other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (TextUtils.equals(event, EventBusConstants.REFRESH_ORDER_DETAILS)) {
            getOrderDetail();
        }
    }

    private void getOrderDetail() {
        JsonObject jsonObject = new JsonObject();
        // The member id is left out of the request when none is saved, rather than being sent
        // empty.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("order_id", orderId);
        XHttpRequest.getInstance().postRequests(Url.ORDER_DETAILS, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // An empty response, or a screen that is closing, leaves the views as they are and
                // shows no toast.
                if (StringUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                JSONObject object = new JSONObject(result);
                if (Constant.DATASUCCESS.equals(object.optString("status")) && object.optJSONObject("data") != null) {
                    // The data object is parsed twice: by JSONObject for the status check and
                    // feedback_id, and by Gson into OrderBean for the displayed fields.
                    OrderBean order = GsonUtil.parseJsonToBean(JsonUtils.getJsonStr(result, "data"), OrderBean.class);
                    orderCode.setText(order.order_code);
                    number.setText(order.number);
                    startTime.setText(order.start_time);
                    endTime.setText(order.end_time);
                    durationTime.setText(order.duration_time);
                    distance.setText(order.distance);
                    startPath.setText(order.start_path);
                    endPath.setText(order.end_path);
                    money.setText(order.money);
                    // optInt gives 0 when feedback_id is missing or not a number, which counts as
                    // no report. For example, feedback_id 12 shows "查看反馈", while 0 shows the
                    // report-a-problem label.
                    feedbackId = object.optJSONObject("data").optInt("feedback_id");
                    feedback.setText(feedbackId > 0 ? "查看反馈" : "费用有疑问？去反馈");
                } else {
                    ToastUtil.showToast(object.optString("message"));
                }
            }

            @Override
            public void failedRequest(String errMsg) {
                // The error text from the request is dropped in favour of the generic
                // network-error string.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.feedback:
                // feedbackId stays 0 until a load succeeds, so a tap before then opens the report
                // screen. That screen gets the order id under the key "mv_id"; the existing report
                // screen gets the id under "feedbackId".
                if (feedbackId > 0) {
                    startActivity(new Intent(this, TroubleFeedInfoActivity.class).putExtra("feedbackId", feedbackId));
                } else {
                    startActivity(new Intent(this, TroubleFeedActivity.class).putExtra("mv_id", orderId));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering refresh events to
        // this closed screen.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the summary of a finished stroller ride. initView takes the order id from the intent and
 * calls getCarInfo. That method posts the order id with the stored member id to the order-end
 * endpoint and, on a success status, fills nine labels from the response's data object. The copy
 * button puts the displayed car number on the clipboard.
 */
package com.obranix.moonfire.walkbaby;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.BaseActivity;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 儿童车结束骑行
 */

public class WalkBabyReturnCarActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_code)
    TextView orderCode;
    @BindView(R.id.run_times)
    TextView runTimes;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.start_path)
    TextView startPath;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_path)
    TextView endPath;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.carnumber)
    TextView carnumber;

    /**
     * The order whose summary is fetched; it is null when the intent has no order_id, and the
     * request is then sent without it.
     */
    private String mOrderId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_walkbaby_retuncar;
    }


    /**
     * The fetch starts here, so the labels keep their layout text until the response arrives.
     */
    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.returnbabycar_title));
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();

                if (bundle != null) {
                    mOrderId = bundle.getString("order_id");
                }
            }
        }
        getCarInfo();
    }

    @Override
    public void initData() {

    }

    /**
     * A status other than success, or an activity that is finishing, leaves the labels unchanged
     * with no message; only a transport failure shows a toast.
     */
    public void getCarInfo() {
        JsonObject jb = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jb.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        if (!StringUtils.isEmpty(mOrderId)) {
            jb.addProperty("order_id", mOrderId);
        }

        try {
            XHttpRequest.getInstance().postRequests(Url.BABYORDEREND, jb.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String res) throws JSONException {
                    if (!StringUtils.isEmpty(res)) {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject != null && !WalkBabyReturnCarActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // Each label reads one key from the data object's string. total
                                // and money get the unit "元" appended, so a total of "12.5" shows
                                // as "12.5元".
                                String data = JsonUtils.getJsonStr(res, "data");
                                orderCode.setText(JsonUtils.getJsonStr(data, "order_code"));
                                runTimes.setText(JsonUtils.getJsonStr(data, "run_times"));
                                String tot = JsonUtils.getJsonStr(data, "total");
                                total.setText(tot + "元");
                                String mon = JsonUtils.getJsonStr(data, "money");
                                money.setText(mon + "元");
                                startPath.setText(JsonUtils.getJsonStr(data, "start_path"));
                                endPath.setText(JsonUtils.getJsonStr(data, "end_path"));
                                startTime.setText(JsonUtils.getJsonStr(data, "start_time"));
                                endTime.setText(JsonUtils.getJsonStr(data, "end_time"));
                                carnumber.setText(JsonUtils.getJsonStr(data, "number"));
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String e) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Back finishes the screen. Copy puts the current text of carnumber, not the order code, on
     * the clipboard.
     */
    @OnClick({R.id.back, R.id.copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, carnumber.getText().toString());
                // The toast appears even when the clipboard service is unavailable and nothing was
                // copied.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(WalkBabyReturnCarActivity.this, "复制成功",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
}

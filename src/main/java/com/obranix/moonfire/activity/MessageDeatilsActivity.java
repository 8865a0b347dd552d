/*
 * Shows one message in full. When the view is set up, it posts the saved member id and the message
 * id from the intent to the message-info endpoint, with a loading dialog shown. The response's
 * data object then fills the title, time and content views; otherwise the server's message is
 * shown as a toast. The back view closes the screen.
 */
package com.obranix.moonfire.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情：extra "id" 为消息id（消息列表或点开系统推送通知时传入），显示标题、时间和内容。
 */
public class MessageDeatilsActivity extends BaseActivity {
    /**
     * These view fields are filled by MessageDeatilsActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.msg_details_title)
    TextView msgDetailsTitle;
    @BindView(R.id.msg_details_time)
    TextView msgDetailsTime;
    @BindView(R.id.msg_details_content)
    TextView msgDetailsContent;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.msg_details_title));
        // The details load once, during view setup. Returning to the screen does not reload them.
        getDetails(getIntent().getStringExtra("id"));
    }

    @Override
    public void initData() {

    }

    /**
     * Each call opens the loading dialog, and both callback paths close it, whether the server
     * answers or the request fails.
     */
    private void getDetails(String id) {
        showLoadingDialog("");
        JsonObject params = new JsonObject();
        params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        params.addProperty("messages_id", id);
        XHttpRequest.getInstance().postRequests(Url.MESSAGEINFO, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // The dialog is dismissed before the isFinishing check, so it closes even when the
                // screen is leaving. In that case the views are not touched.
                dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                JSONObject json = new JSONObject(result);
                JSONObject data = json.optJSONObject("data");
                // Both conditions must hold: a status equal to Constant.DATASUCCESS and an object
                // under "data". A success status with no data object falls through to the toast.
                // optString gives an empty string for a missing key, so a missing field leaves its
                // view blank.
                if (Constant.DATASUCCESS.equals(json.optString("status")) && data != null) {
                    msgDetailsTitle.setText(data.optString("title"));
                    msgDetailsTime.setText(data.optString("create_time"));
                    msgDetailsContent.setText(data.optString("contents"));
                } else {
                    ToastUtil.showToast(json.optString("message"));
                }
            }

            @Override
            public void failedRequest(String errMsg) {
                dismissLoadingDialog();
                // errMsg is not shown. Every request failure gives the same generic network-error
                // text.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}

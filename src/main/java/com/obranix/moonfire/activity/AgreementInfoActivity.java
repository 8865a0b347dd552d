/*
 * Loads one contract's details by posting its id with the member token, fills the text fields and
 * status, and shows the signed document in the web view. Status "0" reveals the cancel button.
 * Tapping it asks for confirmation, then posts the cancel request, announces RfreshAgreementList
 * and closes the screen. Both requests send any non-success status to onFailedStatus, while
 * network failures only show a toast.
 */
package com.obranix.moonfire.activity;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.event.RfreshAgreementList;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同详情: shows one contract (extra "contract_id") and its signed document; an unpaid contract
 * (status "0") can be cancelled, after which the agreement lists reload.
 */
public class AgreementInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.order_code)
    TextView orderCode;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.contract_webview)
    WebView contractWebview;
    @BindView(R.id.cancel_contract)
    Button cancelContract;
    /**
     * Sent with both the detail and the cancel request; null when the intent carries no
     * contract_id extra.
     */
    private String contractId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_agreement_info;
    }

    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.agreement_info_title));
        // A plain WebViewClient keeps pages opened from the contract URL inside this WebView
        // instead of handing them to another app.
        contractWebview.setWebViewClient(new WebViewClient());
        contractId = getIntent().getStringExtra("contract_id");
        showContract();
    }

    @Override
    public void initData() {

    }

    /**
     * 合同详情
     */
    private void showContract() {
        JsonObject json = new JsonObject();
        json.addProperty("contract_id", contractId);
        // The member-token variant is used here and for cancelling, unlike the plain post used by
        // other screens.
        XHttpRequest.getInstance().postWithMemberToken(Url.SHOWCONTRACT, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The reply can arrive after the user has left; the isFinishing check stops writes
                // to the views of a closing activity.
                if (StringUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A success with no data object leaves the fields as laid out and shows no
                        // message.
                        if (data == null) {
                            return;
                        }
                        orderCode.setText(data.optString("order_code"));
                        createTime.setText("订购时间:" + data.optString("create_time"));
                        number.setText("订购数量:" + data.optString("number"));
                        money.setText("订单金额:" + data.optString("money"));
                        showStatus(data.optString("status"));
                        // 已签署合同文件的地址
                        if (!StringUtils.isEmpty(data.optString("contract"))) {
                            contractWebview.loadUrl(data.optString("contract"));
                        }
                    } else {
                        // Any status other than success, including the login-expired one, is
                        // handled in one place.
                        onFailedStatus(jsonObject);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the screen keeps its unfilled fields.
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Status texts and colours as in AgreeListAdapter; only an unpaid contract offers cancelling.
     */
    private void showStatus(String state) {
        // The defaults cover "0" and any unknown value: unpaid text in the nav text colour.
        // Example: "2" gives the finished text in green and hides the cancel button; "3" changes
        // only the text and keeps the default colour.
        int text = R.string.unpay, color = R.color.nav_color_txt;
        if ("1".equals(state)) {
            text = R.string.going;
            color = R.color.red;
        } else if ("2".equals(state)) {
            text = R.string.finished;
            color = R.color.green;
        } else if ("3".equals(state)) {
            text = R.string.canceled;
        }
        status.setText(getString(text));
        status.setTextColor(ContextCompat.getColor(this, color));
        // Only "0" shows the button, so an unknown status reads as unpaid but cannot be cancelled.
        cancelContract.setVisibility("0".equals(state) ? View.VISIBLE : View.GONE);
    }

    /**
     * 1002 ends the session and goes to login; any other status only shows the message.
     */
    private void onFailedStatus(JSONObject jsonObject) {
        ToastUtil.showToast(jsonObject.optString("message"));
        if (Constant.BACKLOGIN.equals(jsonObject.optString("status"))) {
            // Every stored preference is cleared before jumping to the login screen.
            SPUtils.getInstance().clear();
            JumpKillActivitys(LoginActivity.class);
        }
    }

    /**
     * 取消合同
     */
    private void cancelContract() {
        // The loading dialog is dismissed first in both callbacks, before the isFinishing check,
        // so it is closed whatever reply arrives.
        showLoadingDialog(getString(R.string.submission));
        JsonObject json = new JsonObject();
        json.addProperty("contract_id", contractId);
        XHttpRequest.getInstance().postWithMemberToken(Url.CANCLECONTRACT, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                if (StringUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                        ToastUtil.showToast(jsonObject.optString("message"));
                        // Posted before finish so that list screens subscribed to
                        // RfreshAgreementList reload.
                        EventBus.getDefault().post(new RfreshAgreementList());
                        finish();
                    } else {
                        onFailedStatus(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.cancel_contract})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel_contract:
                // Cancelling needs confirmation. The negative button has no listener and only
                // closes the dialog; only the positive button sends the request.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.dialog_ask_title))
                        .setMessage(getString(R.string.cancel_contract_ask))
                        .setNegativeButton(getString(R.string.dialog_ask_cancel), null)
                        .setPositiveButton(getString(R.string.dialog_ask_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelContract();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }
}

/*
 * Screen for resubmitting a failed withdrawal. It prefills the two input fields from intent extras
 * and colours the start of two warning texts red. The submit button checks both fields, then posts
 * them with the stored member id and the finance id to the refund-failed endpoint. A successful
 * reply posts a wallet-list refresh over EventBus and closes the screen; any other reply only
 * shows the server's message.
 */
package com.obranix.moonfire.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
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
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawFailedSubmitActivity extends BaseActivity {


    //退款失败
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.warning_txt)
    TextView warningTxt;
    @BindView(R.id.warning_txt1)
    TextView warningTxt1;
    @BindView(R.id.zfb_real_name)
    EditText zfbRealName;
    @BindView(R.id.zfb_account)
    EditText zfbAccount;

    /**
     * These are read once from the intent in initView. financeId stays null when no extras are
     * passed, and Refund then leaves finance_id out of the request.
     */
    private String financeId;
    private String name;
    private String feedback;

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_submit;
    }

    @Override
    public void initView() {
        if (null != getIntent() && null != getIntent().getExtras()){
            financeId = getIntent().getStringExtra("financeId");
            name = getIntent().getStringExtra("name");
            feedback = getIntent().getStringExtra("feedback");
            zfbRealName.setText(name);
            zfbAccount.setText(feedback);
        }
        customInit(true);
        title.setText(getString(R.string.withdraw_failed_title));
        SpannableString spanStr = new SpannableString(getString(R.string.withdraw_failed_top_txt));
        // Colours characters 0 to 8 (the first nine) red, so the string resource must be at least
        // nine characters long or setSpan throws.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTxt1.setText(spanStr);
        SpannableString spanStr1 = new SpannableString(getString(R.string.withdraw_failed_txt));
        // Colours the first five characters (indices 0 to 4) red, so this text needs at least five
        // characters.
        spanStr1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTxt.setText(spanStr1);
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.back, R.id.refund_faild_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.refund_faild_btn:
                // Validation checks the trimmed text, as it is sent.
                if (StringUtils.isEmpty(zfbRealName.getText().toString().trim())){
                    ToastUtil.showToast(getString(R.string.withdraw_failed_name_input));
                } else if (StringUtils.isEmpty(zfbAccount.getText().toString().trim())){
                    ToastUtil.showToast(getString(R.string.withdraw_failed_account_input));
                } else {
                    Refund();
                }

                break;
        }
    }

    private void Refund() {
        JsonObject jsonObject = new JsonObject();
        // member_id is read from shared preferences and sent only when non-empty, as is finance_id
        // below. Name and feedback are always sent, trimmed the same way validation checked them.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))){
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        if (!StringUtils.isEmpty(financeId)){
            jsonObject.addProperty("finance_id", financeId);
        }
        jsonObject.addProperty("name", zfbRealName.getText().toString().trim());
        jsonObject.addProperty("feedback", zfbAccount.getText().toString().trim());
        XHttpRequest.getInstance().postRequests(Url.REFUNDFAILED, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply is ignored with no toast.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Stop here if the screen is already finishing, so no toast or finish runs
                        // against a closing activity.
                        if (jsonObject == null || WithDrawFailedSubmitActivity.this.isFinishing()) return;
                        // Only a status equal to Constant.DATASUCCESS counts as success. The
                        // refresh event is posted before the message is shown and the screen
                        // closes.
                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                            EventBus.getDefault().post(EventBusConstants.REFRESH_WALLET_LIST);
                            ToastUtil.showToast(jsonObject.optString("message"));
                            WithDrawFailedSubmitActivity.this.finish();
                        }else {
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

}

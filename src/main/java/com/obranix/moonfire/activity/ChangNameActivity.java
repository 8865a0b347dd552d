/*
 * Edits the user's nickname. initView prefills the EditText from the "nickname" extra and shows a
 * save action in the title bar. Saving trims the text, refuses blank input with a toast, and posts
 * member_id (when stored in SPUtils) and nickname to SETINFO. On a success status the returned
 * member_id and nickname are written to SPUtils and the screen closes; otherwise the server's
 * message is shown.
 */
package com.obranix.moonfire.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangNameActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_right)
    TextView topRight;
    @BindView(R.id.edit_activity_change_info)
    EditText editActivityChangeInfo;
    /**
     * Null when the extra is missing, in which case the field starts empty.
     */
    private String mName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initView() {
        customInit(true);
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle data = getIntent().getExtras();
            if (data!=null){
                mName=data.getString("nickname");
            }
        }
        title.setText(getString(R.string.change_name));
        editActivityChangeInfo.setText(mName);
        topRight.setText(getString(R.string.save));
        // Made visible so it can act as the save button handled in onViewClicked.
        topRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.back, R.id.top_right,R.id.name_update_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Empties the field without saving anything.
            case R.id.name_update_img:
                editActivityChangeInfo.setText("");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.top_right:
                // The trimmed text is what gets checked and sent, so "  Ann  " is saved as "Ann"
                // and "   " is rejected.
                if (StringUtils.isEmpty(editActivityChangeInfo.getText().toString().trim())){
                    ToastUtil.showToast(getString(R.string.please_input_names));
                }else {
                    setInfoName(editActivityChangeInfo.getText().toString().trim());
                }
                break;
        }
    }

    private void setInfoName(final String nickname) {
        JsonObject postObject = new JsonObject();
        //用户id
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            postObject.addProperty("member_id",SPUtils.getInstance().getString("member_id"));
        }
        postObject.addProperty("nickname",nickname);
        XHttpRequest.getInstance().postRequests(Url.SETINFO, postObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Responses that arrive after finish() has been called are ignored, so a
                        // late reply neither toasts nor stores anything.
                        if (object!=null&&!isFinishing()) {
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                ToastUtil.showToast(object.optString("message"));
                                // The values returned by the server, not the locally typed name,
                                // are what get stored.
                                SPUtils.getInstance().put("member_id",object.optJSONObject("data").optString("member_id"));
                                SPUtils.getInstance().put("nickname",object.optJSONObject("data").optString("nickname"));
                                finish();
                            } else {
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the screen stays open.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void failedRequest(String error) {
                // A network failure only toasts; the edited text stays in place for another try.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


}

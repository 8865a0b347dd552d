/*
 * Collects a name and an 18-character ID number, checks them locally, and posts them with the
 * stored member id. On success it stores both values and moves on. The toolbar back button and the
 * hardware back key both end in goBack. After a successful submission, goOn chooses between the
 * deposit screen and goBack using the isBackAuth extra and the stored deposit flag.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

/**
 * 实名认证：提交真实姓名和身份证号。
 * isBackAuth "1"：从其他页面进入，认证后或返回时回到原页面；
 * "2"：从登录进入（登录页已关闭），认证后未缴押金的去缴纳押金，否则去首页，返回时也去首页。
 */
public class AuthActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.auth_name)
    EditText authName;
    @BindView(R.id.auth_card)
    EditText authCard;
    /**
     * Read from the intent extras; it stays null when none are passed, which makes goBack simply
     * close the screen.
     */
    private String isBackAuth;

    @Override
    public int getContentViewId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView() {
        customInit(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            isBackAuth = getIntent().getExtras().getString("isBackAuth");
        }
        title.setText(getString(R.string.auth_title));
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.auth_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.auth_submit:
                // Input is trimmed before checking, so surrounding spaces never count toward the
                // 18 characters.
                String name = authName.getText().toString().trim();
                String card = authCard.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.showToast(getString(R.string.auth_name_hint));
                } else if (card.length() != 18) {
                    ToastUtil.showToast(getString(R.string.auth_card_error));
                } else {
                    auth(name, card);
                }
                break;
        }
    }

    /**
     * 提交认证，成功后保存姓名和身份证号（其他页面据 card 判断是否已认证）
     */
    private void auth(final String name, final String card) {
        showLoadingDialog(getString(R.string.auth_submitting));
        JsonObject object = new JsonObject();
        // member_id is sent only when one is stored; otherwise the request carries just the name
        // and card.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString(Constant.MEMBER_ID))) {
            object.addProperty("member_id", SPUtils.getInstance().getString(Constant.MEMBER_ID));
        }
        object.addProperty("name", name);
        object.addProperty("card", card);
        XHttpRequest.getInstance().postRequests(Url.AUTH, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                if (StringUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                try {
                    JSONObject rs = new JSONObject(result);
                    // The server's message is shown for success and failure alike; only a success
                    // status stores the data and navigates.
                    ToastUtil.showToast(rs.optString("message"));
                    if (Constant.DATASUCCESS.equals(rs.optString("status"))) {
                        // Both values are saved before goOn runs, so the screen that opens next
                        // already finds them stored.
                        SPUtils.getInstance().put(Constant.NAME, name, true);
                        SPUtils.getInstance().put(Constant.CARD, card, true);
                        goOn();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String errMsg) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    //认证成功：从登录进入且未缴押金时去缴纳押金
    private void goOn() {
        // Example: isBackAuth "2" with ISDEPOSIT "0" opens DepositActivity with the two string
        // extras and closes this screen without visiting MainActivity. Any other combination falls
        // through to goBack.
        if ("2".equals(isBackAuth) && "0".equals(SPUtils.getInstance().getString(Constant.ISDEPOSIT))) {
            Intent intent = new Intent(this, DepositActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("isDespoitBack", "2");
            bundle.putString("isborrowCar", "0");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            goBack();
        }
    }

    private void goBack() {
        // Only the "2" entry opens MainActivity before closing; every other value just finishes.
        if ("2".equals(isBackAuth)) {
            JumpActivitys(MainActivity.class);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never runs and the "2"
        // case still reaches MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

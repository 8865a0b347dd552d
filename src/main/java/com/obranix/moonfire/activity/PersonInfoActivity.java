/*
 * Shows the signed-in user's profile: avatar, phone number with four digits masked, nickname, and
 * a certified or not-certified label that depends on whether a card value exists. initView first
 * fills the views from values kept in SPUtils, and onResume then calls getUserInfo to redraw them
 * from the server. Taps on the rows open the nickname, phone or certification screens, or open a
 * photo chooser once the camera permission is granted. A chosen photo is shown at once and sent as
 * Base64 by setInfoFace. A ChangeName event shows the new nickname and posts it through
 * setInfoName.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.MyApplication;
import com.obranix.moonfire.R;
import com.obranix.moonfire.bean.ChangeName;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.BitmapUtils;
import com.obranix.moonfire.util.ConvertUtils;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.SharedUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 个人信息
 */

public class PersonInfoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.show_mobile)
    TextView showMobile;
    @BindView(R.id.show_names)
    TextView showNames;
    @BindView(R.id.show_auth)
    TextView showAuth;

    @Override
    public int getContentViewId() {
        return R.layout.person_info;
    }


    /**
     * Left empty because the local values are read in initView and the server values are fetched
     * in getUserInfo.
     */
    @Override
    public void initData() {

    }

    /**
     * Uses only locally stored values, so the screen has content before the server replies in
     * onResume.
     */
    @Override
    public void initView() {
        customInit(true);
        checkWirtePerssions();
        title.setText(getResources().getString(R.string.personinfo_title));
        // When no face is stored, pic keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("face"))) {
            GlideUtil.loadUserImageViewSize(getApplicationContext(), SPUtils.getInstance().getString("face"), pic);
        }

        // Replaces indexes 3 to 6 (four characters) with '*'. The length check ensures all four
        // exist: "13812345678" becomes "138****5678", and a 7-character "1234567" becomes
        // "123****". Numbers of six characters or fewer leave showMobile unchanged.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("mobile")) && SPUtils.getInstance().getString("mobile").length() > 6) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < SPUtils.getInstance().getString("mobile").length(); i++) {
                char c = SPUtils.getInstance().getString("mobile").charAt(i);
                if (i >= 3 && i <= 6) {
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            showMobile.setText(builder.toString());
        }

        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("nickname"))) {
            showNames.setText(SPUtils.getInstance().getString("nickname"));
        }

        // The label depends only on whether a card string is stored, not on its content: empty
        // gives the red not-certified text, anything else gives the black certified text.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("card"))) {
            showAuth.setText(getString(R.string.not_certified));
            showAuth.setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            showAuth.setText(getString(R.string.certified));
            showAuth.setTextColor(ContextCompat.getColor(this, R.color.black));
        }

        // Repeats the request made by checkWirtePerssions just above. Both use request code 2, so
        // onRequestPermissionsResult opens the photo chooser only for a tap on the picture (code 1).
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Runs on every return to the foreground, including coming back from the nickname or
     * certification screens, so the views are redrawn from the server each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * Asks for both permissions when either one is missing. Because it uses request code 2, the
     * grant result causes no action in onRequestPermissionsResult.
     */
    private void checkWirtePerssions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Does nothing without a stored member_id. Otherwise it posts {"member_id": ...} to
     * Url.USERINFO and redraws the views from the "data" object of a successful reply. Face,
     * mobile, nickname and card are only displayed, not saved to SPUtils, so the next initView
     * still starts from the older stored values.
     */
    public void getUserInfo() {
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id")))
            return;

        JsonObject object = new JsonObject();
        object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        XHttpRequest.getInstance().postRequests(Url.USERINFO, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isEmpty(result))
                    return;

                try {
                    JSONObject json = new JSONObject(result);
                    // Skips UI updates once the activity is finishing. json can never be null
                    // here, because the constructor either returns an object or throws.
                    if (json != null && !PersonInfoActivity.this.isFinishing()) {
                        // Any status other than Constant.DATASUCCESS leaves the screen as initView
                        // drew it, with no message.
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            if (!StringUtils.isEmpty(json.optJSONObject("data").optString("face"))) {
                                GlideUtil.loadUserImageViewSize(getApplicationContext(), json.optJSONObject("data").optString("face"), pic);
                            }

                            // Same masking as in initView, applied to the server's number.
                            if (!StringUtils.isEmpty(json.optJSONObject("data").optString("mobile")) && json.optJSONObject("data").optString("mobile").length() > 6) {

                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < json.optJSONObject("data").optString("mobile").length(); i++) {
                                    char c = json.optJSONObject("data").optString("mobile").charAt(i);//遍历字符串
                                    if (i >= 3 && i <= 6) {
                                        builder.append('*');
                                    } else {
                                        builder.append(c);
                                    }
                                }
                                showMobile.setText(builder.toString());
                            }
                            // optInt gives 0 when is_partner is absent, so a reply without the
                            // field stores 0.
                            SPUtils.getInstance().put(Constant.ISPARTNER, json.optJSONObject("data").optInt("is_partner"), true);
                            // Unlike initView there is no empty check: a missing nickname gives ""
                            // from optString and clears the view.
                            showNames.setText(json.optJSONObject("data").optString("nickname"));
                            if (StringUtils.isEmpty(json.optJSONObject("data").optString("card"))) {
                                showAuth.setText(getString(R.string.not_certified));
                                showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.red));
                            } else {
                                showAuth.setText(getString(R.string.certified));
                                showAuth.setTextColor(ContextCompat.getColor(PersonInfoActivity.this, R.color.black));
                            }
                            // The member token is kept through SharedUtil, apart from the SPUtils
                            // values used elsewhere in this class.
                            SharedUtil.setMemberToken(json.optJSONObject("data").optString("member_token"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String errorString) {
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }

    /**
     * Receives the taps forwarded by the listeners that PersonInfoActivity_ViewBinding attaches to
     * these five ids.
     */
    @OnClick({R.id.back, R.id.click_pic, R.id.click_nickname, R.id.click_mobile, R.id.click_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.click_pic:
                // Before Android M, permissions are granted at install, so the chooser opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only CAMERA is checked at this point; storage is requested separately in
                    // initView.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        choosePicUserImage();
                    } else {
                        // Request code 1 makes onRequestPermissionsResult open the chooser once
                        // the permission is granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                } else {
                    choosePicUserImage();
                }
                break;
            case R.id.click_nickname:
                // Passes the nickname currently on screen, which may come from the server or from
                // local storage, to ChangNameActivity as the "nickname" extra.
                Intent intent = new Intent(this, ChangNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nickname", showNames.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.click_mobile:
                JumpActivitys(ShowMobileActivity.class);
                break;
            case R.id.click_auth:

                // Uses the locally stored card rather than the server's. Uncertified users go to
                // AuthActivity with "isBackAuth" set to "1"; certified users go to
                // AuthInfoActivity.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("card"))) {
                    Intent intent1 = new Intent(this, AuthActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("isBackAuth", "1");
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                } else {
                    JumpActivitys(AuthInfoActivity.class);
                }
                break;
        }
    }

    /**
     * Only the first selected photo is used. A chooser failure is ignored, so nothing is shown and
     * nothing is uploaded.
     */
    private void choosePicUserImage() {
        MyUtil.createPhotoChooseDialog(0, 1, this, MyApplication.getFunctionConfig(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> list) {
                // A null or empty selection shows a toast and stops before any upload.
                if (list == null || list.size() == 0) {
                    ToastUtil.showToast("照片未选中");
                    return;
                }
                // Shows the local file right away; after a successful upload, setInfoFace loads
                // the server's URL over it.
                GlideUtil.loadUserImageViewSize(getApplicationContext(), list.get(0).getPhotoPath(), pic);
                // Decodes the file scaled down toward the screen's width and height to limit
                // memory, encodes it as Base64 and uploads it.
                setInfoFace(ConvertUtils.bitmapToBase64(BitmapUtils.decodeSampledBitmapFromFile(list.get(0).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight())));
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the view can be set directly. The
     * view updates before the server confirms the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeName event) {
        showNames.setText(event.name);
        setInfoName(event.name);
    }

    /**
     * The loading dialog is closed on a success status, on any other status and on network
     * failure. It stays open if the reply is empty or unparsable, or if the activity is finishing.
     */
    private void setInfoFace(String face) {
        showLoadingDialog("正在上传头像中...");
        JsonObject object = new JsonObject();
        object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        object.addProperty("face", face);
        XHttpRequest.getInstance().postRequests(Url.SETINFO, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isEmpty(result))
                    return;

                try {
                    JSONObject json = new JSONObject(result);
                    if (json != null && !PersonInfoActivity.this.isFinishing()) {
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            dismissLoadingDialog();
                            ToastUtil.showToast(json.optString("message"));
                            // Stores the face URL returned by the server rather than the local
                            // path, so initView shows the uploaded image next time.
                            SPUtils.getInstance().put("face", json.optJSONObject("data").optString("face"));
                            GlideUtil.loadUserImageViewSize(getApplicationContext(), json.optJSONObject("data").optString("face"), pic);
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(json.optString("message"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String errorString) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * member_id is sent only when one is stored; the nickname is always sent.
     */
    private void setInfoName(String names) {
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        object.addProperty("nickname", names);
        XHttpRequest.getInstance().postRequests(Url.SETINFO, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (StringUtils.isEmpty(result))
                    return;

                try {
                    JSONObject json = new JSONObject(result);
                    if (json != null && !PersonInfoActivity.this.isFinishing()) {
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            ToastUtil.showToast(json.optString("message"));
                            // Saves the member_id and nickname from the reply, so the next
                            // initView shows the new name even before getUserInfo returns.
                            SPUtils.getInstance().put("member_id", json.optJSONObject("data").optString("member_id"));
                            SPUtils.getInstance().put("nickname", json.optJSONObject("data").optString("nickname"));

                        } else {
                            ToastUtil.showToast(json.optString("message"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String errorString) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Results for request code 2 (from initView) are ignored; only the grant for the picture tap
     * leads to an action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks only the first result: code 1 comes only from the picture's CAMERA request.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePicUserImage();
            }
        }
    }

    /**
     * Back closes the screen and consumes the key, so BaseActivity's default handling never sees
     * it; all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

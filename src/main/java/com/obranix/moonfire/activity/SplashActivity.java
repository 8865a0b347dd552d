/*
 * Shows a full-screen launch screen and decides which screen comes next. On the first launch,
 * judged by the "isFirstIn" flag in the "FirstInfo" preferences, the user must accept an agreement
 * dialog before anything else happens; on later launches initPic runs at once. initPic posts an ad
 * query. With a non-empty reply it moves on to LoadActivity when the reply lists at least one ad,
 * and to MainActivity otherwise. Every move goes through readyGoThenKill, so the splash leaves the
 * back stack. onCreate requests runtime permissions on both paths, alongside the dialog or the ad
 * request.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.SPUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Defaults to true when the preference has never been written, so a fresh install shows the
     * agreement dialog.
     */
    boolean isFirstIn;
    SharedPreferences sp;
    SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the title and fullscreen
        // requests come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        hideBottomUIMenu();
        // Two preference stores are opened. "FirstInfo" is read here only for the first-launch
        // flag, while spUtils wraps the file named by Constant.cfgFileName.
        sp = getSharedPreferences("FirstInfo", Context.MODE_PRIVATE);
        spUtils = new SPUtils(this, Constant.cfgFileName, Context.MODE_PRIVATE);
        isFirstIn = sp.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            showUserProtocolDialog();
        } else {
            initPic();
        }
        // Runs on both branches above, so the permission request happens at the same time as the
        // agreement dialog or the ad request.
        requestPermission();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // AndPermission asks for all eight permissions in one request. The denial callbacks have
        // empty bodies, so the splash flow continues whatever the user answers.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.READ_SMS,
                        Manifest.permission.RECEIVE_SMS, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                }).start();
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets an edge swipe show the bars briefly, after which they hide
            // again without these flags being set a second time.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initPic() {
        JsonObject object = new JsonObject();
        object.addProperty("type", "1");
        XHttpRequest.getInstance().postNormalRequests(Url.ADV, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String s) {
                // An empty reply body leads to no navigation at all, and the splash stays on
                // screen.
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // isFinishing stops another screen from being started once the splash is
                        // already closing.
                        if (json != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                // Throws JSONException if a success response has no "data"
                                // array, and the catch moves on to MainActivity.
                                String adCount = json.getJSONArray("data").length() + "";
                                // Example: a "data" array of two entries gives adCount "2", which
                                // parses to 2 and opens LoadActivity. An empty array gives "0" and
                                // opens MainActivity.
                                if (!TextUtils.isEmpty(adCount) && Integer.valueOf(adCount) > 0) {
                                    readyGoThenKill(LoadActivity.class);
                                } else {
                                    readyGoThenKill(MainActivity.class);
                                }
                            } else {
                                readyGoThenKill(MainActivity.class);
                            }
                        }
                    } catch (JSONException e) {
                        readyGoThenKill(MainActivity.class);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String s) {
                // A failed request still continues to MainActivity after the error toast, so the
                // flow does not stop on the splash.
                ToastUtil.showToast(getString(R.string.net_error));
                readyGoThenKill(MainActivity.class);
            }
        });
    }

    private void showUserProtocolDialog() {
        final Dialog dialog = new Dialog(this, R.style.RcDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.user_protocol_ask, null);
        TextView content = view.findViewById(R.id.content_dialog_ask);
        TextView cancel = view.findViewById(R.id.cancel_dialog_ask);
        TextView yes = view.findViewById(R.id.yes_dialog_ask);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.dialog_protocol_txt));
        // Links are placed by fixed character offsets into the dialog_protocol_txt string: 115–122
        // opens the "useagree" page and 124–131 the "secret" page. If that text is edited or
        // translated and these offsets are not moved, the links land on other characters. An
        // offset past the end of the string makes setSpan throw.
        builder.setSpan(new TextClick(), 115, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClick1(), 124, 131, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_color)), 115, 122, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_color)), 124, 131, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        content.setText(builder);
        // A transparent highlight stops LinkMovementMethod from painting a background behind a
        // link while it is pressed. The movement method is what lets the spans receive taps at
        // all.
        content.setHighlightColor(getResources().getColor(android.R.color.transparent));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and the splash together, so no ad request is made.
                dialog.dismiss();
                finish();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting continues with the same ad request that later launches make directly.
                initPic();
            }
        });
        dialog.setContentView(view);
        // Taps outside the dialog are ignored instead of dismissing it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Starts the target screen and then finishes the splash, so pressing back from the new screen
     * does not return here.
     */
    public void readyGoThenKill(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }
    /**
     * Clickable part of the agreement text that opens WebViewActivity with type "useagree".
     */
    public class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if(widget instanceof TextView){
                ((TextView)widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            startActivity(new Intent(SplashActivity.this, WebViewActivity.class).putExtra("type","useagree"));
        }

        /**
         * Left empty so the default link styling (underline and link color) is not applied. The
         * color comes from the ForegroundColorSpan set in showUserProtocolDialog.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Same as TextClick, but it opens WebViewActivity with type "secret".
     */
    public class TextClick1 extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if(widget instanceof TextView){
                ((TextView)widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            startActivity(new Intent(SplashActivity.this, WebViewActivity.class).putExtra("type","secret"));
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }
}

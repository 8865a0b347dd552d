/*
 * Requests the launch advertisement from Url.ADV, shows the first entry's picture and runs a skip
 * countdown, or moves straight on when no ad arrives. The response callback, the timer, the skip
 * label and the picture click can all navigate away, and the shared isJumped flag lets only the
 * first of them act. countDownTimer exists only after a successful ad response, so every cancel
 * goes through the null-checked cancelCountDown().
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.CountDownTimerUtils;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动广告页：SplashActivity 在有启动广告（type "1"）时打开。显示第一条广告图片，倒计时结束或点跳过进入
 * 地图首页；点广告图片打开广告链接（返回时回到首页）；请求失败直接进入首页。
 */
public class LoadActivity extends BaseActivity {
    @BindView(R.id.load_img)
    ImageView loadImg;
    @BindView(R.id.load_skip)
    TextView loadSkip;

    //广告显示秒数
    private static final int AD_SECONDS = 3;
    /**
     * Stays null when the request fails or returns no ad, which is why cancelCountDown() checks it
     * before cancelling.
     */
    private CountDownTimerUtils countDownTimer;
    private String adTitle;
    /**
     * Set from link_url of the first ad; when it is empty, clicks on the picture are ignored and
     * the countdown keeps running.
     */
    private String adUrl;
    //已离开本页，防止倒计时和点击重复跳转
    private boolean isJumped = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_load;
    }

    @Override
    public void initView() {
        customInit(false);
        getAdv();
    }

    @Override
    public void initData() {

    }

    /**
     * 启动广告，参数 type "1"，与 SplashActivity 相同
     */
    private void getAdv() {
        JsonObject object = new JsonObject();
        object.addProperty("type", "1");
        XHttpRequest.getInstance().postNormalRequests(Url.ADV, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String s) {
                // The reply can arrive after the user has left the page; returning here stops it
                // from loading an image or navigating from a finishing activity.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray data = json.optJSONArray("data");
                    // Only a success status with a non-empty data array shows an ad. For example,
                    // a success status with data [] goes on to the map page at once.
                    if (Constant.DATASUCCESS.equals(json.optString("status")) && data != null && data.length() > 0) {
                        JSONObject ad = data.optJSONObject(0);
                        adTitle = ad.optString("title");
                        adUrl = ad.optString("link_url");
                        GlideUtil.loadImageView(LoadActivity.this, ad.optString("picture"), loadImg);
                        startCountDown();
                    } else {
                        goMain();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    goMain();
                }
            }

            @Override
            public void failedRequest(String s) {
                goMain();
            }
        });
    }

    private void startCountDown() {
        loadSkip.setText(getString(R.string.load_skip, AD_SECONDS));
        loadSkip.setVisibility(View.VISIBLE);
        // Passes AD_SECONDS * 1000L, which is 3000 computed as a long, with 1000 as the step.
        countDownTimer = new CountDownTimerUtils(AD_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 2990 ms gives (2990 + 999) / 1000 = 3 and 1 ms
                // gives 1, so a fraction of a second left still reads as a whole second.
                loadSkip.setText(getString(R.string.load_skip, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                goMain();
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.load_img, R.id.load_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.load_img:
                //有链接的广告：先放首页再打开广告页，广告页返回即是首页
                if (!StringUtils.isEmpty(adUrl) && !isJumped) {
                    // isJumped is set before cancelling and starting activities, so a timer finish
                    // or skip click that arrives afterwards finds it set and does nothing.
                    isJumped = true;
                    cancelCountDown();
                    // The extras 'titles' and 'url' carry the ad's title and link to
                    // AdWebViewActivity.
                    startActivities(new Intent[]{new Intent(this, MainActivity.class),
                            new Intent(this, AdWebViewActivity.class).putExtra("titles", adTitle).putExtra("url", adUrl)});
                    finish();
                }
                break;
            case R.id.load_skip:
                goMain();
                break;
        }
    }

    /**
     * Shared exit for timer end, skip, an empty or unparsable response and request failure; the
     * first call wins and any later one returns at once.
     */
    private void goMain() {
        if (isJumped) {
            return;
        }
        isJumped = true;
        cancelCountDown();
        JumpKillActivitys(MainActivity.class);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels before destruction so a running timer cannot call goMain() on a destroyed page.
        cancelCountDown();
        super.onDestroy();
    }
}

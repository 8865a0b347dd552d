/*
 * Shows a payment-success page whose exits (both back views and the hardware Back key) all return
 * to MainActivity through backToMap.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.R;

/**
 * 支付成功页：行程支付（余额、微信、支付宝）或推送 paymentSuccess 后打开，无参数。返回即回到地图首页。
 */
public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView() {
        customInit(false);
        title.setText(getString(R.string.pay_success));
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.back_map})
    public void onViewClicked(View view) {
        backToMap();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns true, so the default handling never just finishes this
        // page without going to the map.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMap();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 回到已打开的地图首页（关闭其上的页面），没有则新开一个
     */
    private void backToMap() {
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // finish runs after startActivity, so this page is removed whether MainActivity was reused
        // or newly created.
        finish();
    }
}

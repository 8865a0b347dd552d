/*
 * Shows the member's coupon page from the server in a WebView, and replaces it with an error panel
 * with retry when the main document fails to load. initView posts the URL, settings and clients to
 * the WebView's queue, and wires the error panel's retry and back buttons. couponWebViewClient
 * shares the isError flag between its error callbacks and onPageFinished. An error sets the flag,
 * and the next finished page reads it to choose between the error panel and the page, then resets
 * it. Back presses, the back key and the title back button all step through web history before
 * leaving.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.Url;

public class CouponWebviewActicity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView couponWebview;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.show_webview_layout)
    LinearLayout showWebviewLayout;
    private boolean isSuccess = false;
    /**
     * Set by a main-frame load error and then read and reset in onPageFinished, so it covers one
     * load at a time.
     */
    private boolean isError = false;
    /**
     * Error panel with its own title, retry and back views, looked up in initView.
     */
    private LinearLayout ll_control_error;

    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true);
        // This setup runs later from the WebView's message queue, after initView has returned.
        couponWebview.post(new Runnable() {
            @Override
            public void run() {
                // 加载优惠券
                String couponUrl = Url.BASE_URL + Constant.my_coupon_url + SPUtils.getInstance().getString("member_id");
                // The address is the base URL, then the coupon path, then the stored member id
                // appended at the end.
                couponWebview.loadUrl(couponUrl);
                WebSettings webSetting = couponWebview.getSettings();
                webSetting.setJavaScriptEnabled(true);
                webSetting.setUseWideViewPort(true);
                webSetting.setLoadWithOverviewMode(true);
                webSetting.setAppCacheEnabled(false);
                webSetting.setSupportZoom(true);
                webSetting.setBuiltInZoomControls(true);
                webSetting.setDisplayZoomControls(false);
                webSetting.setDomStorageEnabled(true);

                // 混合加载
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This mode exists from Lollipop on. In compatibility mode the WebView decides
                    // per resource type whether insecure content on a secure page may load.
                    webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // Title updates, error handling and in-view link handling only take effect from
                // here on.
                couponWebview.setWebChromeClient(new couponChromeClient());
                couponWebview.setWebViewClient(new couponWebViewClient());
            }
        });

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                couponWebview.removeView(couponWebview);
            }
        });
        ll_control_error = findViewById(R.id.ll_control_error);
        Button btn_retry = ll_control_error.findViewById(R.id.online_error_btn_retry);
        TextView errorTitle = ll_control_error.findViewById(R.id.title);
        ImageView back = ll_control_error.findViewById(R.id.back);
        errorTitle.setText("找不到网页");
        // Retry hides the error panel and reloads; onPageFinished then decides again which part to
        // show.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                couponWebview.reload();
            }
        });

        // This back button sits in the error panel and closes the screen at once, unlike the title
        // back button, which first walks web history.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                if (couponWebview.canGoBack()) {
                    couponWebview.goBack();
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couponWebview != null) {
            couponWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (couponWebview != null) {
            couponWebview.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps one page back while the WebView has history, and closes the screen only when there
        // is none.
        if (couponWebview.canGoBack()) {
            couponWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果打开了子页面，则点击返回键时先返回上一页而不是退出该页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && couponWebview.canGoBack()) {
            // The key is consumed when a history step was taken.
            couponWebview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies each page's title into the screen's title bar unless the activity is closing.
     */
    class couponChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String mtitle) {
            super.onReceivedTitle(view, mtitle);
            if (null != mtitle && !isFinishing()) {
                title.setText(mtitle);
            }
        }
    }

    class couponWebViewClient extends WebViewClient {
        /**
         * Runs after any error callback for the same load. isError picks the panel to show and is
         * reset so that a retry starts clean.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isError) {
                isSuccess = true;
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                couponWebview.setVisibility(View.VISIBLE);
            } else {
                isError = false;
                couponWebview.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.GONE);
                ll_control_error.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Legacy error callback. From API 23 the request-based overload below handles errors, and
         * its super call passes main-frame errors on to this method. This method therefore returns
         * early there so one error is not handled twice.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            isError = true;
            isSuccess = false;
            couponWebview.setVisibility(View.GONE);
            showWebviewLayout.setVisibility(View.GONE);
            ll_control_error.setVisibility(View.VISIBLE);
        }

        /**
         * Marks the load as failed and swaps in the error panel at once; onPageFinished then keeps
         * the panel shown.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A picture or script of the page that fails leaves the page shown.
            if (!request.isForMainFrame()) {
                return;
            }
            isError = true;
            isSuccess = false;
            couponWebview.setVisibility(View.GONE);
            showWebviewLayout.setVisibility(View.GONE);
            ll_control_error.setVisibility(View.VISIBLE);
        }

        /**
         * Every link opens in this same WebView, so history builds up for the back handling above.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }


    /**
     * Clears the cache and stops loading at once, but destroys the WebView only after a 3000 ms
     * delay posted on its own queue. The inner null check covers the field being cleared in the
     * meantime.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (couponWebview != null) {
            couponWebview.clearCache(true);// 清除缓存
            couponWebview.stopLoading();// 停止加载网页
            couponWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (couponWebview != null) {
                        couponWebview.destroy();
                        couponWebview = null;
                    }
                }
            }, 3000);
        }
    }

}

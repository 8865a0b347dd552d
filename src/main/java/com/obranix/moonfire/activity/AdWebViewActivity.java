/*
 * Shows a web page given by the 'url' extra with a title from 'titles', keeping link navigation
 * inside the view and showing a progress bar while it loads. Setup runs in a runnable posted to
 * the WebView. The WebViewClient shows the bar when a page starts, hides it when a page finishes
 * at 100, and replaces main-frame errors with a fixed page, while the WebChromeClient feeds the
 * bar's progress. Pause and resume are forwarded to the WebView, and onDestroy stops loading and
 * destroys the view after a 3 second delay.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.moonfire.R;

public class AdWebViewActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;

    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true);
        // The url and title are read only when the intent has extras. Without them nothing loads,
        // but the settings and clients are still applied.
        webview.post(new Runnable() {
            @Override
            public void run() {
                //访问的网页地址
                if (getIntent() != null && getIntent().getExtras() != null) {
                    webview.loadUrl(getIntent().getExtras().getString("url"));
                    title.setText(getIntent().getExtras().getString("titles"));
                }
                //启用支持javascript
                WebSettings settings = webview.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                //不允许混合内容
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                webview.setWebViewClient(new WebViewClient() {//web监听，目的是点击网页链接时跳转时还是在原网页中打开而不是系统浏览器打开

                    //页面开始加载时用以判断显示进度条
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        webview.setVisibility(View.VISIBLE);
                    }

                    //页面加载结束用以判断是否隐藏进度条
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The bar is hidden only when progress has reached 100; if onPageFinished
                        // arrives before that, the bar stays visible.
                        if (mProgressBar.getProgress() == 100) {
                            mProgressBar.setVisibility(View.GONE); //加载完网页进度条消失
                        }
                        webview.setVisibility(View.VISIBLE);
                    }


                    // This overload is called only on API 23 and above. Only main-frame failures
                    // swap in the error page, so a failing image or script leaves the page as it
                    // is.
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        if (request.isForMainFrame()) {
                            view.loadData("<html><body style='background-color:#e5e5e5;'><h1>Page Not Found !</h1></body></html>", "text/html", "UTF-8");
                        }
                    }

                    //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) { // 在加载页面前定向
                        // Loading the URL here and returning true keeps every link, whatever its
                        // scheme, inside this view.
                        view.loadUrl(url);
                        return true;
                    }
                });

                webview.setWebChromeClient(new WebChromeClient() {//辅助Webview处理JavaScript的对话框,网站图标,网站标题,加载进度等
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });

            }
        });

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Back finishes the activity instead of stepping back through the WebView's history, and the
     * event is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // clearCache(true) also removes the disk cache. The destroy is delayed by 3000 ms and
            // checks first whether webview is already null.
            webview.clearCache(true);
            webview.stopLoading();
            webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webview != null) {
                        webview.destroy();
                        webview = null;
                    }
                }
            }, 3000);
        }
    }
}

/*
 * Picks a page title and address from the "type" extra in initView, then loads that address into
 * one WebView whose clients drive the progress bar and an error panel. isError is set by
 * onReceivedError during a load, then read and cleared by onPageFinished, so each load decides
 * which panel shows. The retry button hides the panel and reloads. The activity's resume and pause
 * are passed on to the WebView, and onDestroy stops and destroys it before the superclass runs.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.Url;

/**
 * 协议、介绍、客服、帮助文章等网页。extra "type"：useagree 用户协议、secret 隐私协议、info 平台介绍、
 * software 软件使用协议、联系客服、HelpArticle（另带 article_id）。
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.show_webview_layout)
    LinearLayout showWebviewLayout;
    @BindView(R.id.ll_control_error)
    LinearLayout llControlError;

    //本次加载是否出错
    private boolean isError = false;

    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true);
        // A missing or unknown type leaves url null, so nothing is loaded and the title keeps its
        // layout text.
        String type = getIntent().getStringExtra("type");
        String url = null;
        if ("useagree".equals(type)) {
            title.setText(getString(R.string.web_title_useagree));
            url = Url.BASE_URL + Constant.USE_AGREE;
        } else if ("secret".equals(type)) {
            title.setText(getString(R.string.web_title_secret));
            url = Url.BASE_URL + Constant.SECRET;
        } else if ("info".equals(type)) {
            title.setText(getString(R.string.web_title_info));
            url = Url.BASE_URL + Constant.INTRODUCTION;
        } else if ("software".equals(type)) {
            title.setText(getString(R.string.web_title_software));
            url = Url.BASE_URL + Constant.SOFTWARE_URL;
        } else if ("联系客服".equals(type)) {
            title.setText(getString(R.string.web_title_service));
            // area_id falls back to "0" when it is absent or empty; member_id is appended as
            // stored.
            String areaId = StringUtils.isEmpty(SPUtils.getInstance().getString("area_id")) ? "0" : SPUtils.getInstance().getString("area_id");
            url = Url.BASE_URL + Constant.service + "?member_id=" + SPUtils.getInstance().getString("member_id") + "&area_id=" + areaId;
        } else if ("HelpArticle".equals(type)) {
            title.setText(getString(R.string.web_title_help));
            // article_id is concatenated straight after the path, with no separator added here.
            url = Url.BASE_URL + Constant.HELP_ARTICLE + getIntent().getStringExtra("article_id");
        }

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page's viewport meta tag decide the layout width.
        settings.setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // Shows either the content or the error panel from this load's flag, then clears
                // the flag so the next load starts fresh. For example, a failed load leaves
                // isError true, so the error panel shows and the flag returns to false.
                showWebviewLayout.setVisibility(isError ? View.GONE : View.VISIBLE);
                llControlError.setVisibility(isError ? View.VISIBLE : View.GONE);
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only records the failure; the panel switch waits for onPageFinished.
                isError = true;
            }

            //网页内链接在本页打开，客服页的电话链接交给拨号盘
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in instead of loading.
                // Returning true in both branches tells the WebView the app handled the URL
                // itself.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
                mProgressBar.setProgress(newProgress);
            }
        });
        // Skipped for an unrecognised type.
        if (url != null) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.online_error_btn_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.online_error_btn_retry:
                // Shows the content layout before reloading; if the reload fails again,
                // onPageFinished switches back to the error panel.
                llControlError.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                webview.reload();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView along with the activity, undoing the pause below.
        webview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's work while the activity is not in the foreground.
        webview.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops any load in progress and then destroys the WebView; after this the WebView must
        // not be used again.
        webview.stopLoading();
        webview.destroy();
        super.onDestroy();
    }
}

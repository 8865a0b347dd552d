/*
 * Shows the customer-service web page in a WebView and swaps it for an error panel with retry and
 * back buttons when the main page fails to load. initView defers all setup to a Runnable posted on
 * the WebView, which builds the page URL from the stored member and area ids, wires the error
 * panel, enables JavaScript and installs a WebViewClient. The client's error callbacks set
 * isError, and onPageFinished reads and clears it to decide which layout stays visible. tel: links
 * become phone calls, subject to the CALL_PHONE runtime permission on API 23 and later, and other
 * links load in the same WebView. The lifecycle methods forward pause and resume to the WebView
 * and tear it down after a delay.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.Url;

public class CustomerWebViewActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.show_webview_layout)
    LinearLayout showWebviewLayout;
    /**
     * Error panel, looked up by hand inside the posted setup rather than bound like the fields
     * above, so it is null until that Runnable has run.
     */
    private LinearLayout ll_control_error;
    private boolean isSuccess = false;
    /**
     * Carries a main-frame failure from onReceivedError to the following onPageFinished, which
     * clears it again.
     */
    private boolean isError = false;

    @Override
    public int getContentViewId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true);
        // Posting queues the setup on the UI thread's message queue, so it runs after initView
        // returns rather than inline.
        webview.post(new Runnable() {
            @Override
            public void run() {

                // Missing ids fall back to area "0" and an empty member id; for example member_id
                // "42" with no stored area gives ?member_id=42&area_id=0 after the base URL and
                // service path.
                String areaId = StringUtils.isEmpty(SPUtils.getInstance().getString("area_id")) ? "0" : SPUtils.getInstance().getString("area_id");
                String memberId = StringUtils.isEmpty(SPUtils.getInstance().getString("member_id")) ? "" : SPUtils.getInstance().getString("member_id");
                webview.loadUrl(Url.BASE_URL +Constant.service+"?member_id="+memberId+"&area_id="+areaId);
                title.setText("客服");
                ll_control_error = findViewById(R.id.ll_control_error);

                // These children are looked up inside the error panel, so its own title and back
                // views are used, not the activity's bound views with the same ids.
                Button button = ll_control_error.findViewById(R.id.online_error_btn_retry);
                TextView textView = ll_control_error.findViewById(R.id.title);
                ImageView back = ll_control_error.findViewById(R.id.back);
                textView.setText("找不到网页");

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restores the content layout before reloading; if the reload fails
                        // again, the error callbacks hide it once more.
                        ll_control_error.setVisibility(View.GONE);
                        showWebviewLayout.setVisibility(View.VISIBLE);
                        webview.reload();
                    }
                });

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                WebSettings webSettings = webview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);

                webview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isError) {
                            isSuccess = true;
                            ll_control_error.setVisibility(View.GONE);
                            showWebviewLayout.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.VISIBLE);
                        } else {
                            isError = false;
                            webview.setVisibility(View.GONE);
                            showWebviewLayout.setVisibility(View.GONE);
                            ll_control_error.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            return;
                        isError = true;
                        isSuccess = false;
                        webview.setVisibility(View.GONE);
                        showWebviewLayout.setVisibility(View.GONE);
                        ll_control_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // A failed image or script of the page is no failure of the page itself.
                        if (!request.isForMainFrame())
                            return;
                        isError = true;
                        isSuccess = false;
                        webview.setVisibility(View.GONE);
                        showWebviewLayout.setVisibility(View.GONE);
                        ll_control_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.N)
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                        Uri uri = request.getUrl();
                        if (uri.toString().startsWith("tel:")) {
                            // From API 23 CALL_PHONE is a runtime permission, so it is checked
                            // first; without it the permission is requested with request code 1
                            // and no call is placed in this pass.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // 判断该应用是否有拨打电话权限
                                int permissonCheck = ContextCompat.checkSelfPermission(CustomerWebViewActivity.this, Manifest.permission.CALL_PHONE);
                                if (permissonCheck == PackageManager.PERMISSION_GRANTED) {
                                    //已授权,拨打电话
                                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                    startActivity(intent);
                                } else {
                                    //没有授权,申请授权
                                    //下面的一个数组是代表可以有多个权限同时申请,但是这里只需要一个权限就够了
                                    String[] permissions = {Manifest.permission.CALL_PHONE};
                                    //然后申请权限,申请了之后会弹出一个是否授权的框
                                    ActivityCompat.requestPermissions(CustomerWebViewActivity.this, permissions, 1);
                                }
                            } else {
                                // Below API 23 the permission is granted at install time, so the
                                // call starts directly.
                                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                startActivity(intent);
                            }
                        } else {
                            // Non-phone links load into this same WebView instead of going to a
                            // browser.
                            webView.loadUrl(uri.toString());
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        if (url.startsWith("tel:")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // 判断该应用是否有拨打电话权限
                                int permissonCheck = ContextCompat.checkSelfPermission(CustomerWebViewActivity.this, Manifest.permission.CALL_PHONE);
                                if (permissonCheck == PackageManager.PERMISSION_GRANTED) {
                                    //已授权,拨打电话
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse(url));
                                    startActivity(intent);
                                } else {
                                    //没有授权,申请授权
                                    //下面的一个数组是代表可以有多个权限同时申请,但是这里只需要一个权限就够了
                                    String[] permissions = {Manifest.permission.CALL_PHONE};
                                    //然后申请权限,申请了之后会弹出一个是否授权的框
                                    ActivityCompat.requestPermissions(CustomerWebViewActivity.this, permissions, 1);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse(url));
                                startActivity(intent);
                            }
                        } else {
                            webView.loadUrl(url);
                        }
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen rather than stepping back through the WebView history,
        // and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwarding resume and pause lets the WebView restart or pause its own processing along with
     * the screen.
     */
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
        // The cache is cleared with its disk files included and loading stops at once, while
        // destroy waits 3000 ms on the WebView's queue; the inner null check skips it if the field
        // was cleared meanwhile.
        super.onDestroy();
        if (webview != null) {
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

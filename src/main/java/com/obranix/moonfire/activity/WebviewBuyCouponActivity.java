/*
 * Shows a server page of activities and coupons in a WebView, reads a coupon's id and price from
 * the link the user follows, and lets the user pay for it through WeChat or Alipay. initView loads
 * the list page and installs AreaWebClient, which intercepts each followed link, fills the
 * couponId and money fields and shows the buy button only when both were found. The buy button
 * goes through onViewClicked to createPayDialog, whose pay button calls wxPays or zfbPays; both
 * post an order to Url.PAY and hand the returned data to the chosen payment SDK. Back navigation
 * walks the WebView history first, and the isError flag carries a load failure from the error
 * callbacks to onPageFinished, which swaps in the error layout.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The five views annotated below are filled by WebviewBuyCouponActivity_ViewBinding;
 * ll_control_error is looked up by hand in initView.
 */
public class WebviewBuyCouponActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView couponWebview;
    @BindView(R.id.buy_coupon_btn)
    Button buyCouponBtn;
    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.show_webview_layout)
    LinearLayout showWebviewLayout;

    /**
     * isError is raised by a main-frame failure and consumed by the next onPageFinished, which
     * clears it after showing the error layout, so one failure affects one load.
     */
    private boolean isSuccess = false;
    private boolean isError = false;
    private LinearLayout ll_control_error;
    protected TextView showMoney;
    /**
     * Written only by AreaWebClient.shouldOverrideUrlLoading and reset to null on each followed
     * link. Going back hides the buy button but leaves these values until the next link.
     */
    private String couponId;
    private String money;


    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        customInit(true);
        title.setText(getString(R.string.active_list));
        // The buy button stays hidden until a link carrying both coupon_id and money is followed.
        buyCouponBtn.setVisibility(View.GONE);
        // Posting to the WebView defers the load and setup until its message queue runs this,
        // after initView returns.
        couponWebview.post(new Runnable() {
            @Override
            public void run() {
                // An empty area_id becomes "0" and an empty member_id becomes "", so with
                // member_id 12 and no area the URL ends in 12&area_id=0. The member id is appended
                // right after Constant.my_activity_url with no separator of its own.
                String area_ids = StringUtils.isEmpty(SPUtils.getInstance().getString("area_id")) ? "0" : SPUtils.getInstance().getString("area_id");
                String member_ids = StringUtils.isEmpty(SPUtils.getInstance().getString("member_id")) ? "" : SPUtils.getInstance().getString("member_id");
                couponWebview.loadUrl(Url.BASE_URL + Constant.my_activity_url + member_ids + "&area_id=" + area_ids);
                WebSettings webSettings = couponWebview.getSettings();
                //设置js支持
                webSettings.setJavaScriptEnabled(true);
                //将图片调整到适合WebView大小
                webSettings.setUseWideViewPort(true);
                //缩放至屏幕大小
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setAppCacheEnabled(false);
                //支持缩放，是下面那个的前提。
                webSettings.setSupportZoom(true);
                //设置内置的缩放控件。
                webSettings.setBuiltInZoomControls(true);
                //隐藏原生的缩放控件
                webSettings.setDisplayZoomControls(false);
                // Lets the page's scripts use DOM storage such as localStorage.
                webSettings.setDomStorageEnabled(true);
                //不允许混合内容
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The mixed-content setting exists only from Lollipop on, so older versions
                    // skip the call.
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // AreaWebClient keeps followed links inside this WebView and drives the buy button
                // and the error layout.
                couponWebview.setWebViewClient(new AreaWebClient());
            }
        });

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                couponWebview.removeView(couponWebview);
            }
        });
        // The error layout is not bound by the binding class, so it and its children are found
        // here.
        ll_control_error = findViewById(R.id.ll_control_error);
        Button online_error_btn_retry = ll_control_error.findViewById(R.id.online_error_btn_retry);
        // Searching inside ll_control_error gives the error layout's own title and back views.
        TextView tv_error = ll_control_error.findViewById(R.id.title);
        ImageView backimg = ll_control_error.findViewById(R.id.back);
        tv_error.setText("找不到网页");
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击加载失败布局的重试按钮
        online_error_btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新显示网页布局并重新加载
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                // The error callbacks left couponWebview itself GONE; onPageFinished makes it
                // visible again if this reload raises no new error.
                couponWebview.reload();
            }
        });
    }


    @OnClick({R.id.back, R.id.buy_coupon_btn})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here before either branch runs.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // With history, the back icon steps back one page and restores the list title,
                // treating the earlier page as the list; otherwise the activity closes.
                if (couponWebview.canGoBack()) {
                    couponWebview.goBack(); // goBack()表示返回WebView的上一页面
                    buyCouponBtn.setVisibility(View.GONE);
                    title.setText(getString(R.string.active_list));
                } else {
                    finish();
                }
                break;
            case R.id.buy_coupon_btn:
                // An empty "card" preference sends the user to AuthActivity with isBackAuth set to
                // "1" instead of opening payment.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("card"))) {
                    Intent authInent = new Intent(this, AuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("isBackAuth", "1");
                    authInent.putExtras(bundle);
                    startActivity(authInent);
                } else {
                    // money and couponId are what the last intercepted link supplied; the button
                    // is visible only when both were non-null.
                    createPayDialog(money, couponId);
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void createPayDialog(final String money, final String couponId) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View mainView = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_pay, null);
        Button pay = mainView.findViewById(R.id.pay);
        ImageView close = mainView.findViewById(R.id.close);
        RelativeLayout layout_balance = mainView.findViewById(R.id.click_balance);
        RelativeLayout layout_zfb = mainView.findViewById(R.id.click_zfb);
        RelativeLayout layout_wx = mainView.findViewById(R.id.click_wx);
        // showMoney is reassigned to the new sheet's view each time a dialog is built.
        showMoney = mainView.findViewById(R.id.show_dialog_money);
        final CheckBox cb_balance = mainView.findViewById(R.id.cb_balance);
        final CheckBox cb_zfb = mainView.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = mainView.findViewById(R.id.cb_wx);
        showMoney.setText("" + money);
        // The row and checkbox listeners keep the WeChat and Alipay boxes exclusive: each click
        // checks its own box and unchecks the other, so tapping a checked box leaves it checked.
        // The balance row and box get no listener here.
        layout_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        layout_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        cb_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        cb_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // Pay dismisses the sheet and starts the payment for whichever box is checked; with
        // neither checked the tap does nothing and the sheet stays open. After any row or box tap
        // only one of the two is checked, so one payment starts.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_wx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    wxPays(money, couponId);
                }
                if (cb_zfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    zfbPays(money, couponId);
                }
            }
        });
        bottomSheetDialog.setContentView(mainView);
        // Back and outside touches can't close the sheet; only the close icon or pay dismisses it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * Posts a WeChat order to Url.PAY and, on a success status, fills a PayReq from the response's
     * data object and sends it through the WeChat IWXAPI. payment_mode "2" here versus "3" in
     * zfbPays is the only field that differs between the two orders; member_id and area_id are
     * left out when empty.
     */
    private void wxPays(String money, String couponId) {
        JsonObject params = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        params.addProperty("payment_mode", "2");
        params.addProperty("money", money);
        params.addProperty("type", "5");
        params.addProperty("ids", couponId);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            params.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.PAY, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // isFinishing skips the payment call when the user has already left this
                        // screen.
                        if (jsonObject != null && !isFinishing()) {
                            // getString throws when status is absent, and a missing data object
                            // makes optJSONObject return null so the next calls throw; both end in
                            // the catch below with the net_error toast.
                            if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                IWXAPI api = WXAPIFactory.createWXAPI(WebviewBuyCouponActivity.this, Constant.WXAppID, true);
                                // Without WeChat installed a toast is shown, but the request below
                                // is still built and sent.
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                PayReq request = new PayReq();
                                request.appId = jsonObject.optJSONObject("data").optString("appid");
                                request.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                request.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                request.packageValue = jsonObject.optJSONObject("data").optString("package");
                                request.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                //自己定义的数据
                                request.extData = "CouponPay";
                                request.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                request.sign = jsonObject.optJSONObject("data").optString("sign");
                                api.sendReq(request);
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                // Transport failures show the same net_error toast as a response that can't be
                // parsed.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * Sends the same order as wxPays with payment_mode "3"; the returned data.contents string goes
     * to Alipay's PayTask.payV2 on a worker thread, and the outcome is shown back on the UI
     * thread.
     */
    private void zfbPays(String money, String couponId) {
        JsonObject params = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            params.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        params.addProperty("payment_mode", "3");
        params.addProperty("money", money);
        params.addProperty("type", "5");
        params.addProperty("ids", couponId);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            params.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.PAY, params.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            // optString yields "" for a missing status, so that case shows the
                            // server message rather than the network error toast.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // Without Alipay installed the flow stops after the toast and no
                                // payment starts.
                                if (!MyUtil.checkAliPayInstalled(WebviewBuyCouponActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // A JSONException here, as when data is missing, is only
                                        // printed; the user sees no toast.
                                        try {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(WebviewBuyCouponActivity.this);
                                            // 调用支付接口，获取支付结果
                                            final Map<String, String> res = alipay.payV2(jsonObject.getJSONObject("data").optString("contents"), true);
                                            // payV2 blocks this worker thread until Alipay
                                            // returns, so the result handling is posted back with
                                            // runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayResult payResult = new PayResult(res);
                                                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                                    String resultInfo = payResult.getResult();
                                                    String resultStatus = payResult.getResultStatus();
                                                    // 判断resultStatus 为9000则代表支付成功
                                                    if (TextUtils.equals(resultStatus, Constant.ALIPAY_CODE)) {
                                                        // Only a status equal to Constant.ALIPAY_CODE counts
                                                        // as paid and closes this screen; any other status,
                                                        // including a user cancel, keeps it open.
                                                        ToastUtil.showToast(getString(R.string.pay_success));
                                                        finish();
                                                    } else {
                                                        ToastUtil.showToast(getString(R.string.pay_failed));
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast(getString(R.string.net_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Keeps navigation inside the WebView, reads coupon details from each followed link, and
     * switches between the page and the error layout.
     */
    class AreaWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            // Only a coupon's page, whose link carries its coupon_id and money, can be bought.
            couponId = null;
            money = null;

            Uri uri = Uri.parse(url);
            Log.e("coupon_web", "得到的url是-------> " + uri);

            // getEncodedQuery returns the text after the first '?' still percent-encoded, or null
            // when there is none; TextUtils.isEmpty treats null like an empty query.
            String params = uri.getEncodedQuery();
            Log.e("coupon_web", "得到拼接的参数是-----> " + params);

            if (!TextUtils.isEmpty(params)) {
                try {
                    // The query is cut at any further '?', decoded, then split on '&', and the
                    // third and fourth pieces must hold coupon_id= and money=. For
                    // a=1&b=2&coupon_id=7&money=9.9 this gives couponId "7" and money "9.9". Fewer
                    // than four pieces, or a piece lacking its key, throws
                    // ArrayIndexOutOfBoundsException, which is caught; couponId may then be set
                    // while money stays null. Decoding comes before the split, so an encoded &
                    // inside a value adds a piece.
                    params = URLDecoder.decode(params.split("\\?")[0], "utf-8");
                    String[] par = params.split("&");
                    couponId = par[2].split("coupon_id=")[1];
                    money = par[3].split("money=")[1];
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            // Both values are needed to show the buy button, so a half-parsed link keeps it
            // hidden.
            if (couponId != null && money != null) {
                buyCouponBtn.setVisibility(View.VISIBLE);
                title.setText("卡券详情");
            } else {
                buyCouponBtn.setVisibility(View.GONE);
            }
            return true;
        }

        // 请求网络失败调用的方法
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and up the request-based overload below reports failures, so this one
            // returns to avoid handling the same error twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            // The error layout shows at once; isError makes the following onPageFinished keep it
            // shown.
            isError = true;
            isSuccess = false;
            couponWebview.setVisibility(View.GONE);
            showWebviewLayout.setVisibility(View.GONE);
            ll_control_error.setVisibility(View.VISIBLE);
        }

        /**
         * 请求网络失败调用的方法
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A picture or script of the page that fails leaves the page shown.
            if (!request.isForMainFrame()) {
                return;
            }
            // Same handling as the older overload, reached only for main-frame failures.
            isError = true;
            isSuccess = false;
            couponWebview.setVisibility(View.GONE);
            showWebviewLayout.setVisibility(View.GONE);
            ll_control_error.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden after every load, failed or not.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            //根据是否在请求数据时有异常，确定是否显示错误页面
            if (!isError) {
                isSuccess = true;
                ll_control_error.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.VISIBLE);
                couponWebview.setVisibility(View.VISIBLE);
            } else {
                // Clearing the flag means the next load, such as a retry, starts without this
                // failure counted against it.
                isError = false;
                couponWebview.setVisibility(View.GONE);
                showWebviewLayout.setVisibility(View.GONE);
                ll_control_error.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the hardware back key steps back one page and is consumed; otherwise
        // onBackPressed runs, which finishes the activity because there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponWebview.canGoBack()) {
            buyCouponBtn.setVisibility(View.GONE);
            couponWebview.goBack(); // goBack()表示返回WebView的上一页面
            title.setText(getString(R.string.active_list));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: history first, then close the activity.
        if (couponWebview.canGoBack()) { // 表示按返回键时的操作
            couponWebview.goBack();
            buyCouponBtn.setVisibility(View.GONE);
            title.setText(getString(R.string.active_list));
        } else {
            finish();

        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's pause and resume so the WebView pauses and resumes along with
        // it.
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        couponWebview.destroy();
        couponWebview.clearHistory();
        couponWebview.removeAllViews();
        couponWebview.stopLoading();
        couponWebview.destroy();
        // Removal of the WebView from its parent is posted to run after onDestroy returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // 动态移除WebView
                ((ViewGroup) couponWebview.getParent()).removeView(couponWebview);
            }
        });
    }

    @Override
    public int getContentViewId() {
        // Layout inflated by BaseActivity; it must hold every id the binding class and initView
        // look up.
        return R.layout.buy_coupon_webview;
    }
}

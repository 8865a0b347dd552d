/*
 * Shows a finished ride's fare and lets the rider pay it from the account balance, by WeChat Pay
 * or by Alipay. initView reads the order id, bike number, start time and a sound flag from the
 * launching Intent, then getOrderPrice asks the server for the amount, balance, coupon count, bike
 * number and ride time. Taps on the payment rows or check boxes leave only the tapped method
 * ticked, and the pay button picks a start method by which box is ticked. Each start method posts
 * the same fields to Url.PAY, differing only in payment_mode. The amount comes from the showMoney
 * text and the coupon from coupon_ids, which onActivityResult sets when CouponListActivity
 * returns.
 */
package com.obranix.moonfire.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.event.OpenOrClose;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行订单详情页
 */
public class RidingPriceActivity extends BaseActivity{

    @BindView(R.id.title)
    TextView        title;
    @BindView(R.id.bike_codes)
    TextView        bikeCodes;
    @BindView(R.id.times)
    TextView        times;
    @BindView(R.id.show_money)
    TextView        showMoney;
    @BindView(R.id.yue_num)
    TextView        yueNum;
    @BindView(R.id.coupon_number)
    TextView        couponNumber;
    /**
     * Row for Alipay, the method startZfbPay runs; onActivityResult disables it along with its box
     * when only balance payment is allowed.
     */
    @BindView(R.id.click_zfb)
    RelativeLayout  clickZfb;
    @BindView(R.id.cb_zfb)
    CheckBox        cbZfb;
    @BindView(R.id.cb_wx)
    CheckBox        cbWx;
    @BindView(R.id.cb_balance)
    CheckBox        cbBalance;
    /**
     * Row for WeChat Pay, the method startWxPay runs; it is enabled and disabled together with the
     * Alipay row.
     */
    @BindView(R.id.click_wx)
    RelativeLayout  clickWX;
    @BindView(R.id.wx_txt)
    TextView        WxTxt;
    @BindView(R.id.zfb_txt)
    TextView zfbTxt;
    @BindView(R.id.click_balance)
    RelativeLayout clickBalance;
    @BindView(R.id.click_coupon)
    RelativeLayout clickCoupon;
    @BindView(R.id.coupon_discount)
    TextView couponDiscount;
    @BindView(R.id.yue_txt)
    TextView yueTxt;

    /**
     * Order id from the extra "id". It is sent as order_id for the price lookup, as ids in every
     * pay request, and as mv_id to the feedback screen.
     */
    private String orderIds;
    /**
     * Bike number from the extra "number". It is shown at once and replaced if the price response
     * carries a "number" field.
     */
    private String numbers;
    /**
     * Start time from the extra "time". It is shown at once and replaced by run_time when the
     * price response has that field.
     */
    private String startTimes;
    private String isPayPlay; //1还车播放音乐，其他不播放
    /**
     * Integer form of coupon_number from the price response; optInt yields 0 when the field is
     * absent.
     */
    private int couponNumbers;
    @Override
    public int getContentViewId() {
        return R.layout.activity_ridingprice;
    }

    @Override
    public void initView() {
        customInit(true);
        // Without extras the four fields stay null. The price request then goes out with a null
        // order_id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                orderIds = bundle.getString("id");
                numbers = bundle.getString("number");
                startTimes = bundle.getString("time");
                isPayPlay=bundle.getString("isPayPlays"); //1还车播放音乐，其他不播放
            }
        }
        // The launch values go on screen before the price request, because that request is
        // asynchronous and its response may overwrite them.
        title.setText(getString(R.string.riding_price_title));
        bikeCodes.setText(numbers);
        times.setText(startTimes);
        getOrderPrice();

        // Comparing from the literal side keeps a missing flag (null) from throwing; only the
        // exact string "1" plays the sound.
        if ("1".equals(isPayPlay)) {
         openRawMusicEnd();
        }

    }

    @Override
    public void initData() {

    }

    /**获取余额以及价钱*/
    private void getOrderPrice(){
        // Builds the price request body: member_id from the stored preference and order_id from
        // the Intent.
        JsonObject object = new JsonObject();
        // member_id is left out of the body entirely when no value is stored, rather than sent
        // empty.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        object.addProperty("order_id",orderIds);
        // The callback runs after the request completes, so every view write below must tolerate
        // the activity having been closed meanwhile.
        XHttpRequest.getInstance().postRequests(Url.ORDERPRICE, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String arg) throws JSONException {
                if (!StringUtils.isEmpty(arg)) {
                    JSONObject json = new JSONObject(arg);
                    // isFinishing stops a late response from writing into views of an activity
                    // that is closing.
                    if(json==null||isFinishing()){
                        return;
                    }

                    // Only a status equal to Constant.DATASUCCESS fills the screen; any other
                    // status shows the server's message and leaves the launch values in place.
                    if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                        String jsonStr = JsonUtils.getJsonStr(arg, "data");
                        //实际支付金额
                        if(json.optJSONObject("data").has("money")){
                            // The amount is kept as the server's exact text. The click handlers
                            // compare it with "0.00", and every pay request sends it back as
                            // money. A server value of "0" would therefore not count as a zero
                            // order.
                            showMoney.setText(JsonUtils.getJsonStr(jsonStr, "money"));
                        }
                        // A non-empty tips field replaces the balance display. Otherwise the
                        // balance is wrapped in brackets, e.g. balance "12.50" shows "(12.50)".
                        if(StringUtils.isEmpty(json.optJSONObject("data").optString("tips"))){
                            //余额
                            String balance = JsonUtils.getJsonStr(jsonStr, "balance");
                            yueNum.setText("("+balance+")");
                        }else {
                            yueNum.setText(JsonUtils.getJsonStr(jsonStr,"tips"));
                        }
                        couponNumbers = json.optJSONObject("data").optInt("coupon_number");

                        //优惠卷
                        String coupon_number = JsonUtils.getJsonStr(jsonStr, "coupon_number");
                        // The coupon count shows in brackets the same way, e.g. "3" becomes "(3)".
                        couponNumber.setText("("+coupon_number+")");

                        if(json.optJSONObject("data").has("number")) {
                            bikeCodes.setText(JsonUtils.getJsonStr(jsonStr, "number"));
                        }
                        //用时
                        if(json.optJSONObject("data").has("run_time")) {
                            times.setText(JsonUtils.getJsonStr(jsonStr, "run_time"));
                        }

                    }else {
                        ToastUtil.showToast(json.optString("message"));
                    }

                }
            }

            @Override
            public void failedRequest(String s) {
                // Network failure only shows a toast; the screen keeps the values passed in the
                // Intent.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * One handler serves every clickable row, check box and button. Tapping a CheckBox toggles it
     * before this runs, and the cases below then force its final state.
     */
    @OnClick({R.id.click_zfb, R.id.click_wx, R.id.back, R.id.click_coupon, R.id.click_balance, R.id.pay, R.id.cb_zfb, R.id.cb_wx, R.id.cb_balance, R.id.feedback_prized})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the feedback screen for this ride, passing the order id under the key mv_id.
            case R.id.feedback_prized:
                Intent intent = new Intent(RidingPriceActivity.this, TroubleFeedActivity.class);
                       intent.putExtra("mv_id",orderIds);
                startActivity(intent);
                break;
            case R.id.click_zfb:
                // On a zero amount ("0.00" exactly) Alipay cannot be chosen: its box and WeChat's
                // are cleared, the hint is shown, and the balance box is left as it was. Otherwise
                // balance and WeChat are unticked and Alipay ticked.
                if("0.00".equals(showMoney.getText().toString())){
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }else {
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(true);
                }
                break;
            case R.id.cb_zfb:
                // The Alipay check box follows the same rule as its row, so a tap on the box
                // cannot leave it ticked for a zero order.
                if("0.00".equals(showMoney.getText().toString())){
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }else {
                    cbBalance.setChecked(false);
                    cbWx.setChecked(false);
                    cbZfb.setChecked(true);
                }
                break;
            case R.id.click_wx:
                // WeChat mirrors the Alipay rule: a zero order clears both external methods, and
                // otherwise only WeChat stays ticked.
                if("0.00".equals(showMoney.getText().toString())){
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }else {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
                break;
            case R.id.cb_wx:
                if("0.00".equals(showMoney.getText().toString())){
                    cbZfb.setChecked(false);
                    cbWx.setChecked(false);
                    ToastUtil.showToast(getString(R.string.zero_order_hint));
                }else {
                    cbBalance.setChecked(false);
                    cbZfb.setChecked(false);
                    cbWx.setChecked(true);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.click_coupon:
                // Opens the coupon list with the current choice as mc_id (null before any choice),
                // using request code 9. onActivityResult tests the result code 9, not this request
                // code.
                Intent couponIntent = new Intent(RidingPriceActivity.this, CouponListActivity.class);
                Bundle couponBundle = new Bundle();
                couponBundle.putString("mc_id",coupon_ids);
                couponIntent.putExtras(couponBundle);
                startActivityForResult(couponIntent, 9);
                break;
            case R.id.click_balance:
                // Balance has no zero-amount check, so it stays selectable when the fare is
                // "0.00".
                cbBalance.setChecked(true);
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                break;

            case R.id.cb_balance:
                cbBalance.setChecked(true);
                cbZfb.setChecked(false);
                cbWx.setChecked(false);
                break;
            case R.id.pay:
                // Boxes are checked in the order balance, WeChat, Alipay, and the first ticked one
                // wins. With none ticked the tap does nothing.
                if (cbBalance.isChecked()) {
                        startBalancePay();
                } else if (cbWx.isChecked()) {
                    startWxPay();
                } else if (cbZfb.isChecked()) {
                    startZfbPay();
                }
                break;
        }
    }


    /**
     * 余额支付
     */
    private void startBalancePay(){
        // The loading dialog stays up until the callback dismisses it. onDestroy also dismisses it
        // if the screen closes first.
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        // payment_mode "1" marks balance payment; the other two methods send "2" (WeChat) and "3"
        // (Alipay), and all send type "3".
        object.addProperty("payment_mode", "1");
        // The amount sent is whatever getOrderPrice wrote into showMoney. If that request failed,
        // it is the layout's initial text.
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");
        object.addProperty("ids",orderIds);
        // mc_id is included only when a coupon is chosen, so clearing the coupon removes it from
        // the request.
        if(!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }

        XHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String arg) {
                if (!StringUtils.isEmpty(arg)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(arg);
                        if(json==null||isFinishing()){
                            return;
                        }

                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            dismissLoadingDialog();
                            // On success two EventBus events go out, OpenOrClose(false) and
                            // REFRESH_CAR_LIST, before this screen is replaced by
                            // PaySuccessActivity.
                            EventBus.getDefault().post(new OpenOrClose(false));
                            EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                            ToastUtil.showToast(json.optString("message"));
                            JumpActivitys(PaySuccessActivity.class);
                            finish();
                        }else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String s) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 微信支付
     */
    private void startWxPay() {
        // Same request as balance payment but with payment_mode "2". A successful reply carries
        // the WeChat order fields under data.
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        object.addProperty("payment_mode", "2");
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");
        object.addProperty("ids",orderIds);
        if(!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }

        XHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String arg) {
                if (!StringUtils.isEmpty(arg)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(arg);
                        if(json==null||isFinishing()){
                            return;
                        }
                        //Constant.DATASUCCESS表示成功
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            dismissLoadingDialog();
                            // The API object is registered with Constant.WXAppID. When WeChat is
                            // missing only a toast is shown, and the request below is still built
                            // and sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(RidingPriceActivity.this,
                                    Constant.WXAppID, true);
                            if (!api.isWXAppInstalled()) {
                                ToastUtil.showToast(getString(R.string.wx_installed));
                            }
                            // Each PayReq field is copied from the data object. optString yields
                            // "" for an absent key, so a missing field produces an empty value
                            // rather than an exception.
                            PayReq req = new PayReq();
                            req.appId = json.optJSONObject("data").optString("appid");
                            req.partnerId = json.optJSONObject("data").optString("partnerid");
                            req.prepayId = json.optJSONObject("data").optString("prepayid");
                            req.packageValue = json.optJSONObject("data").optString("package");
                            req.nonceStr = json.optJSONObject("data").optString("noncestr");
                            req.timeStamp = json.optJSONObject("data").optString("timestamp");
                            req.extData = "orderPay";
                            req.sign = json.optJSONObject("data").optString("sign");
                            // sendReq hands the payment to WeChat; on this path the activity
                            // neither finishes nor opens the success screen.
                            api.sendReq(req);
                        }else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String s) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 支付宝
     */
    private void startZfbPay(){
        // Same request again with payment_mode "3". A successful reply carries the Alipay order
        // string as data.contents.
        showLoadingDialog(getString(R.string.paying));
        JsonObject object = new JsonObject();
        object.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        object.addProperty("payment_mode", "3");
        object.addProperty("money", showMoney.getText().toString());
        object.addProperty("type", "3");
        object.addProperty("ids",orderIds);
        if(!StringUtils.isEmpty(coupon_ids)){
            object.addProperty("mc_id", coupon_ids);
        }

        XHttpRequest.getInstance().postRequests(Url.PAY, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String arg) {
                if (!StringUtils.isEmpty(arg)) {
                    try {
                        final JSONObject json = new JSONObject(arg);
                        if(json==null||isFinishing()){
                            return;
                        }
                        //Constant.DATASUCCESS表示成功
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            dismissLoadingDialog();
                            // The installed check runs after the order is created on the server.
                            // If Alipay is absent, the method returns with the dialog already
                            // dismissed.
                            boolean zfbInstalled = MyUtil.checkAliPayInstalled(RidingPriceActivity.this);
                            if(!zfbInstalled){
                                ToastUtil.showToast(getString(R.string.zfb_installed));
                                return;
                            }
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(RidingPriceActivity.this);
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on the worker thread below. The true argument asks
                                    // Alipay to show its own loading view.
                                    final Map result = alipay.payV2(json.optJSONObject("data").optString("contents"), true);

                                    // The result map is returned on the worker thread, and views
                                    // may only be touched on the UI thread, so the outcome is
                                    // handled through runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PayResult payResult = new PayResult(result);
                                            String resultStatus = payResult.getResultStatus();
                                            // 判断resultStatus 为9000则代表支付成功
                                            if (TextUtils.equals(resultStatus, Constant.ALIPAY_CODE)) {
                                                ToastUtil.showToast(getString(R.string.pay_success));
                                                // A successful Alipay result posts the same two
                                                // events and opens the same success screen as
                                                // balance payment.
                                                EventBus.getDefault().post(new OpenOrClose(false));
                                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                                               JumpActivitys(PaySuccessActivity.class);
                                                finish();

                                            } else {
                                                // Any status other than Constant.ALIPAY_CODE,
                                                // including a user cancel, is reported as a failure
                                                // and the rider stays on this screen to retry.
                                                ToastUtil.showToast(getString(R.string.pay_failed));

                                            }
                                        }
                                    });
                                }

                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void failedRequest(String s) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**还车提示音*/
    private void openRawMusicEnd(){
        MediaPlayer player;
        // The player is not kept; it releases itself once the sound has played. The sound plays
        // once for each time this screen is created with the flag.
        player= MediaPlayer.create(this,R.raw.returncar);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly without prepare.
        player.start();
    }

    /**
     * Selected coupon id sent as mc_id. It is null until the coupon list returns a choice, and ""
     * after the choice is cleared.
     */
    private String coupon_ids;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 9 is handled, whatever request code started the list. Other results
        // leave coupon and method state unchanged.
        if (resultCode == 9) {
            // A list confirmed without a tap answers no coupon_id: the earlier choice stays.
            if (data.getStringExtra("coupon_id") == null) {
                return;
            }
            if(!StringUtils.isEmpty(data.getStringExtra("coupon_id"))){
                // An empty coupon_id (the chosen row unticked) clears coupon_ids to "". The pay
                // requests then leave out mc_id.
                coupon_ids=data.getStringExtra("coupon_id");
            }else {
                coupon_ids="";
            }
            // The discount text is built from moneys, e.g. "5" shows "-￥5", and is blanked when
            // moneys is empty.
            if(!StringUtils.isEmpty(data.getStringExtra("moneys"))){
                String moneys =data.getStringExtra("moneys");
                couponDiscount.setText("-￥"+moneys);
            }else {
                couponDiscount.setText("");
            }
            // isDisable "1" limits payment to balance: the Alipay and WeChat rows and boxes are
            // disabled and their labels greyed. Any other value, or none, re-enables all three
            // methods.
            String isDisable = data.getStringExtra("isDisable");
            if(!StringUtils.isEmpty(isDisable)){
                if(isDisable.equals("1")){
                    //只能余额
                    clickBalance.setEnabled(true);
                    cbBalance.setEnabled(true);

                    clickZfb.setEnabled(false);
                    clickWX.setEnabled(false);
                    cbWx.setEnabled(false);
                    cbZfb.setEnabled(false);

                    yueTxt.setTextColor(Color.BLACK);
                    zfbTxt.setTextColor(Color.GRAY);
                    WxTxt.setTextColor(Color.GRAY);
                }else {
                    clickBalance.setEnabled(true);
                    clickZfb.setEnabled(true);
                    clickWX.setEnabled(true);
                    cbBalance.setEnabled(true);
                    cbWx.setEnabled(true);
                    cbZfb.setEnabled(true);

                    yueTxt.setTextColor(Color.BLACK);
                    zfbTxt.setTextColor(Color.BLACK);
                    WxTxt.setTextColor(Color.BLACK);
                }

            }else {
                clickBalance.setEnabled(true);
                clickZfb.setEnabled(true);
                clickWX.setEnabled(true);
                cbBalance.setEnabled(true);
                cbWx.setEnabled(true);
                cbZfb.setEnabled(true);

                yueTxt.setTextColor(Color.BLACK);
                zfbTxt.setTextColor(Color.BLACK);
                WxTxt.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pay request can still be running when the screen closes, so the loading dialog is
        // dismissed here and does not outlive the activity.
        dismissLoadingDialog();

    }
}

/*
 * Shows the details of one violation record fetched from the server and lets the user start
 * handling it or pay its fine. initView reads the record id from the launching intent, and every
 * onResume posts that id with the stored member id. The reply fills the text views, refills the
 * shared picture list behind the pager, and showState picks which buttons and detail rows appear
 * from the numeric "state". The fine button opens a bottom-sheet dialog with two mutually
 * exclusive payment options; pay posts an order request and hands the returned data to the WeChat
 * or Alipay SDK. Because the fetch runs on each resume, the page is redrawn from the server
 * whenever the user comes back from another screen.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章记录详情页面
 */
public class ViolationDetailsActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.image_pager)
    ViewPager imagePager;
    @BindView(R.id.mission_number)
    TextView missionNumber;
    @BindView(R.id.violation_address)
    TextView violationAddress;
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.violation_type)
    TextView violationType;
    /**
     * Its displayed text is also the amount passed to the payment dialog and sent to the server,
     * so it must hold data.money from the last fetch.
     */
    @BindView(R.id.violation_money)
    TextView violationmoney;
    /**
     * This layout, its divider line and the reply layout and line are shown or hidden together by
     * showState: hidden only for state 0, shown for states 1 to 4.
     */
    @BindView(R.id.deteal_layout)
    LinearLayout detealLayout;
    @BindView(R.id.deteal_line)
    TextView detealLine;
    @BindView(R.id.reply_layout)
    LinearLayout replyLayout;
    @BindView(R.id.reply_line)
    TextView replyLine;
    @BindView(R.id.click_illegal_handling)
    TextView clickIllegalhandling;
    @BindView(R.id.click_fines)
    TextView clickFines;
    @BindView(R.id.check_order_details)
    TextView checkOrderDetails;
    @BindView(R.id.explain)
    TextView explains;
    @BindView(R.id.reply)
    TextView reply;
    /**
     * Created on the first reply that has pictures and attached to the pager once; later replies
     * only notify it.
     */
    private PicturePagerAdapter picturePagerAdapter;
    /**
     * Shared by the fetch callback, which clears and refills it in place, and the adapter, which
     * reads it. Because the same list object is kept, the adapter always sees the current
     * pictures.
     */
    private List<String> imgIdArray=new ArrayList<>();
    /**
     * Taken from the intent extras; sent in the detail fetch, passed to the handling screen and
     * sent as "ids" in both payment requests.
     */
    private String mViolationsId;

    @Override
    public void initView() {
        // Without extras, mViolationsId stays null and the fetch still sends "violation_id", with
        // no value.
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            if (bundle!=null){
                mViolationsId = bundle.getString("violation_id");
            }
        }
        customInit(true);
        title.setText(getString(R.string.violation_record_txt));
    }

    /**
     * Runs on first show and on every return, so a state changed by the handling screen or a
     * payment is picked up from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getViolationsInfo();
    }

    /**
     * Detaches the pager's image views when the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePager!=null){
            imagePager.removeAllViews();
        }
    }

    /**
     * 获取违章概况
     */
    private void getViolationsInfo() {
        JsonObject jsonObject = new JsonObject();
        // member_id is added only when a non-empty value is stored; the payment requests add it
        // unconditionally.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))){
            jsonObject.addProperty("member_id",SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("violation_id",mViolationsId);
        // An empty reply shows the network-error toast, and a failed request does nothing, so in
        // both cases the screen keeps whatever it showed before.
        XHttpRequest.getInstance().postRequests(Url.VIOLATIONINFO, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)){
                    try {
                        final JSONObject jsonObject=new JSONObject(response);
                        // If the activity is already finishing when the reply arrives, the views
                        // are left alone.
                        if (jsonObject!=null&&!isFinishing()){
                            // Only a "status" equal to Constant.DATASUCCESS updates the screen;
                            // any other status is dropped without a toast, unlike the payment
                            // replies, which toast "message".
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))&&jsonObject.optJSONObject("data")!=null){
                                // Clearing before refilling keeps a second resume from appending
                                // the same pictures again: two pictures fetched twice stay two,
                                // not four.
                                if (imgIdArray!=null&&imgIdArray.size()>0){
                                    imgIdArray.clear();
                                }
                                // A reply without a "data" object is passed over above; an absent
                                // "picture" array reads as an empty one.
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("picture");
                                // When the picture array is empty, the old entries have already
                                // been cleared, and a pager that already exists is told so.
                                if (jsonArray!=null&&jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        imgIdArray.add(jsonArray.optString(i));
                                    }
                                    // If the first reply has no pictures, no adapter is attached
                                    // until a later reply brings some.
                                    if (picturePagerAdapter==null){
                                        picturePagerAdapter=new PicturePagerAdapter();
                                        imagePager.setAdapter(picturePagerAdapter);
                                    }else {
                                        picturePagerAdapter.notifyDataSetChanged();
                                    }
                                }else if (picturePagerAdapter!=null){
                                    picturePagerAdapter.notifyDataSetChanged();
                                }
                                showState(jsonObject);//根据审核状态展示
                                missionNumber.setText(jsonObject.optJSONObject("data").optString("vehicle_number"));
                                violationType.setText(jsonObject.optJSONObject("data").optString("title"));
                                remarks.setText(jsonObject.optJSONObject("data").optString("remark"));
                                violationAddress.setText(jsonObject.optJSONObject("data").optString("address"));
                                violationmoney.setText(jsonObject.optJSONObject("data").optString("money"));
                                // The listener is set again on every successful fetch and captures
                                // that reply's JSON, so it always opens the order id from the
                                // latest data. Before the first successful fetch this code has set
                                // no listener on the view.
                                checkOrderDetails.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(ViolationDetailsActivity.this,OrderDetailActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putString("order_id",jsonObject.optJSONObject("data").optString("order_id"));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged; the screen is not changed.
                        e.printStackTrace();
                    }
                }else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }

            }

            // Request failures are ignored; no message is shown.
            @Override
            public void failedRequest(String messge) {

            }
        });
    }

    /**
     * Reads data.state and handles the values 0 to 4; any other value leaves every button and row
     * as it was. In states 1 to 4 the explanation text is pay_penalty_txt when is_payment is "1"
     * and violation_details_txt otherwise, and an empty reply is shown as a "no" text.
     */
    private void showState(JSONObject jsonObject) {
        switch (jsonObject.optJSONObject("data").optInt("state")) {
            // The handling and fine buttons are both shown, and the detail and reply rows are
            // hidden.
            case 0://未处理
            {
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickFines.setVisibility(View.VISIBLE);
                detealLayout.setVisibility(View.GONE);
                detealLine.setVisibility(View.GONE);
                replyLayout.setVisibility(View.GONE);
                replyLine.setVisibility(View.GONE);
            }
            break;
            case 1://审核中
            {
                // The handling button stays visible but is disabled, relabelled as reviewing and
                // coloured red, and the fine button is hidden.
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickIllegalhandling.setEnabled(false);
                clickIllegalhandling.setText(getString(R.string.reviewing));
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.red1));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))){
                    explains.setText(getString(R.string.pay_penalty_txt));
                }else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))){
                    reply.setText(getString(R.string.no));
                }else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
            }
            break;
            case 2://被驳回
            {
                // Both buttons are shown again, as in state 0, but the detail and reply rows are
                // also filled and shown.
                clickIllegalhandling.setVisibility(View.VISIBLE);
                clickFines.setVisibility(View.VISIBLE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))){
                    explains.setText(getString(R.string.pay_penalty_txt));
                }else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))){
                    reply.setText(getString(R.string.no));
                }else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
            }
            break;
            case 3:
            {
                // The handling button is disabled, relabelled and coloured deep blue; its
                // visibility is not set here, so it keeps the visibility it already had.
                clickIllegalhandling.setEnabled(false);
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.deep_blue));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setText(getString(R.string.succed_pass));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))){
                    explains.setText(getString(R.string.pay_penalty_txt));
                }else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))){
                    reply.setText(getString(R.string.no));
                }else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
            }
            break;
            case 4:
            {
                clickIllegalhandling.setEnabled(false);
                // Both buttons are disabled, the handling button turns grey with the undo label,
                // and the fine button is hidden.
                clickFines.setEnabled(false);
                clickIllegalhandling.setBackgroundColor(getResources().getColor(R.color.grayness));
                clickIllegalhandling.setTextColor(getResources().getColor(R.color.white));
                clickIllegalhandling.setText(getString(R.string.undo));
                clickFines.setVisibility(View.GONE);
                if ("1".equals(jsonObject.optJSONObject("data").optString("is_payment"))){
                    explains.setText(getString(R.string.pay_penalty_txt));
                }else {
                    explains.setText(getString(R.string.violation_details_txt));
                }
                if (StringUtils.isEmpty(jsonObject.optJSONObject("data").optString("reply"))){
                    reply.setText("无");
                }else {
                    reply.setText(jsonObject.optJSONObject("data").optString("reply"));
                }
                detealLayout.setVisibility(View.VISIBLE);
                detealLine.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.VISIBLE);
                replyLine.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * One handler for the two arrows beside the pager, the handling button and the fine button,
     * told apart by view id.
     */
    @OnClick({R.id.click_left, R.id.click_right, R.id.click_illegal_handling, R.id.click_fines})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_left://之前的照片
            {
                // ViewPager clamps the index into 0..count-1, so pressing left on the first
                // picture or right on the last does nothing; with three pictures at index 2, right
                // asks for 3 and stays on 2.
                int item=imagePager.getCurrentItem();
                imagePager.setCurrentItem(item-1);
            }
            break;
            case R.id.click_right://后面的照片
            {
                int item=imagePager.getCurrentItem();
                imagePager.setCurrentItem(item+1);
            }
            break;
            case R.id.click_illegal_handling://违章处理
            {
                // The id is passed under the key "violations_id", while initView reads
                // "violation_id".
                Intent intent = new Intent(this, ViolationDealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("violations_id", mViolationsId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case R.id.click_fines://罚款
            // The amount is the money view's current text, taken from the last successful fetch.
            createPayDialog(violationmoney.getText().toString());
            break;
        }
    }


    /**
     * 选择支付方式
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(final String amount) {
        // The dialog view is inflated without a parent and attached through setContentView below.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ViolationDetailsActivity.this);
        View view = LayoutInflater.from(ViolationDetailsActivity.this).inflate(R.layout.dialog_pays, null);
        final Button pay = view.findViewById(R.id.pay);
        final ImageView close = view.findViewById(R.id.close);
        final LinearLayout clickZfb = view.findViewById(R.id.click_zfb);
        final LinearLayout clickWx = view.findViewById(R.id.click_wx);
        final TextView money = view.findViewById(R.id.show_dialog_money);
        final CheckBox cbZfb = view.findViewById(R.id.cb_zfb);
        final CheckBox cbWx = view.findViewById(R.id.cb_wx);
        money.setText("" + amount);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // The row clicks and the checkbox clicks each force exactly one box on. Tapping an already
        // checked box leaves it checked instead of clearing it, because the listener sets it back
        // to true after the toggle.
        clickZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        clickWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        cbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        cbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WeChat is tested first. If neither box is checked, pressing pay does nothing and
                // the dialog stays open.
                if (cbWx.isChecked()) {//微信支付
                    bottomSheetDialog.dismiss();
                    payWx(amount,mViolationsId);
                } else if (cbZfb.isChecked()) {//支付宝支付
                    bottomSheetDialog.dismiss();
                    paysZfb(amount,mViolationsId);
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        // Back presses and outside taps do not dismiss the dialog, so only the close icon or pay
        // with an option selected closes it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * 微信支付
     */
    private void payWx(String amount,String violationId) {
        // Builds the order request for the WeChat path; the reply's "data" carries the signed
        // fields copied into PayReq below.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        // The Alipay path sends "3" here and the same "type" "4", so only payment_mode tells the
        // server which channel to prepare.
        jsonObject.addProperty("payment_mode", "2");
        jsonObject.addProperty("money", amount);
        jsonObject.addProperty("type", "4");
        jsonObject.addProperty("ids", violationId);
        XHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null && !isFinishing()) {
                            // getString throws JSONException when "status" is missing, and the
                            // catch below only logs it.
                            if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                IWXAPI api = WXAPIFactory.createWXAPI(ViolationDetailsActivity.this, Constant.WXAppID, true);
                                // The check runs after the server has already answered, so with no
                                // WeChat client installed the order request has been made but
                                // nothing is launched.
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast("没有安装微信客户端");
                                    return;
                                }
                                PayReq req = new PayReq();
                                req.appId = jsonObject.optJSONObject("data").optString("appid");//appid
                                req.partnerId = jsonObject.optJSONObject("data").optString("partnerid");//商户号
                                req.prepayId = jsonObject.optJSONObject("data").optString("prepayid");//预支付交易会话ID
                                req.packageValue = jsonObject.optJSONObject("data").optString("package");//扩展字段
                                req.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");//随机字符串
                                req.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");//时间戳
                                // The WeChat SDK returns extData in its payment response, so
                                // whatever receives the result can tell this fine payment apart
                                // from other payments.
                                req.extData = "violationPay";
                                req.sign = jsonObject.optJSONObject("data").optString("sign");
                                // Hands off to the WeChat app and returns at once. This method
                                // neither waits for the outcome nor finishes the page; the next
                                // onResume refetches the state.
                                api.sendReq(req);
                            } else {
                                // For a non-success status, the server's "message" text is shown
                                // as the toast.
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void failedRequest(String messge) {

            }
        });

    }

    /**
     * 支付宝支付
     */
    private void paysZfb(String amount, String violationId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        // Same request as the WeChat path except payment_mode; the reply's data.contents is the
        // order string given to Alipay.
        jsonObject.addProperty("payment_mode", "3");
        jsonObject.addProperty("money", amount);
        jsonObject.addProperty("type", "4");
        jsonObject.addProperty("ids", violationId);
        XHttpRequest.getInstance().postRequests(Url.PAY, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                // As with WeChat, this runs after the server has answered, so a
                                // missing Alipay client means the request was made but no payment
                                // starts.
                                if (!MyUtil.checkAliPayInstalled(ViolationDetailsActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread. The result is then posted back with runOnUiThread,
                                // because the toast and finish must run on the main thread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ViolationDetailsActivity.this);
                                        // The second argument true asks the SDK to show its own
                                        // loading indicator; the result map is wrapped in
                                        // PayResult to read its status.
                                        final Map result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final PayResult payResult = new PayResult(result);
                                                payResult.getResult();
                                                String resultStatus = payResult.getResultStatus();
                                                // 判断resultStatus 为9000则代表支付成功
                                                if (TextUtils.equals(resultStatus, Constant.ALIPAY_CODE)) {
                                                    ToastUtil.showToast("支付成功");
                                                    // Success closes this page; on failure the page
                                                    // stays open so the fine can be paid again.
                                                    finish();
                                                } else {
                                                    ToastUtil.showToast("支付失败");
                                                }
                                            }
                                        });
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String messge) {

            }
        });

    }

    /**
     * Layout inflated for this activity.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_violationdetails;
    }

    @Override
    public void initData() {

    }

    /**
     * The close button simply finishes the page without passing back any result.
     */
    @OnClick(R.id.close_progress)
    public void onViewClicked() {
        finish();
    }

    // 违章图片的适配器，点击图片查看大图
    private class PicturePagerAdapter extends PagerAdapter {
        /**
         * A size of 0 leaves the pager with no pages.
         */
        @Override
        public int getCount() {
            return imgIdArray == null ? 0 : imgIdArray.size();//获得size
        }

        /**
         * Objects.equals needs API 19, which is why the annotation is there. Because
         * instantiateItem returns the ImageView itself as the page key, comparing the view to the
         * key is enough.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return Objects.equals(view, object);//判断是否由对象生成界面
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new ImageView is built for every page and is not reused; destroyItem removes it
            // from the container.
            ImageView imageView = new ImageView(ViolationDetailsActivity.this);
            // Guards imgIdArray.get(position), so a page created after the list was emptied stays
            // a blank image with no click handler.
            if (imgIdArray.size() > 0) {
                GlideUtil.loadImageView(ViolationDetailsActivity.this,imgIdArray.get(position),imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imgIdArray != null && imgIdArray.size() > 0) {
                            int current = position;
                            // The copy gives BigImageActivity a snapshot of the current pictures,
                            // and the cast holds because imageList is built as an ArrayList;
                            // "current" is the tapped page index, where the big-image view starts.
                            List<String> imageList = new ArrayList<>();
                            for (int i = 0, size = imgIdArray.size(); i < size; i++) {
                                imageList.add(imgIdArray.get(i));
                            }
                            startActivity(new Intent(ViolationDetailsActivity.this, BigImageActivity.class).putStringArrayListExtra("data", (ArrayList<String>) imageList).putExtra("current", current));
                        }
                    }
                });
            }
            // The view must be added to the container here, because the pager only displays what
            // instantiateItem attaches.
            container.addView(imageView);//添加到容器中
            return imageView;
        }

        /**
         * The object is the ImageView returned by instantiateItem, so removing it undoes exactly
         * what that method added.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            //销毁视图，即从ViewPager中移除
            container.removeView((View) object);
        }
    }
}

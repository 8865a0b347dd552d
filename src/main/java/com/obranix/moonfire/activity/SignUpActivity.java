/*
 * Runs a sign-up screen where a member enters a vehicle count, picks one recurring benefit, signs
 * a contract and then pays. On start it fetches the price, counts and benefit list from the
 * server, and a text watcher multiplies the count by the shown price. Opening the contract shows a
 * dialog whose signature image is filled through EventBus by a GetPartABitmap event. Saving draws
 * the dialog's layout into a one-page PDF and keeps the converted result in mContracts. Submit
 * needs a count, the agreement tick, a benefit and mContracts; it posts the order, then a payment
 * sheet sends the returned ids and money to WeChat or Alipay.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.RegularAdapter;
import com.obranix.moonfire.alipay.PayResult;
import com.obranix.moonfire.bean.Regular;
import com.obranix.moonfire.event.GetPartABitmap;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields marked with BindView are filled by SignUpActivity_ViewBinding. The private fields below
 * hold state shared between the network, dialog and event callbacks.
 */
public class SignUpActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.vehicle_count)
    TextView vehicleCount;
    @BindView(R.id.profit)
    TextView profit;
    @BindView(R.id.franchise_contract_txt)
    TextView franchiseContractTxt;
    @BindView(R.id.signup_clause_choose)
    CheckBox signupClauseChoose;
    @BindView(R.id.money_result)
    TextView moneyResult;
    @BindView(R.id.car_numbers)
    EditText carNumbers;
    @BindView(R.id.car_price)
    EditText carPrice;
    @BindView(R.id.listview)
    ListView listView;
    private RegularAdapter regularAdapter;
    /**
     * Filled by getContractMemberInfo and shared by reference with regularAdapter. The row click
     * listener flips isChecked on these same objects.
     */
    private List<Regular> regularsList = new ArrayList<>();
    /**
     * The contract dialog. The signature image listener checks that it is showing before opening
     * the signing screen, and save dismisses it.
     */
    private AlertDialog dialog;
    /**
     * Reassigned each time showAgreementDialog inflates a dialog. onMessageEvent draws into it, so
     * it points at the view from the most recently opened dialog.
     */
    private ImageView imgPartA;
    /**
     * Set from the saved contract file. Submit is refused while it is empty, and it is sent as the
     * contract field.
     */
    private String mContracts;
    /**
     * While true, afterTextChanged shows (0.00) instead of computing. It is set only for the span
     * of one calculation.
     */
    private boolean mInputflag = false;
    /**
     * Name of the benefit row the user chose. It is sent as month, and submit is refused while it
     * is empty.
     */
    private String months;

    @Override
    public int getContentViewId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initData() {
    }

    /**
     * Registers with EventBus, starts the data request, attaches the adapter and installs the
     * count watcher and the row click listener. The isRegistered check stops a repeat call from
     * registering twice.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true);
        title.setText(getString(R.string.sign_up));
        // Asynchronous. The adapter created just below exists before the response arrives; the
        // response appends to regularsList and refreshes it.
        getContractMemberInfo();
        regularAdapter = new RegularAdapter(this, regularsList);
        listView.setAdapter(regularAdapter);
        //添加下换线
        franchiseContractTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        franchiseContractTxt.getPaint().setAntiAlias(true);//抗锯齿

        carNumbers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, for example after the user deletes every digit, resets the
                // total.
                if (mInputflag || TextUtils.isEmpty(s.toString())) {
                    moneyResult.setText("(0.00)");
                } else {
                    // A count of exactly "0" is rejected. Clearing the field runs this watcher
                    // again with empty text, which sets (0.00) as well.
                    if ("0".equals(s.toString())) {
                        ToastUtil.showToast(getString(R.string.the_number_of_vehicles));
                        carNumbers.setText("");
                        moneyResult.setText("(0.00)");
                    } else {
                        mInputflag = true;
                        Float num = Float.valueOf(carNumbers.getText().toString());
                        // The price field holds the label text plus the number plus the unit text,
                        // so both are stripped before parsing. Until the price has loaded, only
                        // the label is shown, and the total stays 0. For example, a count of 3 at
                        // 1500 gives (4500.00).
                        String price = carPrice.getText().toString().replace(getString(R.string.price_of_vehicle), "").replace(getString(R.string.yuan_vehicle), "");
                        float result = TextUtils.isEmpty(price) ? 0 : num * Float.valueOf(price);
                        moneyResult.setText("(" + MyUtil.formatBy2Float(result, 2) + ")");
                        mInputflag = false;
                    }
                }
            }
        });

        // Single selection: every other row is unchecked, the clicked row is checked and its name
        // is kept in months, then the list redraws.
        regularAdapter.setOnButtonClickListener(new RegularAdapter.RegularClickListener() {
            @Override
            public void onRegularClick(int position, String name) {
                for (int i = 0; i < regularsList.size(); i++) {
                    if (position != i) {
                        regularsList.get(i).isChecked = false;
                    }
                }
                regularsList.get(position).isChecked = true;
                months = regularsList.get(position).name;
                regularAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Delivered on the main thread, so the bitmap can be set on the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetPartABitmap event) {
        imgPartA.setImageBitmap(event.bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts with the member token and an empty body. On the success status it fills the price
     * text, vehicle count and profit, and adds one Regular per entry of regular. The failure
     * status shows the server message. The back-to-login status clears stored preferences and goes
     * to LoginActivity.
     */
    private void getContractMemberInfo() {

        XHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The isFinishing check keeps a late response from updating a screen that
                        // is closing.
                        if (object != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                // The price is wrapped in the label and unit strings; the count
                                // watcher strips both again before multiplying.
                                carPrice.setText(getString(R.string.price_of_vehicle) + object.optJSONObject("data").optString("price") + getString(R.string.yuan_vehicle));
                                vehicleCount.setText(object.optJSONObject("data").optString("vehicle_count"));
                                profit.setText(object.optJSONObject("data").optString("profit"));
                                JSONArray arr = object.optJSONObject("data").optJSONArray("regular");
                                // Rows are appended, not replaced, so every call adds to what the
                                // list already holds.
                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        Regular regular = new Regular();
                                        regular.title = arr.optJSONObject(i).optString("title");
                                        regular.name = arr.optJSONObject(i).optString("name");
                                        regular.type = arr.optJSONObject(i).optString("type");
                                        regular.money = arr.optJSONObject(i).optString("money");
                                        regularsList.add(regular);
                                    }
                                    if (regularAdapter != null) {
                                        regularAdapter.refresh(regularsList);
                                    }
                                }
                            } else if (Constant.DATAFAILED.equals(object.optString("status"))) {
                                ToastUtil.showToast(object.optString("message"));
                            } else if (Constant.BACKLOGIN.equals(object.optString("status"))) {
                                // Clears the stored preferences, including member_id, which the
                                // payment methods read.
                                SPUtils.getInstance().clear();
                                ToastUtil.showToast(object.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged, and the screen keeps its
                        // empty values.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errMessage) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @SuppressLint("InflateParams")
    @OnClick({R.id.back, R.id.signup_payment, R.id.franchise_contract_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Checks run in this order, and the first one that fails shows its toast and stops:
            // count, agreement tick, chosen benefit, signed contract. The order is submitted only
            // when all four pass.
            case R.id.signup_payment:
                if (StringUtils.isEmpty(carNumbers.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.the_number_of_vehicles));
                    return;
                }
                if (!signupClauseChoose.isChecked()) {
                    ToastUtil.showToast(getString(R.string.please_read_the_franchise_contract_first));
                    return;
                }
                if (StringUtils.isEmpty(months)) {
                    ToastUtil.showToast(getString(R.string.please_select_a_recurring_benefit));
                    return;
                }
                if (StringUtils.isEmpty(mContracts)) {
                    ToastUtil.showToast(getString(R.string.please_sign));
                    return;
                }
                submitCoopetion();
                break;
            case R.id.franchise_contract_txt://    查看 合同
                showAgreementDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Builds a new dialog on every call, replacing dialog and imgPartA. Tapping the signature
     * image opens WriteSignActivity only while the dialog's own agreement box is ticked.
     */
    private void showAgreementDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RcDialogs);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_write_sign, null);
        imgPartA = view.findViewById(R.id.parta);
        CheckBox cbAgreement = view.findViewById(R.id.franchise_arrangement_choose);
        LinearLayout line = view.findViewById(R.id.line);
        TextView clickSign = view.findViewById(R.id.click_sign);
        imgPartA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned below before show, so it is set by the time a tap reaches
                // this listener.
                if (dialog != null && dialog.isShowing()) {
                    if (!cbAgreement.isChecked()) {
                        ToastUtil.showToast(getString(R.string.youmustsign));
                        return;

                    } else {
                        startActivity(new Intent(SignUpActivity.this, WriteSignActivity.class));
                    }
                }
            }
        });
        Button save = view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The save button and sign hint are then hidden so
                // that they are left out of the drawing of line.
                dialog.dismiss();
                save.setVisibility(View.GONE);
                clickSign.setVisibility(View.GONE);
                PdfDocument document = new PdfDocument();
                // The page takes the size line had at its last layout. The dialog has already been
                // shown, so that size is known.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(line.getMeasuredWidth(), line.getMeasuredHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                line.draw(page.getCanvas());
                document.finishPage(page);
                try {
                    // Uses a fixed name in the cache directory. An earlier copy is deleted so this
                    // render replaces it.
                    File file = new File(getCacheDir(), "yh_agreement.pdf");
                    if (file.exists()) {
                        file.delete();
                    }
                    // The stream is closed before the file is converted, so the conversion reads
                    // the complete file.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        document.writeTo(out);
                    }
                    // Set only if writing succeeded. An IOException leaves mContracts with its
                    // previous value.
                    mContracts = MyUtil.PDFToBase64(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs on both the success and the exception path, releasing the document.
                document.close();
            }
        });
        dialog = builder.create();
        dialog.setView(view);
        // Back or an outside tap closes the dialog without saving, which leaves mContracts
        // unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sends the trimmed count, a fixed type of "1", the contract and the chosen months. On success
     * it opens the payment sheet with the returned ids and money; any other status shows the
     * server message.
     */
    private void submitCoopetion() {
        showLoadingDialog(getString(R.string.submission));
        JsonObject object = new JsonObject();
        object.addProperty("number", carNumbers.getText().toString().trim());
        object.addProperty("type", "1");
        object.addProperty("contract", mContracts);
        object.addProperty("month", months);

        XHttpRequest.getInstance().postWithMemberToken(Url.SUBMIT_COOPERTIONS, object.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(object.optString("status"))) {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                                // The ids and money come from this response, not from the local
                                // total, and are passed unchanged to the payment calls.
                                createPayDialog(object.optJSONObject("data").optString("ids"), object.optJSONObject("data").optString("money"));
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(object.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON closes the loading dialog without any
                        // message to the user.
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errMessage) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Shows the server's money in a bottom sheet with a zfb choice and a wx choice. The row and
     * the checkbox of each choice both check it and uncheck the other, so the two choices stay
     * exclusive.
     */
    @SuppressLint("InflateParams")
    private void createPayDialog(final String ids, final String money) {
        //创建BottomSheetDialog
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        //绑定Layout
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        Button button = root.findViewById(R.id.pay);
        ImageView imgClose = root.findViewById(R.id.close);
        LinearLayout zfb = root.findViewById(R.id.click_zfb);
        LinearLayout wx = root.findViewById(R.id.click_wx);
        TextView money_dialog = root.findViewById(R.id.show_dialog_money);
        CheckBox cbZfb = root.findViewById(R.id.cb_zfb);
        CheckBox cbWx = root.findViewById(R.id.cb_wx);
        money_dialog.setText("" + money);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });
        cbZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(true);
                cbWx.setChecked(false);
            }
        });
        cbWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbZfb.setChecked(false);
                cbWx.setChecked(true);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wx is tested first. With neither box checked, pay does nothing and the sheet
                // stays open.
                if (cbWx.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payWx(money, ids);
                } else if (cbZfb.isChecked()) {
                    bottomSheetDialog.dismiss();
                    payszfb(money, ids);
                }
            }
        });
        bottomSheetDialog.setContentView(root);
        // Not cancellable by back or an outside touch. Only the close icon or a successful pay
        // choice dismisses it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * Asks the PAY endpoint for payment parameters with payment_mode "2" and type "33", then
     * passes them to the WeChat SDK as a PayReq. member_id is added only when one is stored.
     */
    private void payWx(String money, String ids) {
        JsonObject request = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            request.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        request.addProperty("payment_mode", "2");
        request.addProperty("money", money);
        request.addProperty("type", "33");
        request.addProperty("ids", ids);
        XHttpRequest.getInstance().postRequests(Url.PAY, request.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                IWXAPI api = WXAPIFactory.createWXAPI(SignUpActivity.this, Constant.WXAppID, true);
                                // A missing WeChat app only shows a toast; the request is still
                                // built and sent.
                                if (!api.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                PayReq request = new PayReq();
                                request.appId = jsonObject.optJSONObject("data").optString("appid");
                                request.partnerId = jsonObject.optJSONObject("data").optString("partnerid");
                                request.prepayId = jsonObject.optJSONObject("data").optString("prepayid");
                                request.packageValue = jsonObject.optJSONObject("data").optString("package");
                                request.nonceStr = jsonObject.optJSONObject("data").optString("noncestr");
                                request.timeStamp = jsonObject.optJSONObject("data").optString("timestamp");
                                request.extData = "coopertionPay";
                                request.sign = jsonObject.optJSONObject("data").optString("sign");
                                // Hands the request to the WeChat app. Unlike the Alipay path,
                                // this screen does not finish here.
                                api.sendReq(request);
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
            public void failedRequest(String errMessage) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Same request as payWx but with payment_mode "3". The returned contents string is given to
     * Alipay's PayTask.
     */
    private void payszfb(String money, String ids) {
        JsonObject request = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            request.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        request.addProperty("payment_mode", "3");
        request.addProperty("money", money);
        request.addProperty("type", "33");
        request.addProperty("ids", ids);

        XHttpRequest.getInstance().postRequests(Url.PAY, request.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // Unlike the WeChat path, a missing Alipay app stops the payment
                                // here.
                                if (!MyUtil.checkAliPayInstalled(SignUpActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // payV2 runs on a new thread, away from the main thread. Its
                                // result map is handled back on the UI thread through
                                // runOnUiThread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(SignUpActivity.this);
                                        final Map<String, String> result = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult payResult = new PayResult(result);
                                                String resultInfo = payResult.getResult();
                                                String resultStatus = payResult.getResultStatus();
                                                // Only a status equal to Constant.ALIPAY_CODE counts
                                                // as success and closes the screen. Any other status
                                                // shows a failure toast and leaves it open.
                                                if (Constant.ALIPAY_CODE.equals(resultStatus)) {
                                                    ToastUtil.showToast(getString(R.string.pay_success));
                                                    finish();
                                                } else {
                                                    ToastUtil.showToast(getString(R.string.pay_failed));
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
            public void failedRequest(String errMessage) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
}

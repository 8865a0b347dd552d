/*
 * Runs a cooperation sign-up screen. It loads a per-vehicle price and a list of income options
 * from the server, updates a total as the vehicle count is typed, and sends an SMS code. It also
 * has the user sign an agreement that is drawn into a PDF, submits the application, and then
 * starts payment through IWXAPI or PayTask. getContractMemberInfo fills carPriceEd and
 * regularsList, a row tap sets months, and the agreement dialog's save button sets mContracts.
 * onViewClicked checks every field plus those two values before submitCoopetion runs, and the ids
 * and money it gets back go to createPayDialog and then to payWx or payszfb. A GetPartABitmap
 * event on EventBus fills the signature image, so the activity registers in initView and
 * unregisters in onDestroy.
 */
package com.obranix.moonfire.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.CountDownButton;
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

public class CooperationActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.franchise_contract_txt)
    TextView franchiseContractTxt;
    @BindView(R.id.signup_clause_choose)
    CheckBox signupClauseChoose;
    @BindView(R.id.show_name)
    EditText showName;
    @BindView(R.id.show_auth_code)
    EditText showAuthCode;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.show_code)
    EditText showCode;
    @BindView(R.id.countdown)
    CountDownButton countdown;
    @BindView(R.id.car_price_ed)
    EditText carPriceEd;
    @BindView(R.id.car_numbers)
    EditText carNumbers;
    @BindView(R.id.money_result)
    TextView moneyResult;
    @BindView(R.id.listview)
    ListView listView;
    /**
     * Base64 text of the signed agreement PDF. It is set only by the save button in
     * showAgreementDialog, and onViewClicked refuses to submit while it is empty.
     */
    private String mContracts;
    /**
     * The agreement dialog. The signature image's click handler opens the signing screen only
     * while this dialog is showing.
     */
    private AlertDialog dialog;
    /**
     * Stays null until showAgreementDialog inflates the dialog layout. onMessageEvent writes the
     * received bitmap into this view.
     */
    private ImageView imgPartA;
    @BindView(R.id.regular)
    LinearLayout regulars;
    private RegularAdapter regularAdapter;
    /**
     * Holds the name of the income row the user last tapped, and is sent as "month" on submit. It
     * stays null until a row is tapped.
     */
    private String months;
    /**
     * True only while the carNumbers watcher computes the total. While it is set, a call to
     * afterTextChanged takes the else branch and shows (0.00).
     */
    private boolean mInputflag = false;

    /**
     * 常规收益列表
     */
    private List<Regular> regularsList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_cooperation;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The check keeps a repeated initView call from registering twice, since EventBus throws
        // when a subscriber is registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customInit(true);
        title.setText(getString(R.string.coopertion_title));
        franchiseContractTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        franchiseContractTxt.getPaint().setAntiAlias(true);//抗锯齿

        // The adapter is given the same regularsList instance. The isChecked flags changed by the
        // row click listener therefore appear once notifyDataSetChanged is called.
        regularAdapter = new RegularAdapter(this, regularsList);
        listView.setAdapter(regularAdapter);

        carNumbers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field, or a call made while mInputflag is set, resets the total to
                // (0.00).
                if (!mInputflag && !TextUtils.isEmpty(editable.toString())) {
                    // A lone "0" is refused. Clearing the field fires this watcher again with
                    // empty text, which takes the else branch, and the total is also reset
                    // directly here.
                    if ("0".equals(editable.toString())) {
                        ToastUtil.showToast(getString(R.string.vehicles_put_least_one));
                        carNumbers.setText("");
                        moneyResult.setText("(0.00)");
                        return;
                    }
                    mInputflag = true;
                    // The field takes digits only.
                    Float numbers = Float.valueOf(carNumbers.getText().toString());
                    // The unit price is parsed back out of the display text by removing the
                    // R.string.price_of_vehicle label and the R.string.yuan_vehicle unit that
                    // getContractMemberInfo wraps it in. Until the member info has loaded, only
                    // the label is shown, and the total stays 0.
                    String price_vehicle = carPriceEd.getText().toString().replace(getString(R.string.price_of_vehicle), "").replace(getString(R.string.yuan_vehicle), "");
                    // Example: if the price text holds 1200 between the label and the unit,
                    // price_vehicle is "1200". Entering 3 vehicles gives 3 × 1200 = 3600, which is
                    // passed to MyUtil.formatBy2Float with 2 as its second argument and shown in
                    // parentheses.
                    float sum = TextUtils.isEmpty(price_vehicle) ? 0 : numbers * Float.valueOf(price_vehicle);
                    moneyResult.setText("(" + MyUtil.formatBy2Float(sum, 2) + ")");
                    mInputflag = false;
                } else moneyResult.setText("(0.00)");
            }
        });

        countdown.setOnOperationCallBack(new CountDownButton.CountDownButtonOperationCallBack() {

            @Override
            public void onFinish() {
                // onFinish re-arms the button with 60 000 ms so the next start runs a full minute
                // again, and it puts back the login_txt2 label in gray.
                countdown.millisInFuture(60 * 1000);
                countdown.setText(getString(R.string.login_txt2));
                countdown.setTextColor(ContextCompat.getColor(CooperationActivity.this, R.color.gray_FF959595));


            }

            @Override
            public void onTick(long l, CountDownButton countDownButton) {
                // Whole seconds come from integer division. For example, 45 300 ms left shows 45
                // followed by the getcode_txt4 suffix.
                String delTime = l / 1000 + getString(R.string.getcode_txt4);
                countdown.setText(delTime);
                countdown.setTextColor(ContextCompat.getColor(CooperationActivity.this, R.color.gray_FF959595));
            }

            @Override
            public void onClickFromUser(boolean clickFromUser, long l, CountDownButton countDownButton) {
                // Every user click asks for a code, and getVerificationCode decides whether a
                // request is actually sent.
                getVerificationCode();
            }
        });


        // Member info is requested only after the adapter is attached, because the response
        // appends to regularsList and refreshes regularAdapter.
        getContractMemberInfo();

        regularAdapter.setOnButtonClickListener(new RegularAdapter.RegularClickListener() {
            @Override
            public void onRegularClick(int position, String name) {
                // Clearing every row first leaves exactly one row checked. months then holds that
                // row's name, and submitCoopetion sends it as "month".
                for (int i = 0; i < regularsList.size(); i++) {
                    regularsList.get(i).isChecked = false;
                }
                regularsList.get(position).isChecked = true;
                months = name;
                regularAdapter.notifyDataSetChanged();
            }
        });

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The keyboard is hidden once the number reaches 11 characters, the same length
                // getVerificationCode requires.
                if (editable.length() == 11) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im != null)
                        im.hideSoftInputFromWindow(mobile.getWindowToken(), 0);
                }
            }
        });

        showCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The keyboard is hidden once the code reaches 6 characters.
                if (editable.length() == 6) {
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im != null)
                        im.hideSoftInputFromWindow(showCode.getWindowToken(), 0);
                }
            }
        });


    }

    /**
     * Runs on the main thread because it updates a view. It replaces the image in the agreement
     * dialog with the bitmap carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetPartABitmap event) {
        imgPartA.setImageBitmap(event.bitmap);
    }


    @SuppressLint("SetTextI18n")
    private void getContractMemberInfo() {
        // Posts an empty body with the member token. The response carries both the unit price and
        // the income rows.
        XHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_MEMBER, "", new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject mJSONObject = new JSONObject(result);
                        // The isFinishing check keeps the callback from touching views after the
                        // screen has begun closing.
                        if (mJSONObject != null && !CooperationActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(mJSONObject.optString("status"))) {
                                // The price is wrapped in the price_of_vehicle label and the
                                // yuan_vehicle unit. The carNumbers watcher strips both strings to
                                // get the number back, so this format and that parsing must change
                                // together.
                                carPriceEd.setText(CooperationActivity.this.getString(R.string.price_of_vehicle) + mJSONObject.optJSONObject("data").optString("price") + CooperationActivity.this.getString(R.string.yuan_vehicle)); //设置车辆单价
                                JSONArray array = mJSONObject.optJSONObject("data").optJSONArray("regular");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        Regular regular = new Regular();
                                        regular.title = array.optJSONObject(i).optString("title");
                                        regular.name = array.optJSONObject(i).optString("name");
                                        regular.type = array.optJSONObject(i).optString("type");
                                        regular.money = array.optJSONObject(i).optString("money");
                                        // Each row is appended to the shared list that the adapter
                                        // also holds, then the adapter is refreshed with it.
                                        regularsList.add(regular);
                                    }

                                    if (regularAdapter != null) {
                                        regularAdapter.refresh(regularsList);
                                    }
                                    // The income header and list are shown only when the server
                                    // returns at least one row. Otherwise both are hidden, and
                                    // months can never be set.
                                    regulars.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    regulars.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                }

                            } else if (Constant.DATAFAILED.equals(mJSONObject.optString("status"))) {
                                ToastUtil.showToast(mJSONObject.optString("message"));
                            } else if (Constant.BACKLOGIN.equals(mJSONObject.optString("status"))) {
                                // A BACKLOGIN status clears all stored SPUtils preferences, shows
                                // the server message, opens LoginActivity through
                                // JumpKillActivitys and closes this screen.
                                SPUtils.getInstance().clear();
                                ToastUtil.showToast(mJSONObject.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // After a network failure the price field keeps only its label, so the vehicle
                // total stays at 0.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    public void getVerificationCode() {
        // The checks run in this order, and the first one that fails shows its hint and stops
        // before any request is made.
        if (StringUtils.isEmpty(mobile.getText().toString())) {
            ToastUtil.showToast(getString(R.string.coopertion_mobile_hint));
            return;
        }
        if (mobile.getText().length() < 11) {
            ToastUtil.showToast(getString(R.string.mobile_number_must_be_11_digits));
            return;
        }
        // While more than 2 s of the countdown remain, the remaining seconds are shown and no
        // request is sent. For example, 30 500 ms left shows 30. Below 2 s a new request is let
        // through.
        if (countdown.getmCurrentmillis() > 2000) {
            ToastUtil.showToast(countdown.getmCurrentmillis() / 1000 + getString(R.string.getcode_txt4));
            return;
        }
        showLoadingDialog(getString(R.string.send_sms));
        JsonObject json = new JsonObject();
        json.addProperty("account", mobile.getText().toString().trim());
        // The trimmed mobile number is sent as "account", together with type "4".
        json.addProperty("type", "4");
        XHttpRequest.getInstance().postRequests(Url.GETCODE, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject mJSONObject = new JSONObject(result);
                        if (mJSONObject != null && !CooperationActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(mJSONObject.optString("status"))) {
                                dismissLoadingDialog();
                                // The countdown starts only after the server reports success, so a
                                // refused request leaves the button usable at once.
                                countdown.start();
                                ToastUtil.showToast(mJSONObject.optString("message"));
                            } else {
                                dismissLoadingDialog();
                                // Any status other than success cancels the countdown and restores
                                // the getcode_txt label and gray color before showing the server
                                // message.
                                countdown.cancel();
                                countdown.setText(getString(R.string.getcode_txt));
                                countdown.setTextColor(ContextCompat.getColor(CooperationActivity.this, R.color.gray_FF959595));
                                ToastUtil.showToast(mJSONObject.optString("message"));
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // A network failure resets the button label like a refused request, but it leaves
                // the text color unchanged.
                dismissLoadingDialog();
                countdown.cancel();
                countdown.setText(getString(R.string.getcode_txt));
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick({R.id.back, R.id.signup_payment, R.id.franchise_contract_txt})
    public void onViewClicked(View view) {

        // All three buttons share this guard, so a rapid second tap on any of them is dropped.
        if (NoDoubleClickUtils.isDoubleClick()) {//避免多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.franchise_contract_txt:
                showAgreementDialog();
                break;
            case R.id.signup_payment:
                // The checks stop at the first missing item in this order: name, mobile, code,
                // auth code, vehicle count, clause checkbox, income row, signed contract.
                if (StringUtils.isEmpty(showName.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.coopertion_name_hint));
                    return;
                }
                if (StringUtils.isEmpty(mobile.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.coopertion_mobile_hint));
                    return;
                }
                if (StringUtils.isEmpty(showCode.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.login_txt3));
                    return;
                }
                if (StringUtils.isEmpty(showAuthCode.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.coopertion_auth_code_hint));
                    return;
                }
                if (StringUtils.isEmpty(carNumbers.getText().toString().trim())) {
                    ToastUtil.showToast(getString(R.string.vehicles_put_least_one));
                    return;
                }
                if (!signupClauseChoose.isChecked()) {
                    ToastUtil.showToast(getString(R.string.agree_franchise_contract));
                    return;
                }
                // months is set only by tapping an income row in the list.
                if (StringUtils.isEmpty(months)) {
                    ToastUtil.showToast(getString(R.string.choose_income));
                    return;
                }

                // mContracts is set only after the agreement dialog's save button has written the
                // PDF.
                if (StringUtils.isEmpty(mContracts)) {
                    ToastUtil.showToast(getString(R.string.please_sign));
                    return;
                }

                submitCoopetion();

                break;
        }
    }

    @SuppressLint("InflateParams")
    private void showAgreementDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RcDialogs);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_write_sign, null);
        // The field is reassigned each time the dialog is built, so onMessageEvent always targets
        // the image in the most recent dialog.
        imgPartA = view.findViewById(R.id.parta);
        CheckBox arrangementCb = view.findViewById(R.id.franchise_arrangement_choose);
        final LinearLayout linearLayout = view.findViewById(R.id.line);
        final TextView clickSign = view.findViewById(R.id.click_sign);
        // Tapping the signature image opens WriteSignActivity only while the dialog is showing and
        // the arrangement checkbox is ticked. Otherwise it shows the youmustsign hint.
        imgPartA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    if (!arrangementCb.isChecked()) {
                        ToastUtil.showToast(getString(R.string.youmustsign));
                        return;
                    }
                    startActivity(new Intent(CooperationActivity.this, WriteSignActivity.class));

                }
            }
        });
        final Button save = view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Save and the sign hint are set to GONE before drawing, so the draw skips
                // whichever of them lies inside linearLayout. The page still uses the size
                // linearLayout measured while they were visible.
                dialog.dismiss();
                save.setVisibility(View.GONE);
                clickSign.setVisibility(View.GONE);
                PdfDocument document = new PdfDocument();
                // The single page, numbered 1, is exactly as large as linearLayout's last measured
                // width and height.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                linearLayout.draw(page.getCanvas());
                document.finishPage(page);
                try {
                    // A fixed file name in the cache dir is used, and any earlier file is deleted
                    // so each save replaces it.
                    File file = new File(getCacheDir(), "yh_agreement.pdf");
                    if (file.exists()) {
                        file.delete();
                    }
                    // The Base64 text is read from the file that was just written.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        document.writeTo(out);
                    }
                    // mContracts changes only after a successful write. On IOException it keeps
                    // its previous value, and the document is still closed below.
                    mContracts = MyUtil.PDFToBase64(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                document.close();
            }
        });
        dialog = builder.create();
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        // With cancel disabled for both the back key and outside touches, the save button is the
        // only way this dialog closes.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void submitCoopetion() {
        // The trimmed form fields are sent with the signed contract, the chosen month and type
        // "2". The loading dialog is dismissed on every path except an empty response.
        showLoadingDialog(getString(R.string.submitting_contract_application));
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile.getText().toString().trim());
        json.addProperty("name", showName.getText().toString().trim());
        json.addProperty("card", showAuthCode.getText().toString().trim());
        json.addProperty("number", carNumbers.getText().toString().trim());
        json.addProperty("verify_code", showCode.getText().toString().trim());
        json.addProperty("contract", mContracts);
        json.addProperty("month", months);
        json.addProperty("type", "2");
        XHttpRequest.getInstance().postWithMemberToken(Url.SUBMIT_COOPERTION, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject mJSONObject = new JSONObject(result);
                        if (mJSONObject != null && !CooperationActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(mJSONObject.optString("status"))) {
                                String data = JsonUtils.getJsonStr(result, "data");
                                dismissLoadingDialog();
                                ToastUtil.showToast(mJSONObject.optString("message"));
                                // The "ids" and "money" values read from the response's data
                                // object become the arguments for the payment dialog.
                                createPayDialog(JsonUtils.getJsonStr(data, "ids"), JsonUtils.getJsonStr(data, "money"));
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.showToast(JsonUtils.getJsonStr(result, "message"));
                            }
                        }
                    } catch (JSONException e1) {
                        dismissLoadingDialog();
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 创建选择支付方式的dialog
     */
    private void createPayDialog(final String ids, final String price) {
        // This local dialog shadows the field, so the handlers below close the payment sheet and
        // never the agreement dialog.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pays, null);
        Button pay = view.findViewById(R.id.pay);
        ImageView close = view.findViewById(R.id.close);
        LinearLayout zfb = view.findViewById(R.id.click_zfb);
        LinearLayout wx = view.findViewById(R.id.click_wx);
        final TextView money = view.findViewById(R.id.show_dialog_money);
        final CheckBox cb_zfb = view.findViewById(R.id.cb_zfb);
        final CheckBox cb_wx = view.findViewById(R.id.cb_wx);
        money.setText(price + "");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The rows and the checkboxes act as a radio pair, and clicking the box that is already
        // checked keeps it checked.
        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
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
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second checkbox wins if both are ever checked. When neither is checked, the
                // pay button does nothing and the sheet stays open.
                if (cb_wx.isChecked()) {
                    dialog.dismiss();
                    payWx(price, ids);
                } else if (cb_zfb.isChecked()) {
                    dialog.dismiss();
                    payszfb(price, ids);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void payWx(String mPriceStr, final String ids) {
        JsonObject json = new JsonObject();
        // member_id is added only when a non-empty value is stored. Both payment paths build the
        // same body and differ only in payment_mode.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            json.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        json.addProperty("payment_mode", "2");
        json.addProperty("money", mPriceStr);
        json.addProperty("type", "33");
        json.addProperty("ids", ids);
        XHttpRequest.getInstance().postRequests(Url.PAY, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject mJSONObject = new JSONObject(result);
                        if (mJSONObject != null && !CooperationActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(mJSONObject.optString("status"))) {
                                // The API object is created with Constant.WXAppID. Every PayReq
                                // field except extData is copied from the response's data object.
                                final IWXAPI msgApi = WXAPIFactory.createWXAPI(CooperationActivity.this, Constant.WXAppID, true);
                                if (!msgApi.isWXAppInstalled()) {
                                    ToastUtil.showToast(getString(R.string.wx_installed));
                                }
                                PayReq request = new PayReq();
                                request.appId = mJSONObject.optJSONObject("data").optString("appid");
                                request.partnerId = mJSONObject.optJSONObject("data").optString("partnerid");
                                request.prepayId = mJSONObject.optJSONObject("data").optString("prepayid");
                                request.packageValue = mJSONObject.optJSONObject("data").optString("package");
                                request.nonceStr = mJSONObject.optJSONObject("data").optString("noncestr");
                                request.timeStamp = mJSONObject.optJSONObject("data").optString("timestamp");
                                // extData tags this request as "coopertionPay".
                                request.extData = "coopertionPay";
                                request.sign = mJSONObject.optJSONObject("data").optString("sign");
                                msgApi.sendReq(request);
                            } else {
                                ToastUtil.showToast(mJSONObject.optString("message"));
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    private void payszfb(String mPriceStr, final String ids) {
        JsonObject json = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            json.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        // payment_mode "3" selects this path, and the rest of the body matches payWx.
        json.addProperty("payment_mode", "3");
        json.addProperty("money", mPriceStr);
        json.addProperty("type", "33");
        json.addProperty("ids", ids);
        XHttpRequest.getInstance().postRequests(Url.PAY, json.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !CooperationActivity.this.isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                // When checkAliPayInstalled reports false, a hint is shown and no
                                // payment is started.
                                if (!MyUtil.checkAliPayInstalled(CooperationActivity.this)) {
                                    ToastUtil.showToast(getString(R.string.zfb_installed));
                                    return;
                                }
                                // payV2 blocks until the payment finishes, so it runs on a new
                                // thread, and the result is passed back to the UI thread with
                                // runOnUiThread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(CooperationActivity.this);
                                        // The "contents" string from the response's data object is
                                        // passed as the order info, with true as the second
                                        // argument.
                                        final Map<String, String> payMap = alipay.payV2(jsonObject.optJSONObject("data").optString("contents"), true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                PayResult result = new PayResult(payMap);
                                                result.getResult();
                                                // Only a resultStatus equal to Constant.ALIPAY_CODE
                                                // counts as paid and closes the screen. Any other
                                                // status shows pay_failed and keeps the screen open.
                                                if (Constant.ALIPAY_CODE.equals(result.getResultStatus())) {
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
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in initView. The countdown is cancelled so its
        // callbacks stop updating the button after the screen is gone.
        EventBus.getDefault().unregister(this);
        if (countdown != null) {
            countdown.cancel();//销毁倒计时
        }
    }
}

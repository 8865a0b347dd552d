/*
 * Drives the partner programme screens against the test server. Applying (CooperationActivity) and
 * signing up (SignUpActivity) share one path: choosePlan waits for plans, and openContract with
 * openPad and sign produce a signed contract dialog. signContract saves it, and submit waits for
 * the pay sheet with the server's amount. Other tests cover the contracts list with tabs, paging,
 * details and cancel, a session that is over, and withdrawals by WeChat or Alipay with their
 * records. server.record* and postAsMember set server state directly. Each test signs in with its
 * own mobile, so records don't mix.
 */
package com.obranix.moonfire.coop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.AgreeMentActivity;
import com.obranix.moonfire.activity.AgreementInfoActivity;
import com.obranix.moonfire.activity.CooperationActivity;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.activity.SignUpActivity;
import com.obranix.moonfire.activity.WithDrawProgressActivity;
import com.obranix.moonfire.activity.WithDrawPutForwardActivity;
import com.obranix.moonfire.activity.WithDrawRecordListActivity;
import com.obranix.moonfire.activity.WriteSignActivity;
import com.obranix.moonfire.adapter.MyAgreementFragmnetAdapter;
import com.obranix.moonfire.bean.Agree;
import com.obranix.moonfire.event.RfreshAgreementList;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.VerificationCodeInput;
import com.obranix.moonfire.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner programme against the stand-in: applying, signing, paying, contracts and withdrawals. */
@Config(shadows = ShadowPdfDocument.class)
public class CoopTest extends TestWithServer {

    /**
     * Runs before each test.
     */
    @Before
    public void freshBusAndStore() {
        // Screens from earlier tests stay registered on the old bus. Replacing the default
        // instance keeps posts such as RfreshAgreementList from reaching them.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Builds the activity with no intent extras, unlike StrollerBase.start.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Ticks the second plan once the member's data (price and plans) has come in. */
    private static void choosePlan(Activity a) throws Exception {
        // The plan list fills in only with the member's data, so three rows mean the data has
        // arrived. Row 1 is the second plan. The clause box must be ticked before submitting.
        ListView plans = a.findViewById(R.id.listview);
        waitFor(() -> plans.getChildCount() == 3);
        plans.getChildAt(1).findViewById(R.id.regular_layout).performClick();
        ((CheckBox) a.findViewById(R.id.signup_clause_choose)).setChecked(true);
    }

    /** Opens the contract, ticks its box and taps the signature field: answers the pad it opens. */
    private static WriteSignActivity openPad(Activity a, Dialog contract) {
        ((CheckBox) contract.findViewById(R.id.franchise_arrangement_choose)).setChecked(true);
        // parta is the signature box. With the terms ticked, tapping it starts the pad.
        contract.findViewById(R.id.parta).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WriteSignActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started activities, so the pad is built from the recorded
        // intent.
        return Robolectric.buildActivity(WriteSignActivity.class, next).setup().get();
    }

    private static Dialog openContract(Activity a) {
        // nextTap comes before each click, as elsewhere in these tests.
        nextTap();
        a.findViewById(R.id.franchise_contract_txt).performClick();
        // The contract opens as a dialog, so the latest shown dialog is it.
        return ShadowDialog.getLatestDialog();
    }

    /** Signs on the pad with one stroke and saves the contract the dialog makes from it. */
    private static void signContract(Activity a) {
        Dialog contract = openContract(a);
        sign(openPad(a, contract));
        // When the pad is saved, the dialog shows the signature in parta.
        assertNotNull(((ImageView) contract.findViewById(R.id.parta)).getDrawable());
        contract.findViewById(R.id.save).performClick();
    }

    /** One stroke on the pad, saved: the pad closes. */
    private static void sign(WriteSignActivity pad) {
        View lines = pad.findViewById(R.id.linepathview);
        // The three events run from (20,20) through (60,35) to (100,50), 1 ms apart, so the stroke
        // has length and the pad holds ink.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 20 + 40 * i, 20 + 15 * i, 0));
        }
        nextTap();
        pad.findViewById(R.id.save_path).performClick();
        // A saved stroke finishes the pad. An empty pad stays open, as unsignedContractIsRefused
        // shows.
        assertTrue(pad.isFinishing());
    }

    /** Submits and answers the pay sheet that opens with the server's amount. */
    private static Dialog submit(Activity a) throws Exception {
        nextTap();
        a.findViewById(R.id.signup_payment).performClick();
        // The sheet opens only after the server accepts the contract and returns the amount, so it
        // is waited for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** A member call as the app makes it (the `token` header), for setting the stand-in up. */
    private static String postAsMember(String url, String json) throws Exception {
        // Sends the token the app stored at sign-in, in the header the app uses, with a JSON body.
        Request request = new Request.Builder().url(url).header("token", SPUtils.getInstance().getString(Constant.TOKEN))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void applyAsAgentSignAndPayByAlipay() throws Exception {
        signIn("13800010001");
        CooperationActivity a = start(CooperationActivity.class);
        choosePlan(a);
        // The unit price comes from the member data loaded with the plans.
        assertEquals("车辆单价：1500.00元/辆", text(a, R.id.car_price_ed));
        type(a, R.id.mobile, "13800010001");
        a.findViewById(R.id.countdown).performClick();
        // The server keeps the last code sent for each mobile, so the test can type it back.
        waitFor(() -> server.state.codes.containsKey("13800010001"));
        type(a, R.id.show_code, server.state.codes.get("13800010001"));
        type(a, R.id.show_name, "张三");
        type(a, R.id.show_auth_code, "330106199001011234");
        type(a, R.id.car_numbers, "3");
        // 3 vehicles × 1500.00 = 4500.00.
        assertEquals("(4500.00)", text(a, R.id.money_result));
        signContract(a);

        Dialog pay = submit(a);
        // The contract is submitted before paying, and the sheet shows the server's total.
        assertEquals("合同已提交，请支付", ShadowToast.getTextOfLatestToast());
        assertEquals("4500.00", text(pay, R.id.show_dialog_money));
        pay.findViewById(R.id.click_zfb).performClick();
        pay.findViewById(R.id.pay).performClick();
        // No Alipay app is present, so the payment stops at a toast and the screen stays open.
        waitForToast("请先安装支付宝");
        assertFalse(a.isFinishing());
    }

    @Test
    public void applicationRefusals() throws Exception {
        signIn("13800010002");
        CooperationActivity a = start(CooperationActivity.class);
        choosePlan(a);
        nextTap();
        a.findViewById(R.id.signup_payment).performClick();
        // With nothing typed, the name is the first field checked.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(a, R.id.show_name, "李四");
        type(a, R.id.mobile, "13800010002");
        // 123456 is typed without asking for a code, so the server holds no code for this mobile.
        type(a, R.id.show_code, "123456");
        type(a, R.id.show_auth_code, "330106199001011234");
        type(a, R.id.car_numbers, "1");
        nextTap();
        a.findViewById(R.id.signup_payment).performClick();
        // Every field is filled but no contract is signed, so the screen refuses before calling
        // the server.
        assertEquals("请先签署合同", ShadowToast.getTextOfLatestToast());

        // No code was asked for this mobile: the stand-in refuses the application.
        signContract(a);
        nextTap();
        a.findViewById(R.id.signup_payment).performClick();
        waitForToast("验证码错误");
        // After the server refuses, no pay sheet opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    @Test
    public void signUpForFranchiseAndPayByWeChat() throws Exception {
        signIn("13800010003");
        server.recordPaidContract("13800010003", 1, "12", 10);
        SignUpActivity a = start(SignUpActivity.class);
        choosePlan(a);
        assertEquals("4.90", text(a, R.id.profit)); // 1500.00 at 12% a year: 0.49 a day
        type(a, R.id.car_numbers, "2");
        // 2 × 1500.00 = 3000.00.
        assertEquals("(3000.00)", text(a, R.id.money_result));
        signContract(a);

        Dialog pay = submit(a);
        assertEquals("3000.00", text(pay, R.id.show_dialog_money));
        pay.findViewById(R.id.click_wx).performClick();
        pay.findViewById(R.id.pay).performClick();
        // No WeChat app is present, so payment stops at this toast.
        waitForToast("请先安装微信");
    }

    @Test
    public void aCountTypedWithoutThePriceIsTotalledAsNothing() throws Exception {
        signIn("13800010011");
        // The same check runs on both screens.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CooperationActivity.class, SignUpActivity.class)) {
            // An empty member answer brings no price. server.nextBody being empty again shows the
            // answer was used.
            answerNext(Url.CONTRACT_MEMBER, "");
            Activity a = start(screen);
            waitFor(() -> server.nextBody.isEmpty());
            type(a, R.id.car_numbers, "3");
            // With the price missing, any count totals (0.00): 3 × nothing.
            assertEquals("(0.00)", text(a, R.id.money_result));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theContractAsDrawnHoldsTheSignature() throws Exception {
        signIn("13800010010");
        SignUpActivity a = start(SignUpActivity.class);
        choosePlan(a);
        Dialog contract = openContract(a);
        sign(openPad(a, contract));
        // Runs pending main-thread work, so the signature is set in the dialog before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The contract is drawn as saving it draws it into the PDF; the signature box must hold ink.
        ViewGroup line = contract.findViewById(R.id.line);
        // The bitmap takes line's laid-out size, so it holds the whole contract as drawn.
        Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        View box = contract.findViewById(R.id.parta);
        Rect r = new Rect();
        box.getDrawingRect(r);
        // Moves the box's rect into line's coordinates, which match the bitmap's pixels.
        line.offsetDescendantRectToMyCoords(box, r);
        int ink = 0;
        for (int x = r.left; x < r.right; x++) {
            for (int y = r.top; y < r.bottom; y++) {
                int c = drawn.getPixel(x, y);
                // A pixel counts as ink when all three channels are below 0x80 (128).
                if (Color.red(c) < 0x80 && Color.green(c) < 0x80 && Color.blue(c) < 0x80) ink++;
            }
        }
        // More than 100 dark pixels means the stroke reached the box, not just a stray edge.
        assertTrue("inked pixels: " + ink, ink > 100);
    }

    @Test
    public void unsignedContractIsRefused() throws Exception {
        signIn("13800010004");
        SignUpActivity a = start(SignUpActivity.class);
        choosePlan(a);
        type(a, R.id.car_numbers, "1");
        Dialog contract = openContract(a);
        // Tapping the signature box before ticking the terms only toasts and starts nothing.
        contract.findViewById(R.id.parta).performClick();
        assertEquals("请先勾选同意合同条款再签名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        WriteSignActivity pad = openPad(a, contract);
        nextTap();
        pad.findViewById(R.id.save_path).performClick();
        // Saving an empty pad toasts, and the pad stays open.
        assertEquals("请您先签名~", ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());

        nextTap();
        a.findViewById(R.id.signup_payment).performClick();
        // No signature was saved, so submitting is refused as unsigned.
        assertEquals("请先签署合同", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends one vertical drag at x = 100.
     */
    private static void pull(View view, int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is ACTION_DOWN, the last ACTION_UP, and the rest ACTION_MOVE. So
            // 400,380,100,100 drags up (load more) and 100,120,400,400 drags down (refresh).
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 100, ys[i], 0));
        }
    }

    /**
     * Submits a contract straight to the server with count number, type 1, month 3 and a minimal
     * PDF body, as the signed-in member.
     */
    private static String addContract(int number) throws Exception {
        String pdf = "JVBERi0xLjQKJSVFT0YK"; // "%PDF-1.4\n%%EOF\n"
        return postAsMember(Url.SUBMIT_COOPERTIONS, "{\"number\":\"" + number + "\",\"type\":\"1\",\"month\":\"3\",\"contract\":\"" + pdf + "\"}");
    }

    @Test
    public void contractsByTabRefreshMoreDetailsAndCancel() throws Exception {
        signIn("13800010005");
        // Eleven contracts are more than the first page of 10 holds. The newest, count 11, comes
        // first.
        for (int i = 1; i <= 11; i++) addContract(i);
        AgreeMentActivity a = start(AgreeMentActivity.class);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Index 0 of the adapter's fragment map is the 全部 tab.
        View all = ((MyAgreementFragmnetAdapter) pager.getAdapter()).fragmentMap.get(0).getView();
        ListView rows = all.findViewById(R.id.agreement_listview);
        waitFor(() -> rows.getAdapter().getCount() == 10);
        assertEquals("订购数量:11", text(rows.getChildAt(0), R.id.number));
        // The list is scrolled to its last row, so the upward pull loads the next page.
        rows.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(all.findViewById(R.id.refreshLayout), 400, 380, 100, 100);
        // The second page adds the remaining contract: 10 + 1 = 11 rows.
        waitFor(() -> rows.getAdapter().getCount() == 11);

        addContract(12);
        rows.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The downward pull at the top refreshes. The first page is back to 10 rows, now headed by
        // count 12.
        pull(all.findViewById(R.id.refreshLayout), 100, 120, 400, 400);
        waitFor(() -> rows.getAdapter().getCount() == 10 && "订购数量:12".equals(text(rows.getChildAt(0), R.id.number)));

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        View finished = ((MyAgreementFragmnetAdapter) pager.getAdapter()).fragmentMap.get(2).getView();
        // 全部 reloads under 已完成's status too: its answer lands before 全部 is selected again.
        waitFor(() -> finished.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                && all.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        tabs.getTabAt(0).select();
        // Going back to 全部 loads its 10 rows again.
        waitFor(() -> rows.getAdapter().getCount() == 10);

        rows.getChildAt(0).findViewById(R.id.show_contract).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        AgreementInfoActivity info = Robolectric.buildActivity(AgreementInfoActivity.class, next).setup().get();
        waitFor(() -> text(info, R.id.status).equals("待支付"));
        // The details screen is for the top row's order.
        assertEquals(text(rows.getChildAt(0), R.id.order_code), text(info, R.id.order_code));
        // The top row orders 12 vehicles: 12 × 1500.00 = 18000.00.
        assertEquals("订单金额:18000.00", text(info, R.id.money));
        nextTap();
        info.findViewById(R.id.cancel_contract).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        assertEquals("合同已取消", ShadowToast.getTextOfLatestToast());
        // Once cancelled, the list row shows 已取消.
        waitFor(() -> "已取消".equals(text(rows.getChildAt(0), R.id.status)));

        // 待完成, not yet shown, reloaded too under the last tab's status: its old rows stay until
        // answers land. Opened for the first time, each fresh answer is checked as it lands, so a
        // load under another tab's status shows up whichever answer comes first.
        ListView pending = ((MyAgreementFragmnetAdapter) pager.getAdapter()).fragmentMap.get(1).getView().findViewById(R.id.agreement_listview);
        // The first row with status "3" marks the rows 待完成 already holds. That row is kept to tell
        // old rows from fresh ones.
        waitFor(() -> "3".equals(((Agree) pending.getAdapter().getItem(0)).status));
        Object old = pending.getAdapter().getItem(0);
        tabs.getTabAt(1).select();
        // For one second the main looper runs one task at a time, sleeping when idle, so each
        // answer is checked as it lands.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            // Once the first row has changed, every row must have status "0". A row of any other
            // status would mean a load under another tab's status was shown.
            for (int i = 0; pending.getAdapter().getItem(0) != old && i < pending.getAdapter().getCount(); i++) {
                assertEquals("0", ((Agree) pending.getAdapter().getItem(i)).status);
            }
        }
        // Contract 12 was cancelled, so the pending tab's first page is 10 rows headed by count
        // 11.
        assertEquals(10, pending.getAdapter().getCount());
        assertEquals("11", ((Agree) pending.getAdapter().getItem(0)).number);
    }

    @Test
    public void contractsFailingOnceTheScreenIsClosedAreLeft() throws Exception {
        signIn("13800010012");
        // The controller is kept so the screen can be destroyed while a load is in flight.
        ActivityController<AgreeMentActivity> c = Robolectric.buildActivity(AgreeMentActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.viewpager);
        View all = ((MyAgreementFragmnetAdapter) pager.getAdapter()).fragmentMap.get(0).getView();
        // Waits until the first load, with no contracts, has finished.
        waitFor(() -> all.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // The reload that the event triggers gets an empty body. The screen is destroyed before
        // its answer lands.
        answerNext(Url.CONTRACT, "");
        EventBus.getDefault().post(new RfreshAgreementList());
        c.pause().stop().destroy();
        // Waits until the prepared answer was used, then runs the main looper for 500 ms so any
        // late callback runs after destruction. The test passes if nothing throws.
        waitFor(() -> server.nextBody.isEmpty());
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contractsSessionOverClearsTheLogin() throws Exception {
        signIn("13800010006");
        // A second sign-in issues a new token. Restoring the old one makes the screen call with a
        // token that is no longer current.
        String old = SPUtils.getInstance().getString(Constant.TOKEN);
        signIn("13800010006");
        SPUtils.getInstance().put(Constant.TOKEN, old);
        AgreeMentActivity a = start(AgreeMentActivity.class);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // An over session sends the member to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Both the token and member_id are cleared to "".
        assertEquals("", SPUtils.getInstance().getString(Constant.TOKEN));
        assertEquals("", SPUtils.getInstance().getString("member_id"));
    }

    /** WeChat's reply to the app's authorisation request, as WeChat starts WXEntryActivity with it. */
    private static Intent weChatAuthorises(String code) {
        // Builds the authorisation response WeChat would return with this code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wx_login_duzun";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The content names the app's WeChat app id. The same string goes into CONTENT and into
        // the CHECK_SUM call.
        String content = "weixin://sendresp?appid=" + Constant.WXAppID;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void withdrawToWeChat() throws Exception {
        signIn("13800010007");
        // This recorded contract gives a balance of 49.00.
        server.recordPaidContract("13800010007", 1, "12", 100);
        WithDrawPutForwardActivity a = start(WithDrawPutForwardActivity.class);
        // Waits for the balance and for the member's mobile stored under "mobiles".
        waitFor(() -> text(a, R.id.show_balance).equals("49.00") && "13800010007".equals(SPUtils.getInstance().getString("mobiles")));
        type(a, R.id.with_moneys, "30");
        a.findViewById(R.id.click_wx).performClick();
        nextTap();
        a.findViewById(R.id.withdraw).performClick();

        // WeChat returning a code to WXEntryActivity is what opens the code dialog on the withdraw
        // screen.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAuthorises("wx-code-1")).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.verificationCodeInput) != null);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // The dialog repeats the amount being withdrawn.
        assertEquals("30", text(codeDialog, R.id.show_money));
        VerificationCodeInput input = codeDialog.findViewById(R.id.verificationCodeInput);
        String code = server.state.codes.get("13800010007");
        // The code is six boxes of one character each. Filling all six submits without a tap, and
        // the screen finishes.
        for (int i = 0; i < 6; i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        waitFor(a::isFinishing);
        assertEquals("提现申请已提交，请等待到账", ShadowToast.getTextOfLatestToast());
        WithDrawPutForwardActivity again = start(WithDrawPutForwardActivity.class);
        // 49.00 − 30 = 19.00 is left on a fresh screen.
        waitFor(() -> text(again, R.id.show_balance).equals("19.00"));
    }

    @Test
    public void withdrawRefusalsAndAlipayAuthorisationRefused() throws Exception {
        signIn("13800010008");
        server.recordPaidContract("13800010008", 1, "12", 100);
        WithDrawPutForwardActivity a = start(WithDrawPutForwardActivity.class);
        waitFor(() -> text(a, R.id.show_balance).equals("49.00"));
        a.findViewById(R.id.click_zfb).performClick();
        nextTap();
        a.findViewById(R.id.withdraw).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(a, R.id.with_moneys, "0.5");
        nextTap();
        a.findViewById(R.id.withdraw).performClick();
        // An empty amount is refused first, then any amount below 1 yuan.
        assertEquals("提现金额不能少于1元", ShadowToast.getTextOfLatestToast());

        nextTap();
        a.findViewById(R.id.all_withdraw).performClick();
        // all_withdraw fills in the whole balance.
        assertEquals("49.00", text(a, R.id.with_moneys));
        nextTap();
        a.findViewById(R.id.withdraw).performClick();
        // Alipay authorisation is unavailable here. No code dialog opens and the screen stays.
        waitForToast("支付宝授权不可用");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withdrawalRecordsAndProgress() throws Exception {
        signIn("13800010009");
        // Before any withdrawal the records screen shows its empty view.
        WithDrawRecordListActivity none = start(WithDrawRecordListActivity.class);
        waitFor(() -> none.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        server.recordPaidContract("13800010009", 1, "12", 100);
        // A code of type 5 is requested for the mobile. The withdrawal of 20 is then submitted as
        // the member with that code.
        post(Url.GETCODE, "{\"account\":\"13800010009\",\"type\":5}");
        postAsMember(Url.WITHDRAWSUBMIT, "{\"money\":\"20\",\"payment_mode\":\"1\",\"code\":\"wx-code\",\"verify_code\":\""
                + server.state.codes.get("13800010009") + "\"}");
        WithDrawPutForwardActivity a = start(WithDrawPutForwardActivity.class);
        // right_img opens the records; Robolectric only records the intent, so the activity is
        // built from it.
        a.findViewById(R.id.right_img).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        WithDrawRecordListActivity records = Robolectric.buildActivity(WithDrawRecordListActivity.class, next).setup().get();
        ListView days = records.findViewById(R.id.listview);
        // One withdrawal makes one day group, totalling 20.00元.
        waitFor(() -> days.getChildCount() == 1);
        View day = days.getChildAt(0);
        assertEquals("20.00元", text(day, R.id.total));
        // The first row is built straight from the nested list's adapter rather than read from a
        // laid-out child.
        View row = ((ListView) day.findViewById(R.id.income_list)).getAdapter().getView(0, null, days);
        assertEquals("+20.00", text(row, R.id.money));
        // Withdrawal order codes start with "TX".
        assertTrue(text(row, R.id.order_code).startsWith("TX"));

        WithDrawProgressActivity progress = start(WithDrawProgressActivity.class);
        assertEquals("提现进度", text(progress, R.id.title));
        progress.findViewById(R.id.back).performClick();
        // The back button finishes the progress screen.
        assertTrue(progress.isFinishing());
    }
}

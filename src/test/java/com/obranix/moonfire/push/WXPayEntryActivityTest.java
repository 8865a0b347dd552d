/*
 * Drives WXPayEntryActivity with WeChat pay replies built the way WeChat sends them. For each
 * extData tag and error code it checks which screen opens next, which EventBus events are posted,
 * the toast shown and that the activity finishes. reply() builds the PayResp bundle and the SDK
 * message extras, clears the recorded events and toasts, then runs the activity through setup(),
 * so each check sees only that one reply's effects. The Events subscriber is registered before and
 * unregistered after every test, and its seen list is shared by all replies within a test.
 */
package com.obranix.moonfire.push;

import android.content.Intent;
import android.os.Bundle;

import com.obranix.moonfire.Constant;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.PaySuccessActivity;
import com.obranix.moonfire.event.OpenOrClose;
import com.obranix.moonfire.event.OpenOrCloseBaby;
import com.obranix.moonfire.walkbaby.WalkBabyRidingActivity;
import com.obranix.moonfire.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's pay reply, started as WeChat starts it: a PayResp bundle with the SDK's message checks. */
public class WXPayEntryActivityTest extends TestWithServer {
    private final Events events = new Events();

    /**
     * Records each posted String, OpenOrClose and OpenOrCloseBaby event as a string in arrival
     * order. A route's expected events can then be compared as one List.toString(), such as
     * "[fresh_car_list, OpenOrClose false]".
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(String event) { seen.add(event); }

        @Subscribe
        public void on(OpenOrClose event) { seen.add("OpenOrClose " + event.isOpen); }

        @Subscribe
        public void on(OpenOrCloseBaby event) { seen.add("OpenOrCloseBaby " + event.isOpen); }
    }

    @Before
    public void listen() { EventBus.getDefault().register(events); }

    @After
    public void stopListening() { EventBus.getDefault().unregister(events); }

    /**
     * Starts the activity for a reply with the given error code and extData. Events and toasts are
     * cleared just before the activity starts, so nothing from an earlier reply in the same test
     * leaks into the next assertions.
     */
    private WXPayEntryActivity reply(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and extData into the bundle that becomes the intent's extras,
        // where the activity reads the reply back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + Constant.WXAppID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        events.seen.clear();
        ShadowToast.reset();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    /** Each paying screen's extData: the screen opened next (null: back to the payer) and the events posted. */
    @Test
    public void paidReplyGoesWhereItsPayerExpects() {
        // Each row is {extData, expected next activity class name or null, expected seen list as
        // toString()}. For example, "CouponPay" expects no new screen and "[]", while "orderPay"
        // expects PaySuccessActivity and two events in that order.
        String[][] routes = {
                {"orderPay", PaySuccessActivity.class.getName(), "[fresh_car_list, OpenOrClose false]"},
                {"RechargePay", null, "[refresh_wallet_list]"},
                {"DepositPay", MainActivity.class.getName(), "[refresh_wallet_list]"},
                {"CouponPay", null, "[]"},
                {"violationPay", null, "[]"},
                {"coopertionPay", null, "[]"},
                {"WalkBaby", WalkBabyRidingActivity.class.getName(), "[OpenOrCloseBaby true]"},
        };
        for (String[] route : routes) {
            WXPayEntryActivity shown = reply(BaseResp.ErrCode.ERR_OK, route[0]);
            Intent next = shadowOf(shown).getNextStartedActivity();
            // The extData is the assertion message, so a failure names the route that broke.
            assertEquals(route[0], route[1], next == null ? null : next.getComponent().getClassName());
            assertEquals(route[0], route[2], events.seen.toString());
            // Every tagged successful reply shows the same success toast, whatever screen follows.
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void unpaidOrUnmarkedReplyClosesQuietly() {
        // A successful reply with no extData still finishes the activity but starts nothing and
        // shows no toast; the ShadowToast.reset() in reply() is what makes the assertNull
        // meaningful.
        WXPayEntryActivity shown = reply(BaseResp.ErrCode.ERR_OK, null);
        assertTrue(shown.isFinishing());
        assertNull(shadowOf(shown).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Cancel and failure with a known tag each show their own toast and finish. The final
        // events check covers only the last reply, since reply() clears the list each time.
        assertTrue(reply(BaseResp.ErrCode.ERR_USER_CANCEL, "orderPay").isFinishing());
        assertEquals("用户支付取消了", ShadowToast.getTextOfLatestToast());
        assertTrue(reply(BaseResp.ErrCode.ERR_COMM, "orderPay").isFinishing());
        assertEquals("支付失败了", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", events.seen.toString());
    }
}

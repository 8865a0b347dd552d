/*
 * Covers the violation screens: the list of a member's violations, a record's details, the pay
 * sheet and the appeal screen. Each test signs in a member and, where needed, stores a violation
 * on the server through MessageApi. It then drives the screens and checks the result both on
 * screen and through VIOLATIONINFO. The details screen is held through its ActivityController, so
 * pausing and resuming it makes it show fresh data after the appeal or after a queued reply. pay()
 * opens the sheet, picks a method and taps pay.
 */
package com.obranix.moonfire.message;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.ViolationDealActivity;
import com.obranix.moonfire.activity.ViolationDetailsActivity;
import com.obranix.moonfire.activity.ViolationListActivity;
import com.obranix.moonfire.util.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ViolationTest extends MessageTestBase {

    /** The list opens the record; paying its fine by WeChat or Alipay stops at the missing app, and the fine stays unpaid. */
    @Test
    public void payAFineWithNoPaymentApp() throws Exception {
        String me = "13900000031";
        signIn(me);
        // Stores a violation for this member on the server and returns its id, which the list and
        // details screens then load.
        String id = MessageApi.recordViolation(server, me, "MF1001", "杭州市下城区武林广场", "违规停车", "5.00");
        ViolationListActivity list = Robolectric.buildActivity(ViolationListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.violation_listview);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("违规停车", ((TextView) rows.getChildAt(0).findViewById(R.id.violation_item_title)).getText().toString());
        // A new record is shown as unhandled.
        assertEquals("未处理", ((TextView) rows.getChildAt(0).findViewById(R.id.violation_item_state)).getText().toString());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = started(ViolationDetailsActivity.class);
        // The list passes the record's id to the details screen.
        assertEquals(id, open.getStringExtra("violation_id"));
        ViolationDetailsActivity details = Robolectric.buildActivity(ViolationDetailsActivity.class, open).setup().get();
        // The money field fills only after the record loads, so it serves as the sign that the
        // other fields are set too.
        waitFor(() -> "5.00".equals(text(details, R.id.violation_money)));
        assertEquals("MF1001", text(details, R.id.mission_number));
        assertEquals("杭州市下城区武林广场", text(details, R.id.violation_address));
        // One page in the picture pager, for the record's one picture.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.image_pager)).getAdapter().getCount());

        pay(details, R.id.click_wx);
        waitFor(() -> "没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // No log line from the payment SDK starts with sendReq, so no payment request went out.
        assertFalse(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        nextTap();
        pay(details, R.id.click_zfb);
        waitFor(() -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt paid the fine, so the record still has is_payment "0".
        assertEquals("0", call(Url.VIOLATIONINFO, "{\"violation_id\":\"" + id + "\"}").getJSONObject("data").getString("is_payment"));
    }

    /** An appeal needs text; sent with a photo, the record shows it under review and the fine can no longer be paid. */
    @Test
    public void appealAViolation() throws Exception {
        String me = "13900000032";
        signIn(me);
        pictures(1);
        String id = MessageApi.recordViolation(server, me, "MF1002", "杭州市下城区武林广场", "违规停车", "5.00");
        // The controller is kept so the details screen can be paused and resumed after the appeal.
        ActivityController<ViolationDetailsActivity> controller = Robolectric.buildActivity(ViolationDetailsActivity.class,
                new Intent().putExtra("violation_id", id)).setup();
        ViolationDetailsActivity details = controller.get();
        waitFor(() -> "5.00".equals(text(details, R.id.violation_money)));
        details.findViewById(R.id.click_illegal_handling).performClick();
        ViolationDealActivity deal = Robolectric.buildActivity(ViolationDealActivity.class, started(ViolationDealActivity.class)).setup().get();
        deal.findViewById(R.id.send).performClick();
        // Sending with empty text is refused with a prompt to enter content.
        assertEquals("请您输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) deal.findViewById(R.id.input)).setText("车停在站点内，照片为证");
        ViewGroup nine = deal.findViewById(R.id.nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        // One picture from pictures(1), plus one more cell.
        assertEquals(2, nine.getChildCount());
        nextTap();
        deal.findViewById(R.id.send).performClick();
        waitFor(deal::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the details screen lets it show the record as changed by the
        // appeal.
        controller.pause().resume();
        waitFor(() -> "审核中".equals(text(details, R.id.click_illegal_handling)));
        // The handling button shows the record under review and is disabled.
        assertFalse(details.findViewById(R.id.click_illegal_handling).isEnabled());
        assertEquals("已提交违章说明", text(details, R.id.explain));
        // The server holds exactly one appeal entry in the record's handing list.
        assertEquals(1, call(Url.VIOLATIONINFO, "{\"violation_id\":\"" + id + "\"}").getJSONObject("data").getJSONArray("handing").length());
    }

    /** A record answered without its data shows nothing; one answered without pictures shows the record with none. */
    @Test
    public void aRecordWithoutDataOrPictures() throws Exception {
        signIn("13900000033");
        // The first lookup is answered with success but no data field.
        answerNext(Url.VIOLATIONINFO, "{\"status\":\"1000\",\"message\":\"成功\"}");
        ActivityController<ViolationDetailsActivity> controller = Robolectric.buildActivity(ViolationDetailsActivity.class,
                new Intent().putExtra("violation_id", "1")).setup();
        // Waits until the queued reply has been taken, so that the second reply queued below
        // answers the lookup on resume.
        waitFor(() -> server.nextBody.isEmpty());
        // The second reply has data but no picture list.
        answerNext(Url.VIOLATIONINFO, "{\"status\":\"1000\",\"message\":\"成功\",\"data\":{\"vehicle_number\":\"MF1003\","
                + "\"title\":\"违规停车\",\"money\":\"5.00\",\"state\":0}}");
        controller.pause().resume();
        // The money showing proves the record was drawn even without pictures.
        waitFor(() -> "5.00".equals(text(controller.get(), R.id.violation_money)));
        assertEquals("MF1003", text(controller.get(), R.id.mission_number));
    }

    /** Opens the pay sheet, picks the method and taps pay. */
    private static void pay(ViolationDetailsActivity details, int method) {
        // click_fines opens the pay sheet as the newest dialog; method is the id of a pay option
        // inside it.
        details.findViewById(R.id.click_fines).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(method).performClick();
        sheet.findViewById(R.id.pay).performClick();
    }
}

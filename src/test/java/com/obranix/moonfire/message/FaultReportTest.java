/*
 * Exercises the fault report flow against the test server: filing a report from a finished order's
 * detail screen, then reading a sent report back. Each test builds a finished order through the
 * shared helpers and drives the screens with clicks. It then checks what the server stored by
 * calling the order and report endpoints through the app's own client. The report screen loads its
 * type grid from the server, so each test waits for the seven cells before tapping. checks() turns
 * the stored type list into a short string, so the ticked types can be compared in one assertion.
 */
package com.obranix.moonfire.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.BigImageActivity;
import com.obranix.moonfire.activity.OrderDetailActivity;
import com.obranix.moonfire.activity.TroubleFeedActivity;
import com.obranix.moonfire.activity.TroubleFeedInfoActivity;
import com.obranix.moonfire.util.Url;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FaultReportTest extends MessageTestBase {

    /** From a finished order: types, text and two picked photos are sent; a report with no type ticked is refused. */
    @Test
    public void reportAFaultOnAnOrder() throws Exception {
        String orderId = finishedOrder("13900000021");
        // Two image files in the Pictures folder give the picture picker something to choose.
        pictures(2);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        Button feedback = detail.findViewById(R.id.feedback);
        // The button gets this label only once the order details have loaded, so waiting for it
        // means the click reaches a loaded screen.
        waitFor(() -> "费用有疑问？去反馈".equals(feedback.getText().toString()));
        feedback.performClick();
        TroubleFeedActivity report = Robolectric.buildActivity(TroubleFeedActivity.class, started(TroubleFeedActivity.class)).setup().get();
        GridView types = report.findViewById(R.id.grid);
        waitFor(() -> types.getChildCount() == 7);
        // Index 5 is the fee question type.
        assertEquals("费用有疑问", ((TextView) types.getChildAt(5).findViewById(R.id.feed_name)).getText().toString());
        ((EditText) report.findViewById(R.id.input)).setText("还车后多扣了钱，刹车也不灵");
        types.performItemClick(types.getChildAt(2), 2, 2);
        // A second tap on the same cell unticks it, so the report goes out with no type ticked and
        // is refused with a "choose a fault type" toast.
        types.performItemClick(types.getChildAt(2), 2, 2);
        report.findViewById(R.id.sub_feedback).performClick();
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());

        types.performItemClick(types.getChildAt(2), 2, 2);
        types.performItemClick(types.getChildAt(5), 5, 5);
        ViewGroup nine = report.findViewById(R.id.nine);
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        // After the picker tap the grid holds 3 cells: the two pictures plus one more.
        assertEquals(3, nine.getChildCount());
        nextTap();
        report.findViewById(R.id.sub_feedback).performClick();
        // While the upload runs, a loading dialog shows.
        assertEquals("正在上传中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_message)).getText().toString());
        waitFor(report::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // Back on the order screen, the button now offers to view the sent report.
        waitFor(() -> "查看反馈".equals(feedback.getText().toString()));
        int id = call(Url.ORDER_DETAILS, "{\"order_id\":\"" + orderId + "\"}").getJSONObject("data").getInt("feedback_id");
        JSONObject sent = call(Url.FEED_BACK_INFO, "{\"feedback_id\":" + id + "}").getJSONObject("data");
        assertEquals(2, sent.getJSONArray("photo").length());
        // There is one flag per type in grid order; with types 2 and 5 ticked above, the flags at
        // those indexes are 1 and the rest are 0.
        assertEquals("[0,0,1,0,0,1,0]", checks(sent));
    }

    /**
     * Joins each entry's is_check flag as "[a,b,...]". For flags 0,1 the result is "[0,1]"; for an
     * empty list only "]" comes out, since the opening bracket is added with the first entry.
     */
    private static String checks(JSONObject report) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < report.getJSONArray("feedback_list").length(); i++) {
            out.append(i == 0 ? "[" : ",").append(report.getJSONArray("feedback_list").getJSONObject(i).getInt("is_check"));
        }
        return out.append("]").toString();
    }

    /** The sent report shows its reply, text, ticked types and photos; a photo opens full screen. A report
     *  answered without photos or type list shows its text alone. */
    @Test
    public void readASentReport() throws Exception {
        String orderId = finishedOrder("13900000022");
        // Sends a report straight through the client with one type id and one small photo, so the
        // screen has a stored report to show.
        call(Url.FEEDBACKS, "{\"order_id\":\"" + orderId + "\",\"content\":\"车铃坏了\",\"form_id\":[\"4\"],\"photo\":[\"iVBORw0KGgo=\"]}");
        int id = call(Url.ORDER_DETAILS, "{\"order_id\":\"" + orderId + "\"}").getJSONObject("data").getInt("feedback_id");
        TroubleFeedInfoActivity info = Robolectric.buildActivity(TroubleFeedInfoActivity.class,
                new Intent().putExtra("feedbackId", id)).setup().get();
        GridView types = info.findViewById(R.id.grid);
        waitFor(() -> types.getChildCount() == 7);
        // The reply shown is the server's answer to the report.
        assertEquals("已收到您关于车灯/车铃损坏的反馈，我们会尽快处理。", ((TextView) info.findViewById(R.id.reply)).getText().toString());
        assertEquals("车铃坏了", ((TextView) info.findViewById(R.id.input)).getText().toString());
        assertEquals(((TextView) types.getChildAt(3).findViewById(R.id.feed_name)).getText().toString(), "车灯/车铃损坏");
        ViewGroup nine = info.findViewById(R.id.nine);
        // One cell, for the one photo sent.
        assertEquals(1, nine.getChildCount());
        ((ViewGroup) nine.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the photo opens the full screen viewer with a list of one image.
        assertEquals(1, started(BigImageActivity.class).getStringArrayListExtra("data").size());

        // The next report lookup is answered with only text and an empty reply, with no photo or
        // type list.
        answerNext(Url.FEED_BACK_INFO, "{\"status\":\"1000\",\"message\":\"成功\",\"data\":{\"content\":\"车铃坏了\",\"reply\":\"\"}}");
        TroubleFeedInfoActivity bare = Robolectric.buildActivity(TroubleFeedInfoActivity.class,
                new Intent().putExtra("feedbackId", id)).setup().get();
        // No type grid loads in this case, so the test waits for the text itself to appear.
        waitFor(() -> "车铃坏了".equals(((TextView) bare.findViewById(R.id.input)).getText().toString()));
        // With no photos, the photo grid is hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.nine).getVisibility());
    }
}

/*
 * Tests a ride from borrow to receipt. The riding screen loads the open ride on its own and ticks
 * its clock each second. Once lock ends the ride, the screen's minute-by-minute check opens the
 * receipt for that order. The receipt shows the trip and copies the stroller number. The trips
 * list opens the riding screen or the receipt depending on each row's status, and reloads when
 * REFRESH_BABY_LIST is posted. Tests that post events first clear EventBus's default instance, so
 * only this test's screens are subscribed.
 */
package com.obranix.moonfire.baby;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.MyOrderBabyActivity;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.walkbaby.WalkBabyReturnCarActivity;
import com.obranix.moonfire.walkbaby.WalkBabyRidingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalTime;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StrollerRideTest extends StrollerBase {

    @Test
    public void ridingShowsTimePriceAndRulesThenTheReceiptOnceReturned() throws Exception {
        member("13911000005");
        borrow("BB2003");
        // No extras are passed; the screen finds the member's open ride itself.
        WalkBabyRidingActivity riding = start(WalkBabyRidingActivity.class);
        // The price and the rules arrive with the ride's data, so both are waited for before
        // asserting.
        waitFor(() -> text(riding, R.id.price).equals("2.00") && !text(riding, R.id.billing_rules).isEmpty());
        assertEquals("2.00元/小时，不足1小时按1小时计", text(riding, R.id.billing_rules));
        // The clock text is parsed as a LocalTime: "00:00:03" gives 3 seconds.
        int before = LocalTime.parse(text(riding, R.id.time)).toSecondOfDay();
        // idleFor moves the main looper clock 5 seconds and runs each timer task due in that span.
        // So the clock must read exactly 5 seconds later, for example 3 then 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before + 5, LocalTime.parse(text(riding, R.id.time)).toSecondOfDay());

        // The lock report ends the ride, and the server's answer carries the order it closed.
        String orderId = lock("BB2003", 30.2725, 120.1530).getJSONObject("data").getString("order_id");
        // The screen asks again once a minute and finds the ride over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent receipt = next(riding);
        assertEquals(WalkBabyReturnCarActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt is opened for the same order the lock closed.
        assertEquals(orderId, receipt.getStringExtra("order_id"));
    }

    @Test
    public void theReceiptShowsTheTripAndCopiesTheStrollerNumber() throws Exception {
        member("13911000006");
        borrow("BB2004");
        // These are POINT1's coordinates (the point queried in the borrow test), so both ends of
        // this trip name POINT1.
        String orderId = lock("BB2004", 30.2743, 120.1553).getJSONObject("data").getString("order_id");
        WalkBabyReturnCarActivity receipt = start(WalkBabyReturnCarActivity.class, "order_id", orderId);
        waitFor(() -> text(receipt, R.id.carnumber).equals("BB2004"));
        // The trip is under an hour, which bills as one hour at 2.00: "2.00元".
        assertEquals("2.00元", text(receipt, R.id.total));
        assertEquals(POINT1, text(receipt, R.id.start_path));
        assertEquals(POINT1, text(receipt, R.id.end_path));
        receipt.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BB2004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tripsOpenTheRideOrTheReceiptByStatus() throws Exception {
        member("13911000007");
        borrow("BB2006");
        // The first ride ends away from POINT1. The second borrow of the same stroller leaves a
        // ride open, so the list holds one row of each status.
        String ended = lock("BB2006", 30.2725, 120.1530).getJSONObject("data").getString("order_id");
        borrow("BB2006");
        // As MyOrderListMainActivity opens it for its stroller row.
        MyOrderBabyActivity trips = start(MyOrderBabyActivity.class, "type_id", "3");
        RecyclerView list = trips.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass, RecyclerView creates no child views, and getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The open ride is listed first and the ended one after it.
        assertEquals("进行中", text(list.getChildAt(0), R.id.status));
        assertEquals("已完成", text(list.getChildAt(1), R.id.status));
        list.getChildAt(0).performClick();
        // An open row leads to the riding screen; an ended row leads to the receipt for its order.
        assertEquals(WalkBabyRidingActivity.class.getName(), next(trips).getComponent().getClassName());
        list.getChildAt(1).performClick();
        Intent receipt = next(trips);
        assertEquals(WalkBabyReturnCarActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(ended, receipt.getStringExtra("order_id"));
    }

    @Test
    public void aReloadedTripRowShowsItsOwnStatus() throws Exception {
        // A fresh default bus holds only the subscribers of screens this test starts.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        member("13911000008");
        borrow("BB2001");
        lock("BB2001", 30.2743, 120.1553);
        MyOrderBabyActivity trips = start(MyOrderBabyActivity.class, "type_id", "3");
        RecyclerView list = trips.findViewById(R.id.recyclerview);
        // Layout is rerun on each poll, because adapter changes reach child views only on the next
        // layout.
        Callable<String> status = () -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 0 ? "" : text(list.getChildAt(0), R.id.status);
        };
        waitFor(() -> "已完成".equals(status.call()));
        // The same trip, now waiting for its payment.
        answerNext(Url.BABYTRIPLISTS,
                "{\"status\":\"1000\",\"data\":[{\"order_id\":\"1\",\"number\":\"BB2001\",\"status\":\"3\"}]}");
        // This event makes the open list reload, which takes the prepared answer.
        EventBus.getDefault().post(EventBusConstants.REFRESH_BABY_LIST);
        waitFor(() -> "待支付".equals(status.call()));
    }

    @Test
    public void aRefreshAnsweredAfterTheTripsAreClosedChangesNothing() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        member("13911000009");
        ActivityController<MyOrderBabyActivity> trips = Robolectric.buildActivity(MyOrderBabyActivity.class,
                new Intent().putExtra("type_id", "3")).setup();
        // settle lets the first load finish before the refresh.
        settle();
        // The refresh is posted and the screen is finished and destroyed before the reload's
        // answer arrives. The second settle lets that answer land afterwards, and the test passes
        // if nothing throws.
        EventBus.getDefault().post(EventBusConstants.REFRESH_BABY_LIST);
        trips.get().finish();
        trips.pause().stop().destroy();
        settle();
    }
}

/*
 * Follows a paid ride and an unpaid one into the order screens. The first test walks the category
 * list, the paged order list and the screen each order opens. The second posts a list refresh and
 * closes the list before the refresh is answered. Both build the member, bikes, taps and waits
 * from RideTestBase helpers against the test server.
 */
package com.obranix.moonfire.ride;

import android.support.v7.widget.RecyclerView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.MyOrderActivity;
import com.obranix.moonfire.activity.MyOrderListMainActivity;
import com.obranix.moonfire.activity.OrderDetailActivity;
import com.obranix.moonfire.activity.PaySuccessActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;
import com.obranix.moonfire.activity.TroubleFeedActivity;
import com.obranix.moonfire.util.EventBusConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order categories, the paged list and the screen each order leads to. */
public class OrdersTest extends RideTestBase {

    @Test
    public void theOrderListsLeadEachOrderToItsScreen() throws Exception {
        // MF1001 is paid from the 10.00 balance and MF1002's bill is left open, which gives one
        // finished order and one pending order.
        rider("10.00");
        RidingPriceActivity paid = bill("MF1001");
        tap(paid, R.id.click_balance);
        tap(paid, R.id.pay);
        next(paid, PaySuccessActivity.class);
        bill("MF1002");
        MyOrderListMainActivity kinds = Robolectric.buildActivity(MyOrderListMainActivity.class).setup().get();
        RecyclerView rows = kinds.findViewById(R.id.recyclerview);
        // Two category rows are expected; only the first, the bike-ride category, is checked and
        // opened.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("单车行程", text(rows.getChildAt(0), R.id.name));
        // Calling nextTap() before a raw performClick lets the click guards settle, as tap() does.
        nextTap();
        rows.getChildAt(0).performClick();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, next(kinds, MyOrderActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 2);
        // The pending order is listed ahead of the finished MF1001.
        assertEquals("待支付", text(list.getChildAt(0), R.id.status));
        assertEquals("已完成", text(list.getChildAt(1), R.id.status));
        nextTap();
        list.getChildAt(0).performClick();
        // A pending order reopens its bill with an elapsed time such as 00:00:05, because the ride
        // lasted only seconds.
        assertTrue(next(orders, RidingPriceActivity.class).getStringExtra("time").matches("00:00:\\d\\d"));
        nextTap();
        list.getChildAt(1).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(orders, OrderDetailActivity.class)).setup().get();
        waitFor(() -> "MF1001".equals(text(detail, R.id.number)));
        // The finished order's detail shows MF1001 with the 2.00 its bill charged.
        assertEquals("2.00", text(detail, R.id.money));
        tap(detail, R.id.feedback);
        // Feedback passes the detail screen's order_id on as mv_id.
        assertEquals(detail.getIntent().getStringExtra("order_id"), next(detail, TroubleFeedActivity.class).getStringExtra("mv_id"));
    }

    @Test
    public void aRefreshAnsweredAfterTheListIsClosedChangesNothing() throws Exception {
        // Clearing EventBus's static default instance gives this test a fresh bus, so subscribers
        // left registered by earlier tests never receive this refresh.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        signIn(member());
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        settle();
        // A paid ride asks the list to reload; the member leaves before the answer comes.
        EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
        orders.get().finish();
        orders.pause().stop().destroy();
        // No assertion follows: the test passes as long as handling the late answer after destroy
        // throws nothing.
        settle();
    }
}

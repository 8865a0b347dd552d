/*
 * Pays for rides from the bill screen. One test picks the first coupon, reopens the coupon list
 * and confirms it again, then pays the rest from the balance. The other tries WeChat and then
 * Alipay on a device that has neither, and checks that the order stays unpaid. Coupon choices
 * reach the bill through confirm(), which hands the list's result to the bill as the system would.
 */
package com.obranix.moonfire.ride;

import android.support.v7.widget.RecyclerView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.CouponListActivity;
import com.obranix.moonfire.activity.PaySuccessActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bill, choosing a coupon, paying from the balance; WeChat and Alipay stay unpaid. */
public class PayTest extends RideTestBase {

    @Test
    public void aChosenCouponStaysWhenTheListIsConfirmedAgainAndTheBalancePaysTheRest() throws Exception {
        String me = rider("10.00");
        RidingPriceActivity bill = bill("MF1001");
        tap(bill, R.id.click_coupon);
        CouponListActivity list = coupons(bill);
        tap(((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(0), R.id.click_coupen_layout);
        confirm(list, bill);
        assertEquals("-￥1.00", text(bill, R.id.coupon_discount));
        tap(bill, R.id.click_coupon);
        // Confirming the reopened list without a new tap must keep the earlier coupon, so the
        // discount stays -￥1.00.
        confirm(coupons(bill), bill);
        assertEquals("-￥1.00", text(bill, R.id.coupon_discount));
        tap(bill, R.id.click_balance);
        tap(bill, R.id.pay);
        next(bill, PaySuccessActivity.class);
        // 10.00 minus the 2.00 ride less the 1.00 coupon leaves 9.00, read from the member as the
        // server stores it.
        assertEquals("9.00", field(me, "balance"));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaidAndSaySo() throws Exception {
        rider("10.00");
        RidingPriceActivity bill = bill("MF1002");
        tap(bill, R.id.click_wx);
        tap(bill, R.id.pay);
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        tap(bill, R.id.click_zfb);
        tap(bill, R.id.pay);
        waitFor(() -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt opens another screen.
        assertNull(shadowOf(bill).getNextStartedActivity());
        // A fresh bill built from the same intent still shows the 10.00 balance, so no money was
        // taken.
        RidingPriceActivity again = Robolectric.buildActivity(RidingPriceActivity.class, bill.getIntent()).setup().get();
        waitFor(() -> "(10.00)".equals(text(again, R.id.yue_num)));
    }
}

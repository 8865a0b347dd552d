/*
 * Tests the wallet screen against the test server: balance, deposit label, paged payment records,
 * and refunding a deposit. Payments and deposits are seeded with server.recordPayment, and each
 * screen is started anew so that it reads them. The refund tests follow the Intents that each
 * screen starts, from the wallet through address choice to the refund result. One refund is
 * refused because the deposit is over 365 days old and is then paid to an Alipay account, whose
 * name must match the member's real name.
 */
package com.obranix.moonfire.wallet;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AuthActivity;
import com.obranix.moonfire.activity.ChooseAddressListActivity;
import com.obranix.moonfire.activity.DepositActivity;
import com.obranix.moonfire.activity.MyActivity;
import com.obranix.moonfire.activity.MyWalletActivity;
import com.obranix.moonfire.activity.RefundDespotiSuccessActivity;
import com.obranix.moonfire.activity.WithDrawFailedSubmitActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends WalletScreens {

    @Test
    public void balanceDepositAndRecordsWithLoadMoreKeepingEarlierPages() throws Exception {
        signIn("13800008001");
        // Twelve records, 10.00 to 120.00, are two more than the first page of ten, so loading
        // more has exactly two to add.
        for (int i = 1; i <= 12; i++) {
            server.recordPayment("13800008001", null, i * 10 + ".00");
        }
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitFor(() -> text(wallet, R.id.balance).equals("120.00"));
        assertEquals("0.00元,缴纳押金", text(wallet, R.id.deposit));

        // This tap brings up the records list, whose first page holds ten rows.
        tap(wallet, R.id.btn_recharge_click);
        RecyclerView list = wallet.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The list is scrolled to its last row so that the pull-up counts as reaching its end.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(wallet.findViewById(R.id.refreshLayout));
        // Twelve rows means the first page was kept and the two new rows were added after it.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    /**
     * Sends a drag up at x 100 from y 400 to y 100, one millisecond per event, with the final UP
     * at y 100.
     */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {400, 380, 100};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void withdrawRefundsTheDepositWithItsCountdownAndLeadsBackToMyActivity() throws Exception {
        signIn("13800008002");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitFor(() -> text(wallet, R.id.deposit).equals("0.00元,缴纳押金"));
        tap(wallet, R.id.withdraws);
        // Without a deposit or a real name, the first withdraw tap leads to the real-name check.
        authenticate(next(wallet, AuthActivity.class));
        nextTap();
        tap(wallet, R.id.withdraws);
        // After the check, withdrawing with no deposit opens the deposit screen, flagged with
        // isDespoitBack "1".
        assertEquals("1", next(wallet, DepositActivity.class).getStringExtra("isDespoitBack"));

        // A deposit of 99.00 is seeded, and a fresh wallet screen reads it as refundable.
        server.recordPayment("13800008002", "99.00", null);
        MyWalletActivity paid = start(MyWalletActivity.class);
        waitFor(() -> text(paid, R.id.deposit).equals("99.00元,退押金"));
        nextTap();
        tap(paid, R.id.withdraws);
        // With a deposit, withdrawing closes the wallet and goes on to address choice.
        assertTrue(paid.isFinishing());

        ChooseAddressListActivity choose = start(ChooseAddressListActivity.class, next(paid, ChooseAddressListActivity.class));
        RecyclerView areas = choose.findViewById(R.id.recyclerview);
        waitFor(() -> areas.getChildCount() == 1);
        assertEquals("杭州市下城区", ((TextView) areas.getChildAt(0).findViewById(R.id.areaname)).getText().toString());
        areas.getChildAt(0).findViewById(R.id.click_despoit_layout).performClick();
        Intent refundIntent = next(choose, RefundDespotiSuccessActivity.class);
        // The refund screen is given the deposit amount, 99.00.
        assertEquals("99.00", refundIntent.getStringExtra("money"));

        RefundDespotiSuccessActivity refund = start(RefundDespotiSuccessActivity.class, refundIntent);
        waitForToast("退押金申请已提交，押金将原路退回");
        assertEquals(View.VISIBLE, refund.findViewById(R.id.count_time_layout).getVisibility());
        assertEquals("押金退还中", text(refund, R.id.title));
        // Five minutes of looper time is enough for the countdown to end and change the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("押金退还成功", text(refund, R.id.title));
        tap(refund, R.id.refund_btn);
        next(refund, MyActivity.class);

        // After the refund, a new wallet screen shows no deposit.
        MyWalletActivity after = start(MyWalletActivity.class);
        waitFor(() -> text(after, R.id.deposit).equals("0.00元,缴纳押金"));
    }

    @Test
    public void aRefundPastThePaymentRouteFailsAndIsPaidToTheAlipayAccountInTheRealName() throws Exception {
        // This member already holds a 99.00 deposit that the server will not refund by the payment
        // route.
        signIn("13800000001");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitFor(() -> text(wallet, R.id.deposit).equals("99.00元,退押金"));
        assertEquals(View.GONE, wallet.findViewById(R.id.refund_failed_layout).getVisibility());
        tap(wallet, R.id.withdraws);
        ChooseAddressListActivity choose = start(ChooseAddressListActivity.class, next(wallet, ChooseAddressListActivity.class));
        RecyclerView areas = choose.findViewById(R.id.recyclerview);
        waitFor(() -> areas.getChildCount() == 1);
        areas.getChildAt(0).findViewById(R.id.click_despoit_layout).performClick();
        RefundDespotiSuccessActivity refund = start(RefundDespotiSuccessActivity.class, next(choose, RefundDespotiSuccessActivity.class));
        waitForToast("押金支付已超过365天，无法原路退回，请在钱包中填写支付宝账户");
        // The countdown stays hidden when the refund fails.
        assertEquals(View.GONE, refund.findViewById(R.id.count_time_layout).getVisibility());

        MyWalletActivity failed = start(MyWalletActivity.class);
        // The failure shows on a newly started wallet screen as the refund-failed block.
        waitFor(() -> failed.findViewById(R.id.refund_failed_layout).getVisibility() == View.VISIBLE);
        nextTap();
        tap(failed, R.id.withdraw_failed_btn);
        WithDrawFailedSubmitActivity submit = start(WithDrawFailedSubmitActivity.class, next(failed, WithDrawFailedSubmitActivity.class));
        // Both Alipay fields start empty.
        assertEquals("", text(submit, R.id.zfb_real_name) + text(submit, R.id.zfb_account));
        ((EditText) submit.findViewById(R.id.zfb_real_name)).setText("张三");
        ((EditText) submit.findViewById(R.id.zfb_account)).setText("lisi@example.com");
        tap(submit, R.id.refund_faild_btn);
        // The name "张三" does not match this member's real name, so the refund is refused and the
        // screen stays open.
        waitForToast("支付宝姓名与实名认证不一致，退款失败");
        assertFalse(submit.isFinishing());
        ((EditText) submit.findViewById(R.id.zfb_real_name)).setText("李四");
        nextTap();
        tap(submit, R.id.refund_faild_btn);
        waitForToast("提交成功，押金已退至该支付宝账户");
        assertTrue(submit.isFinishing());
        // The wallet started earlier updates without being restarted: the failed block hides and
        // the deposit drops to zero.
        waitFor(() -> failed.findViewById(R.id.refund_failed_layout).getVisibility() == View.GONE
                && text(failed, R.id.deposit).equals("0.00元,缴纳押金"));
    }
}

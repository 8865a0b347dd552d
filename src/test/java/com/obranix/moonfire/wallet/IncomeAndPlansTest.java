/*
 * Tests the income-details screen and the plan list on SignUpActivity against the test server that
 * WalletScreens inherits. Each test signs in with its own mobile number, starts a screen with
 * Robolectric, waits for the server's answer and then reads or clicks views. The session test
 * stores a token the server no longer accepts and checks that the screen sends the user to
 * LoginActivity.
 */
package com.obranix.moonfire.wallet;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.IncomeDetailsListAcitivity;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.activity.SignUpActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncomeAndPlansTest extends WalletScreens {

    @Test
    public void incomeDetailsListEachDayAPaidContractEarned() throws Exception {
        signIn("13800008203");
        start(IncomeDetailsListAcitivity.class);
        // Before any contract is recorded, the list comes up empty and the screen says so with a
        // toast.
        waitForToast("暂无收益记录");
        server.recordPaidContract("13800008203", 2, "3", 3);
        // The screen is started again so that it fetches the records now that they exist.
        IncomeDetailsListAcitivity income = start(IncomeDetailsListAcitivity.class);
        ListView days = income.findViewById(R.id.listview);
        waitFor(() -> days.getAdapter().getCount() == 3);
        View day = days.getAdapter().getView(0, null, days);
        // 3000.00 × 8% is 240.00 a year, and 240 / 365 ≈ 0.6575, which is shown rounded as 0.66.
        assertEquals("0.66元", text(day, R.id.total)); // 3000.00 at 8% a year
        View row = ((ListView) day.findViewById(R.id.income_list)).getAdapter().getView(0, null, days);
        assertEquals("+0.66", text(row, R.id.money));
        assertEquals("车辆数量:2", text(row, R.id.number));
        // Only the prefix is checked because the rest of the contract code varies.
        assertTrue(text(row, R.id.order_code).startsWith("HT"));
    }

    @Test
    public void incomeDetailsWithTheSessionOverLeadToLogin() throws Exception {
        signIn("13800008201");
        String token = SPUtils.getInstance().getString("token");
        // Signing in a second time makes the server drop the first token.
        signIn("13800008201"); // on another phone
        // The third argument writes the old token synchronously, so it is stored before the screen
        // starts.
        SPUtils.getInstance().put("token", token, true);
        IncomeDetailsListAcitivity income = start(IncomeDetailsListAcitivity.class);
        // The move to the login screen only happens after the server answers, so the test waits
        // for a recorded activity start.
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        next(income, LoginActivity.class);
        assertEquals("登录已过期，请重新登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("member_id"));
    }

    @Test
    public void tickingAPlanUnticksTheOneTickedBefore() throws Exception {
        signIn("13800008202");
        SignUpActivity signUp = start(SignUpActivity.class);
        ListView plans = signUp.findViewById(R.id.listview);
        waitFor(() -> plans.getChildCount() >= 2);
        // The check boxes are looked up by the view ids 0 and 1.
        CheckBox first = plans.findViewById(0), second = plans.findViewById(1);
        first.performClick();
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }
}

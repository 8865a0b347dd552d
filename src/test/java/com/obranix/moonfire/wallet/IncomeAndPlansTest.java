package com.obranix.moonfire.wallet;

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
    public void incomeDetailsWithTheSessionOverLeadToLogin() throws Exception {
        signIn("13800008201");
        String token = SPUtils.getInstance().getString("token");
        signIn("13800008201"); // on another phone
        SPUtils.getInstance().put("token", token, true);
        IncomeDetailsListAcitivity income = start(IncomeDetailsListAcitivity.class);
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
        CheckBox first = plans.findViewById(0), second = plans.findViewById(1);
        first.performClick();
        second.performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }
}

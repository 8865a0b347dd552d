/*
 * Tests the login screen against the test server, which issues each SMS code and checks it at
 * login. A local SMS provider shows a code read from an incoming message reaching the code field.
 * The outcomes covered are opening the map for a paid and verified member, asking a new member for
 * the real name, and refusing empty fields, a wrong code and locked or banned accounts. Every test
 * grants the SMS rights first, so the screen never stops to ask for them.
 */
package com.obranix.moonfire.account;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AuthActivity;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.WebViewActivity;
import com.obranix.moonfire.util.Url;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login: the SMS code (the stand-in issues it and takes it back at login), the code read from the SMS, the outcomes. */
public class LoginTest extends AccountTestBase {
    @Before
    public void smsAllowed() {
        // Granted before each test, so the screen can read and observe SMS without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /** Taps "get code" with the number typed and waits for the stand-in's code. */
    private static String askCode(LoginActivity a, String mobile) throws Exception {
        // Cleared so that the wait below cannot pass on a code left over from an earlier request.
        server.state.lastCode = null;
        type(a, R.id.login_mobile, mobile);
        tap(a, R.id.countdown);
        // Waits for both the code on the server and the "code sent" toast, so the countdown has
        // begun when this returns.
        waitFor(() -> server.state.lastCode != null && "验证码已发送".equals(toast()));
        return server.state.lastCode;
    }

    private static void logIn(LoginActivity a, String code) {
        type(a, R.id.login_password, code);
        // Called before the login tap, which comes right after other taps on the same screen.
        nextTap();
        tap(a, R.id.login_btn);
    }

    @Test
    public void asksForTheCodeAndCountsDown() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        tap(a, R.id.countdown);
        // With no number typed, the button only toasts and sends no request.
        assertEquals("请输入你的手机号码", toast());

        String code = askCode(a, "13800000001");
        assertTrue(text(a, R.id.countdown).matches("\\d+秒后再试"));
        tap(a, R.id.countdown);
        assertTrue(toast().matches("\\d+秒后再试"));
        // A tap during the countdown only toasts; the server issued no new code.
        assertEquals(code, server.state.lastCode);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, the seconds shown must be between 50 and 59.
        assertTrue(text(a, R.id.countdown).matches("5[0-9]秒后再试"));
    }

    /** The phone's SMS store, as Android's provider notifies observers of content://sms/ on a new message. */
    public static class Sms extends ContentProvider {
        /**
         * Each row is {_id, body}; _id is one-based, in the order of insertion.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "body"});
            // Rows are added last first, so a reader taking the first row gets the newest message.
            for (int i = rows.size() - 1; i >= 0; i--) cursor.addRow(rows.get(i));
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's id is the list size plus one, e.g. 1 for the first message.
            rows.add(new Object[]{rows.size() + 1, values.getAsString("body")});
            // Notifies observers of the inserted URI, which is how the login screen learns of the
            // message.
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fillsTheCodeFromTheIncomingSms() throws Exception {
        Robolectric.setupContentProvider(Sms.class, "sms");
        LoginActivity a = start(LoginActivity.class);
        String code = askCode(a, "13800000002");
        ContentValues sms = new ContentValues();
        sms.put("body", "【月火出行】您的验证码是" + code + "，5分钟内有效。");
        // The body holds the code inside other text, so the screen must take the code out of the
        // message.
        a.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, text(a, R.id.login_password));
    }

    @Test
    public void logsInAndOpensTheMapOnce() throws Exception {
        String mobile = "13800000003";
        // A payment and an ID number make the member paid and verified, so login goes straight to
        // the main screen.
        server.recordPayment(mobile, "99.00", null);
        setMember(mobile, "card", "11010519491231002X");
        LoginActivity a = start(LoginActivity.class);
        tap(a, R.id.user_protocol);
        Intent agreement = next(a);
        // Lets the privacy tap through after the agreement tap.
        nextTap();
        tap(a, R.id.user_privacy);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("useagree", agreement.getStringExtra("type"));
        assertEquals("secret", next(a).getStringExtra("type"));

        logIn(a, askCode(a, mobile));
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        // Only one screen is started, so the main screen opens once.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(mobile, SPUtils.getInstance().getString("mobile"));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
    }

    @Test
    public void aNewMemberIsAskedForTheRealName() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        logIn(a, askCode(a, "13800000004"));
        waitFor(a::isFinishing);
        Intent auth = next(a);
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        // "2" marks a real-name request coming from login, while the personal info screen sends
        // "1".
        assertEquals("2", auth.getStringExtra("isBackAuth"));
        assertFalse(SPUtils.getInstance().getString("member_id").isEmpty());
    }

    @Test
    public void refusesEmptyFieldsAWrongCodeAndLockedOrBannedAccounts() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        tap(a, R.id.login_btn);
        assertEquals(a.getString(R.string.login_txt7), toast());
        type(a, R.id.login_mobile, "13800000005");
        logIn(a, "");
        assertEquals(a.getString(R.string.login_txt8), toast());
        logIn(a, "12345x");
        waitFor(() -> "验证码错误".equals(toast()));

        String mobile = "13800000005";
        server.recordPayment(mobile, "99.00", null);
        setMember(mobile, "card", "11010519491231002X");
        String[][] states = {{"2", "您的账号已被锁定,请联系后台"}, {"3", "您的账号已被封号,请联系后台"}};
        for (String[] state : states) {
            setMember(mobile, "state", state[0]);
            // Asks the server for a fresh code directly, which leaves the screen's countdown
            // untouched.
            post(Url.GETCODE, "{\"account\":\"" + mobile + "\"}");
            logIn(a, server.state.codes.get(mobile));
            waitFor(() -> state[1].equals(toast()));
            // A refused login starts no screen and leaves the login screen open.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
    }
}

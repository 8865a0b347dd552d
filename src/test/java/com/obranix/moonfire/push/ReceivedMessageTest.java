/*
 * Sends JPush-style broadcasts to the app and checks what each push type does. An ended ride opens
 * the price screen with a sound, a system message refreshes the list, the map's dot and the
 * launcher badge, and a login_out push signs the member out. A payment push opens the success
 * screen, and an opened system push shows the message. push() builds each broadcast with the
 * action, the app's package as category and an optional JSON extra, then idles the main looper so
 * the receiver's work is done before the test checks it. Screens are built through open(), which
 * records their controllers so the @After method can tear them down.
 */
package com.obranix.moonfire.push;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.MessageActivity;
import com.obranix.moonfire.activity.MessageDeatilsActivity;
import com.obranix.moonfire.activity.PaySuccessActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes delivered as JPush delivers them: a broadcast with its action and the app's category. */
public class ReceivedMessageTest extends TestWithServer {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the screens built through open(), torn down in order after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void clearLogin() {
        // Clears the stored sign-in values, so a test starts signed out unless it signs in itself.
        SPUtils.getInstance().clear();
    }

    @After
    public void closeScreens() {
        // Pausing, stopping and destroying each screen ends it before the next test builds its
        // own.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private void push(String action, String extra) {
        // The category is the package name, the way JPush addresses the app; the notification id
        // is fixed at 1.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1);
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.sendBroadcast(intent);
        // Idling runs what the receiver posted to the main thread before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void rideEndedOpensThePayScreenWithItsSound() {
        // Registers the ride-ended sound with a 2000 ms duration and no preparation delay, so the
        // media player shadow can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.returncar),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps each player the app creates, so the test can check which sound it loaded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // An order push with ids "42" opens the ride price screen for that order id.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"order\",\"ids\":\"42\"}");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RidingPriceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("id"));
        assertEquals(R.raw.returncar, shadowOf(players.get(0)).getSourceResId());
        // The sound is already playing by the time the broadcast has been handled.
        assertTrue(players.get(0).isPlaying());
    }

    /** A new message: the server stores it, then pushes; the list, the map's dot and the launcher badge follow. */
    @Test
    public void systemPushRefreshesListDotAndBadge() throws Exception {
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver");
        // Registering a receiver for the badge action gives the app a launcher that takes badge
        // updates, so the app sends badge broadcasts that badge() can read.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        signIn("13900000031");
        // Taking the welcome message off the server first makes the member start with no messages,
        // a hidden dot and a badge count of 0.
        State.Message welcome = server.state.messages.remove(server.state.messages.size() - 1);
        MainActivity main = open(MainActivity.class, null);
        MessageActivity list = open(MessageActivity.class, null);
        View dot = main.findViewById(R.id.unread_msg);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> badge() == 0 && dot.getVisibility() == View.GONE);

        // The server holds the message again before the push arrives, so the screens find it when
        // they refresh.
        server.state.messages.add(welcome);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"system\",\"ids\":\"1\"}");
        // All three views must update from the one push.
        waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.title) != null
                && dot.getVisibility() == View.VISIBLE && badge() == 1);
        assertEquals("欢迎使用", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** The count in the last badge broadcast to the launcher, -1 when none was sent. */
    private int badge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast back; if counts 0 and then 1 were sent, it returns 1.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).hasExtra("badge_count")) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    @Test
    public void loginOutClearsTheLoginAndOpensLogin() throws Exception {
        signIn("13900000032");
        MainActivity main = open(MainActivity.class, null);

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"login_out\"}");

        // The member id is cleared to an empty string.
        assertEquals("", SPUtils.getInstance().getString("member_id"));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The map screen starts the login screen and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void paymentSuccessOpensPaySuccess() {
        // No sign-in is needed; the push alone opens the success screen.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"paymentSuccess\"}");

        assertEquals(PaySuccessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedSystemPushShowsTheMessage() throws Exception {
        signIn("13900000033");
        // The newest stored message, serialized with Gson, gives the messages_id that the opened
        // push refers to.
        String id = new JSONObject(new Gson().toJson(server.state.messages.get(server.state.messages.size() - 1)))
                .getString("messages_id");

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"system\",\"ids\":\"" + id + "\"}");

        // The started intent carries what the details screen needs to load that message.
        MessageDeatilsActivity shown = open(MessageDeatilsActivity.class, shadowOf(app).getNextStartedActivity());
        TextView contents = shown.findViewById(R.id.msg_details_content);
        waitFor(() -> contents.getText().length() > 0);
        assertEquals("欢迎加入，祝您骑行愉快。", contents.getText().toString());
    }

    @Test
    public void pushWithoutExtraOrOpenedNonSystemDoesNothing() {
        // A push with no extra is ignored both when received and when opened; an opened push that
        // is not a system message is ignored too.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"order\",\"ids\":\"42\"}");

        // None of the three pushes started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The map's re-login at start hands the member's alias to the push service. */
    @Test
    public void reLoginSetsThePushAlias() throws Exception {
        // signIn returns the member, whose alias the push service should receive.
        JSONObject member = signIn("13900000034");
        open(MainActivity.class, null);

        // Waits until the alias stored in the jpush preferences matches the member's alias.
        waitFor(() -> member.getString("alias").equals(
                app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null)));
    }
}

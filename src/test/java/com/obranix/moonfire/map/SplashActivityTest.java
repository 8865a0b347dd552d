/*
 * Drives the splash screen through a fresh first launch and checks where each answer to its
 * agreement dialog leads. The @Before method wipes the first-launch preferences, builds the splash
 * screen, keeps the dialog it shows and drops the permission request it starts, so each test
 * begins at the dialog with an empty queue of started screens. Agreeing leads through the launch
 * ad to the map, or straight to the map when the server has no ad, cannot be reached or answers
 * without ad data. Cancelling finishes the splash with nothing started.
 */
package com.obranix.moonfire.map;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.LoadActivity;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.SplashActivity;
import com.obranix.moonfire.activity.WebViewActivity;
import com.obranix.moonfire.util.Url;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends TestWithServer {
    private SplashActivity splash;
    private Dialog agreement;

    @Before
    public void firstLaunch() {
        // Clearing this store makes the splash treat the run as a first launch and show the
        // agreement dialog; the last test calls this method again to reset it between its cases.
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstInfo", 0).edit().clear().commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        agreement = ShadowDialog.getLatestDialog();
        shadowOf(splash).getNextStartedActivity(); // the phone's permission request
    }

    @Test
    public void agreeingShowsTheLaunchAdThenTheMap() throws Exception {
        TextView content = agreement.findViewById(R.id.content_dialog_ask);
        // The dialog text carries two links: the first opens the user agreement page (type
        // "useagree"), the second the privacy page (type "secret").
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent agreementPage = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreementPage.getComponent().getClassName());
        assertEquals("useagree", agreementPage.getStringExtra("type"));
        links[1].onClick(content);
        assertEquals("secret", shadowOf(splash).getNextStartedActivity().getStringExtra("type"));

        agreement.findViewById(R.id.yes_dialog_ask).performClick();
        Intent load = next(splash);
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        // The splash finishes itself once it hands over to the ad screen.
        assertTrue(splash.isFinishing());
        LoadActivity ad = Robolectric.buildActivity(LoadActivity.class, load).setup().get();
        TextView skip = ad.findViewById(R.id.load_skip);
        // The skip button counts down from 3; waiting for that first label makes sure the
        // countdown has started before the clock is moved on.
        waitFor(() -> "跳过 3".contentEquals(skip.getText()));
        // Moving the main looper 3 seconds on lets the countdown run out, after which the ad
        // screen opens the map.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(ad).getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheApp() {
        agreement.findViewById(R.id.cancel_dialog_ask).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutALaunchAdWithoutNetworkOrWithoutAdDataAgreeingOpensTheMap() throws Exception {
        // The ads are copied aside and cleared so the server has no launch ad, then put back in
        // the finally block so later steps and tests still see them.
        List<State.Ad> ads = new ArrayList<>(server.state.ads);
        server.state.ads.clear();
        try {
            agreement.findViewById(R.id.yes_dialog_ask).performClick();
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        } finally {
            server.state.ads.addAll(ads);
        }
        String adv = Url.ADV;
        // Pointing the ad address at a path the server does not serve makes the ad request fail;
        // the app then shows its network error toast and still opens the map.
        Url.ADV = Url.BASE_URL + "/api.php/Ad/unreachable";
        try {
            // Runs the setup again for a new first launch and a new splash screen.
            firstLaunch();
            agreement.findViewById(R.id.yes_dialog_ask).performClick();
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
            assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            Url.ADV = adv;
        }
        // A success reply with no data field is the third case: the ad call succeeds but carries
        // no ad.
        answerNext(Url.ADV, "{\"status\":\"1000\",\"message\":\"成功\"}");
        firstLaunch();
        agreement.findViewById(R.id.yes_dialog_ask).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}

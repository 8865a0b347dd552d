package com.obranix.moonfire.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.AuthActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.WalletApi;

import static org.robolectric.Shadows.shadowOf;

/** What the wallet's tests share: a signed-out start, screens started and followed, the real-name check. */
abstract class WalletScreens extends TestWithServer {

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist and its
        // first requests have been made.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Passes the real-name check on AuthActivity as the user does, which stores "card". */
    static void authenticate(Intent authIntent) throws Exception {
        AuthActivity auth = start(AuthActivity.class, authIntent);
        ((EditText) auth.findViewById(R.id.auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.auth_card)).setText("11010519491231002X");
        auth.findViewById(R.id.auth_submit).performClick();
        // "card" is only stored once the server accepts the check. The answer comes
        // asynchronously, so the test waits for it.
        waitFor(() -> !SPUtils.getInstance().getString("card").isEmpty());
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WalletApi.Order lastOrder() {
        // The server's thread adds orders, so they are read under the same lock.
        synchronized (server.state) {
            // With no order made, this throws instead of returning one.
            return server.wallet.orders.get(server.wallet.orders.size() - 1);
        }
    }

    /** A page as the WebView would load it. */
    static String get(String url) throws Exception {
        // Closing the response releases its connection once the body has been read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}

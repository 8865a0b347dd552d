/*
 * Drives the app from launch to the map screen under Robolectric, against the server that
 * TestWithServer starts for the class. run sets up permissions, Bluetooth and a GPS fix, builds
 * SplashActivity and accepts its dialog. It then loops: nextStarted advances the main looper until
 * a screen starts another one, start builds that activity from the intent's class name, and show
 * prints its texts and saves a PNG. The loop ends once MainActivity is reached. A final screenshot
 * is taken after the map has had time to load.
 */
package com.obranix.moonfire;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: plays the phone's part (location inside the stand-in's area, permissions
 * granted, Bluetooth on), starts the launcher with the server stand-in, agrees to the first-run dialog
 * and follows the screens the program itself opens, printing each one's texts and saving a screenshot
 * to target/run. Left out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends TestWithServer {
    /**
     * Relative to the working directory the test runs in.
     */
    private final File out = new File("target/run");
    /**
     * Numbers the files so they sort in the order taken, e.g. the first is
     * "01-SplashActivity-dialog.png".
     */
    private int shot;

    @Test
    public void run() throws Exception {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        BluetoothAdapter.getDefaultAdapter().enable();
        locate(30.2741, 120.1551);

        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The run depends on the splash screen showing this dialog; with none, getLatestDialog
        // gives null and the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.yes_dialog_ask).performClick();
        // Each step waits for at most 300 rounds before failing with an AssertionError, so a
        // screen that never moves on stops the run.
        while (!(activity instanceof MainActivity)) {
            activity = start(nextStarted(activity));
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        }
        // Twenty rounds move the looper clock 4 seconds in all, while the short real sleeps give
        // network threads time to answer before the map screenshot.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        show("MainActivity map", activity.getWindow().getDecorView());
    }

    /** Lets the screen's clock and the network run until it starts another screen. */
    private static Intent nextStarted(Activity from) throws Exception {
        // 300 rounds of 100 ms give the screen 30 seconds of looper time, with a real 20 ms pause
        // each round for answers arriving on other threads.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so intents without a component
            // are passed over for good; start needs a class name.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent is passed on so the new screen gets its extras; setup takes the activity
        // through create to resume.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(String name, View root) throws Exception {
        System.out.println("=== " + name);
        print(root);
        // A fixed 1080 px width and at most 1920 px height give every screenshot the same portrait
        // frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Bitmap.createBitmap rejects zero sizes, so a view that measures empty still gets a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file);
    }

    private void print(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

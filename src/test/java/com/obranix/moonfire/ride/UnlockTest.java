/*
 * Covers the path from a scanned code to a ride. It decodes camera frames, shows the bike info
 * screen and each requirement it sends the rider to in turn, opens the unlocked ride screen and
 * refuses a second ride. It also covers the Bluetooth path for bike MF1005. frame() builds the
 * camera frames from a QR code. The rider's state is changed on the test server between taps, so
 * the same info screen shows each refusal in order.
 */
package com.obranix.moonfire.ride;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.AuthActivity;
import com.obranix.moonfire.activity.DepositActivity;
import com.obranix.moonfire.activity.RechargeActivity;
import com.obranix.moonfire.activity.RidingActivity;
import com.obranix.moonfire.activity.ScanInfoActivity;
import com.obranix.moonfire.activity.ViolationListActivity;
import com.obranix.moonfire.view.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.MessageApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scan, the bike's info, unlocking and its refusals, the Bluetooth unlock. */
public class UnlockTest extends RideTestBase {

    @Test
    public void scanningABikeCodeOpensItsInfoAndOtherCodesAreRefused() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("lat", LAT).putExtra("lng", LNG)).setup().get();
        // The camera's preview size is set to 240x240 to match the frames that frame() builds.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        // A QR code that is not a bike number is refused with a toast and opens nothing.
        capture.onPreviewFrame(frame("http://x.cn/shop"), camera);
        waitFor(() -> "请扫描正确的车辆二维码".equals(ShadowToast.getTextOfLatestToast()));
        capture.onPreviewFrame(frame("MF1001"), camera);
        Intent info = next(capture, ScanInfoActivity.class);
        assertEquals("MF1001", info.getStringExtra("devicenumber"));
        // The scan passes on the location the capture screen was started with.
        assertEquals(LAT, info.getDoubleExtra("lat", 0), 0);
    }

    @Test
    public void theBikeIsShownAndUnlockingSendsTheRiderToWhatIsMissing() throws Exception {
        String me = member();
        signIn(me);
        // An unknown bike number only gets a toast; this screen is not used again.
        Robolectric.buildActivity(ScanInfoActivity.class, scanned("MF9999")).setup();
        waitFor(() -> "车辆不存在，请核对车辆编号".equals(ShadowToast.getTextOfLatestToast()));
        ScanInfoActivity scan = scanInfo("MF1001");
        // The shown values come from bike MF1001 as the test server holds it.
        assertEquals("95%", text(scan, R.id.battery));
        assertEquals("2.00元/30分钟", text(scan, R.id.billing));
        assertEquals("预计行驶:57km", text(scan, R.id.journey));
        assertEquals("杭州市下城区武林广场", text(scan, R.id.address));
        // Each tap meets the first missing requirement: real name, then deposit, then balance,
        // then an unpaid violation. The server state is changed between taps so the same screen
        // moves on to the next one.
        tap(scan, R.id.start_car);
        assertEquals("1", next(scan, AuthActivity.class).getStringExtra("isBackAuth"));
        realName();
        tap(scan, R.id.start_car);
        assertEquals("1", next(scan, DepositActivity.class).getStringExtra("isborrowCar"));
        // A 99.00 deposit with a 1.99 balance gets past the deposit step but still sends the rider
        // to recharge.
        server.recordPayment(me, "99.00", "1.99");
        tap(scan, R.id.start_car);
        next(scan, RechargeActivity.class);
        // With the balance at 10.00 the recharge step is passed, and the 5.00 violation then
        // blocks unlocking instead.
        server.recordPayment(me, null, "10.00");
        MessageApi.recordViolation(server, me, "MF1001", "武林广场", "违规停车", "5.00");
        tap(scan, R.id.start_car);
        next(scan, ViolationListActivity.class);
    }

    @Test
    public void unlockingOpensTheRideShownAsRiding() throws Exception {
        rider("10.00");
        Intent ride = unlock("MF1002");
        assertEquals("MF1002", ride.getStringExtra("number"));
        assertEquals("1002", ride.getStringExtra("vehicle_id"));
        RidingActivity riding = Robolectric.buildActivity(RidingActivity.class, ride).setup().get();
        // A new ride starts unpaused: pause is visible and continue is gone.
        assertEquals(View.VISIBLE, riding.findViewById(R.id.btn_pause).getVisibility());
        assertEquals(View.GONE, riding.findViewById(R.id.btn_continue).getVisibility());
        // While MF1002 is still being ridden, unlocking another bike is refused with a toast.
        tap(scanInfo("MF1003"), R.id.start_car);
        waitFor(() -> "您有进行中的订单".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLowBatteryBikeIsUnlockedAndPausedOverBluetooth() throws Exception {
        rider("10.00");
        // A phone without Bluetooth is asked for it, as one with Bluetooth off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ScanInfoActivity none = scanInfo("MF1005");
        tap(none, R.id.start_car);
        // With Bluetooth unsupported, the dialog's button only shows a toast and opens Bluetooth
        // settings.
        dialog(R.id.content, "车辆网络信号弱，请打开手机蓝牙，靠近车辆开锁").findViewById(R.id.start_cars).performClick();
        assertEquals("请打开手机蓝牙", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(none).getNextStartedActivity().getAction());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        ShadowToast.reset();
        // Resetting toasts and dialogs lets dialog() and the toast checks see only what the second
        // scan produces.
        ShadowDialog.reset();
        ScanInfoActivity scan = scanInfo("MF1005");
        tap(scan, R.id.start_car);
        Dialog dialog = dialog(R.id.content, "车辆网络信号弱，请打开手机蓝牙，靠近车辆开锁");
        dialog.findViewById(R.id.start_cars).performClick();
        assertEquals("请打开手机蓝牙", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(scan).getNextStartedActivity().getAction());
        // Once the adapter is on, pressing the same dialog button again unlocks the bike and opens
        // the ride screen.
        BluetoothAdapter.getDefaultAdapter().enable();
        dialog.findViewById(R.id.start_cars).performClick();
        RidingActivity riding = ride(next(scan, RidingActivity.class));
        tap(riding, R.id.btn_pause);
        // Pausing this bike also goes through a Bluetooth dialog; with the adapter on, the pause
        // goes through.
        dialog(R.id.content, "车辆网络信号弱，请打开手机蓝牙，靠近车辆操作").findViewById(R.id.start_cars).performClick();
        waitFor(() -> riding.findViewById(R.id.btn_continue).getVisibility() == View.VISIBLE);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ShadowDialog.reset();
        ShadowToast.reset();
        // A second ride screen built from the same intent, with Bluetooth unsupported again, only
        // asks for Bluetooth when pausing.
        RidingActivity without = ride(riding.getIntent());
        tap(without, R.id.btn_pause);
        dialog(R.id.content, "车辆网络信号弱，请打开手机蓝牙，靠近车辆操作").findViewById(R.id.start_cars).performClick();
        assertEquals("请打开手机蓝牙", ShadowToast.getTextOfLatestToast());
    }

    /** A camera preview frame (NV21: luminance, then chroma) showing the QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // NV21 holds 240*240 = 57600 luminance bytes followed by half as many chroma bytes, 86400
        // in all. Filling with 128 leaves the chroma neutral, so only the luminance carries the
        // code.
        byte[] nv21 = new byte[240 * 240 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 240; y++) {
            // Row by row, dark modules become 0 and light ones 255 in the luminance plane;
            // code.get takes x before y.
            for (int x = 0; x < 240; x++) nv21[y * 240 + x] = code.get(x, y) ? 0 : (byte) 255;
        }
        return nv21;
    }
}

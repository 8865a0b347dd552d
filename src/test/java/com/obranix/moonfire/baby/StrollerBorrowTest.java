/*
 * Tests borrowing a stroller in Robolectric against the test server. A QR code is drawn into a
 * camera frame and handed to the capture screen, whose lookup either opens the pay screen with the
 * stroller's number and price or shows a toast. On the pay screen, confirm unlocks the stroller
 * first and then tries the chosen payment, which stays unpaid here. Each test signs in with its
 * own mobile and uses the StrollerBase helpers member, start and borrow.
 */
package com.obranix.moonfire.baby;

import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obranix.moonfire.R;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.babyzxing.activity.BabyCaptureActivity;
import com.obranix.moonfire.walkbaby.WalkBabyDespoitActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StrollerBorrowTest extends StrollerBase {

    /** The camera shows the QR code of text: one NV21 preview frame, as the phone hands it to the scanner. */
    private static void scan(BabyCaptureActivity capture, String text) throws Exception {
        // 240 is both the QR side in pixels and the preview size. An NV21 frame needs width×height
        // luma bytes plus half as many chroma bytes: 240×240×3/2 = 86400.
        int size = 240;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size * 3 / 2];
        // 128 is neutral chroma, so only the luma plane, written next, carries the code.
        Arrays.fill(frame, (byte) 128);
        // The luma plane is row-major, so byte i is column i % size and row i / size. For example,
        // i = 481 is column 1, row 2. Dark modules become 0 and light ones 255.
        for (int i = 0; i < size * size; i++) frame[i] = code.get(i % size, i / size) ? 0 : (byte) 255;
        // The preview size is set to match the frame, so the camera passed with it describes the
        // same 240 by 240 image.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        // Calls the preview callback directly, as the camera would with one delivered frame.
        capture.onPreviewFrame(frame, camera);
    }

    @Test
    public void scanningAStrollerShowsItsPriceOnThePayScreen() throws Exception {
        member("13911000002");
        BabyCaptureActivity capture = start(BabyCaptureActivity.class);
        scan(capture, "BB2001");
        // next(capture) returns the intent the capture screen started once the server had answered
        // the lookup.
        Intent pay = next(capture);
        assertEquals(WalkBabyDespoitActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("BB2001", pay.getStringExtra("devicenumber"));
        // "2.00" is the hourly price the pay screen shows and the riding screen bills by.
        assertEquals("2.00", pay.getStringExtra("money"));
    }

    @Test
    public void aCodeOfNoStrollerIsRefused() throws Exception {
        // There is no sign-in here. The refusal comes from the lookup of an unknown number.
        BabyCaptureActivity capture = start(BabyCaptureActivity.class);
        scan(capture, "BB9999");
        waitFor(() -> "未找到该童车".equals(ShadowToast.getTextOfLatestToast()));
        // The not-found toast has appeared, and no pay screen was queued after it.
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void confirmUnlocksThenPaysByTheChosenMethodWhichStaysUnpaid() throws Exception {
        member("13911000003");
        WalkBabyDespoitActivity pay = borrow("BB2002");
        assertEquals("2.00", text(pay, R.id.money));
        // Unlocked: the point has one stroller less to borrow.
        JSONObject point = new JSONObject(post(Url.BABYPOINT, "{\"gps\":\"120.1553,30.2743\"}")).getJSONArray("data").getJSONObject(0);
        // The gps is given as "lng,lat", as in lock. The nearby point's borrowable count is one
        // below the 4 it shows before any ride (see the map test), because borrow already unlocked
        // BB2002.
        assertEquals(3, point.getInt("can_number"));

        // The payment method is switched to Alipay. As in borrow, nextTap comes before the next
        // click on the same screen.
        pay.findViewById(R.id.click_zfb).performClick();
        nextTap();
        pay.findViewById(R.id.click_yes).performClick();
        // StrollerBase.reset cleared PayTask's test answer. The Alipay attempt ends in the 支付失败
        // toast and no screen opens.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void unlockingNeedsAPaidDeposit() throws Exception {
        // signIn alone records no payment, unlike member, so this mobile has no deposit.
        signIn("13911000004");
        WalkBabyDespoitActivity pay = start(WalkBabyDespoitActivity.class, "devicenumber", "BB2001", "isRomote", "1", "money", "2.00");
        pay.findViewById(R.id.click_yes).performClick();
        waitFor(() -> "请先缴纳押金".equals(ShadowToast.getTextOfLatestToast()));
    }
}

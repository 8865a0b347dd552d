package com.obranix.moonfire.view.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.BaseActivity;
import com.obranix.moonfire.activity.ScanInfoActivity;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫码用车: reads the QR code on a bike from the camera preview and opens ScanInfoActivity for the
 * bike number it names. Each preview frame is decoded off the main thread; the next frame is asked
 * for only when a frame held no code.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView previewView;
    private Camera camera;
    /**
     * The caller's location (MainActivity puts "lat" and "lng"), handed on to the unlock.
     */
    protected double lat, lng;

    @Override
    public int getContentViewId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        customInit(true);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.scan_title));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getDouble gives 0.0 when the caller did not put the key.
            lat = bundle.getDouble("lat");
            lng = bundle.getDouble("lng");
        }
        previewView = findViewById(R.id.preview_view);
        // The camera is opened in surfaceCreated, because a preview needs a surface to draw on.
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A refused camera permission or a missing camera ends in the catch below, with no
            // camera kept.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when it is listed, since setParameters rejects an
            // unsupported mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // 90 degrees turns the sensor's image upright on a portrait screen. Frames are still
            // decoded as the sensor gives them, and a QR reader finds codes in any rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One-shot callbacks keep at most one frame being decoded at a time.
            requestFrame();
        } catch (Exception e) {
            releaseCamera();
            ToastUtil.showToast("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The size is read here, on the main thread, because the camera may be released before the
        // worker thread is done.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        new Thread(() -> {
            final String text = decode(data, size.width, size.height);
            // The result goes back to the main thread, because requestFrame and onCode use the
            // camera, views and toasts.
            runOnUiThread(() -> {
                // A screen that is closing asks for no new frame and opens no screen.
                if (isFinishing()) {
                    return;
                }
                if (text == null) {
                    // The next frame is asked for only after this one held no code, so decoding
                    // never piles up.
                    requestFrame();
                } else {
                    onCode(text);
                }
            });
        }).start();
    }

    /**
     * The text of the QR code in a preview frame (NV21/YUV, whose first width*height bytes are the
     * luminance), or null when the frame holds none.
     */
    public static String decode(byte[] data, int width, int height) {
        // The whole frame is the crop, with no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * The bike number a code names. The app's QR form is the scan_url the server hands out at
     * login followed by the number ("<scan_url>MF1001", "<scan_url>?number=MF1001" or
     * "<scan_url>/MF1001"), or the plain number itself: letters and digits with at least one
     * digit. Anything else (another site's link, free text) names no bike and gives null.
     */
    public static String bikeNumber(String text, String scanUrl) {
        // A null text counts as empty; spaces around the text are dropped.
        String code = text == null ? "" : text.trim();
        // With no stored scan_url, no prefix is removed, so only a plain number passes.
        if (!StringUtils.isEmpty(scanUrl) && code.startsWith(scanUrl)) {
            code = code.substring(scanUrl.length());
            // The last '=' or '/' wins, and with neither both indexes are −1, so the whole rest is
            // kept. For example, "?number=MF1001" and "/a/MF1001" both give "MF1001".
            code = code.substring(Math.max(code.lastIndexOf('='), code.lastIndexOf('/')) + 1);
        }
        // The pattern needs at least one digit: "MF1001" passes, while "ABC", "MF-1" and "" give
        // null.
        return code.matches("[A-Za-z0-9]*[0-9][A-Za-z0-9]*") ? code : null;
    }

    /**
     * A bike's code opens its info and unlock screen; any other code is refused with a toast and
     * scanning goes on.
     */
    protected void onCode(String text) {
        String number = bikeNumber(text, SPUtils.getInstance().getString(Constant.SCANURL));
        if (number == null) {
            refuse(getString(R.string.scan_refused));
            return;
        }
        Intent intent = new Intent(this, ScanInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("devicenumber", number);
        // "1": unlocked in front of the bike by its code ("2" is the remote unlock from the map).
        bundle.putString("isRomote", "1");
        // The ride starts unpaused, so the riding screen shows the pause button.
        bundle.putString("vehicle_status", "1");
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        intent.putExtras(bundle);
        startActivity(intent);
        // Closing the scanner means Back from the info screen does not return to a stopped
        // preview.
        finish();
    }

    /**
     * Shows why a code was not taken and scans again two seconds later, so the same code held
     * before the camera does not repeat the message on every frame.
     */
    protected void refuse(String message) {
        ToastUtil.showToast(message);
        // The next frame is asked for after 2000 ms; if the camera was released by then,
        // requestFrame does nothing.
        previewView.postDelayed(this::requestFrame, 2000);
    }

    private void requestFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before release, so no frame arrives for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After surfaceDestroyed the camera is already null, and this does nothing.
        releaseCamera();
    }
}

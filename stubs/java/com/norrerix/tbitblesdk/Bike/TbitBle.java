// Stand-in for the Tbit bike lock BLE SDK's entry point (not served by any registry): a plain connection
// that needs Bluetooth on, a device and a token the protocol adapter turns into a session key. No radio
// traffic is sent. Answers and state reports reach the callbacks on the main thread.
package com.norrerix.tbitblesdk.Bike;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.norrerix.tbitblesdk.protocol.ProtocolAdapter;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;

public class TbitBle {

    private static final int SUCCEED = 0;
    private static final int BLUETOOTH_OFF = -1;
    private static final int BAD_ARGUMENTS = -2;
    private static final int NOT_CONNECTED = -3;
    private static final int NOT_INITIALIZED = -4;

    private static ProtocolAdapter protocolAdapter;
    private static Handler handler;
    private static String device;
    /** Session key of the current connection; null when not connected. */
    private static byte[] sessionKey;
    private static StateCallback stateCallback;

    public static void initialize(Context context, ProtocolAdapter adapter) {
        protocolAdapter = adapter;
    }

    public static void connect(String device, String token, ResultCallback resultCallback, StateCallback stateCallback) {
        disConnect();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth == null || !bluetooth.isEnabled()) {
            answer(resultCallback, BLUETOOTH_OFF);
            return;
        }
        if (protocolAdapter == null) {
            answer(resultCallback, NOT_INITIALIZED);
            return;
        }
        byte[] key = TextUtils.isEmpty(device) || TextUtils.isEmpty(token) ? null : protocolAdapter.getConnectKey(token);
        if (key == null || key.length == 0) {
            answer(resultCallback, BAD_ARGUMENTS);
            return;
        }
        TbitBle.device = device;
        TbitBle.stateCallback = stateCallback;
        sessionKey = key;
        answer(resultCallback, SUCCEED);
        reportState();
    }

    public static void lock(ResultCallback resultCallback) {
        command(resultCallback);
    }

    public static void unlock(ResultCallback resultCallback) {
        command(resultCallback);
    }

    public static void disConnect() {
        sessionKey = null;
        device = null;
        stateCallback = null;
    }

    /** Drops every answer and state report not yet delivered. */
    public static void cancelAllCommand() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static void command(ResultCallback resultCallback) {
        if (sessionKey == null) {
            answer(resultCallback, NOT_CONNECTED);
            return;
        }
        answer(resultCallback, SUCCEED);
        reportState();
    }

    private static void reportState() {
        final StateCallback callback = stateCallback;
        if (callback != null) {
            final BikeState state = new BikeState();
            post(() -> callback.onStateUpdated(state));
        }
    }

    private static void answer(final ResultCallback callback, final int resultCode) {
        if (callback != null) {
            post(() -> callback.onResult(resultCode));
        }
    }

    private static void post(Runnable runnable) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }
}

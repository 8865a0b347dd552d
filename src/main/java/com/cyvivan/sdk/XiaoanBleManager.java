/*
 * Connects to a Bluetooth LE serial-port device picked out by an IMEI, and swaps command and reply
 * byte frames with it. connectToIMEI either asks the user to turn Bluetooth on or scans for
 * devices advertising the client's broadcast service UUID, and it connects to the first scan
 * result that matches the IMEI. Once connected, the GATT callback finds the tx and rx
 * characteristics and turns on rx notifications. send writes a frame to tx and hands a
 * ResponseWaiter to a thread pool, while the notification and indication callbacks push replies
 * into the shared responseQueue that the waiters search by first byte. onDestroy stops the scan,
 * closes the connection and shuts down the pool, and should be called last.
 */
package com.cyvivan.sdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.cyvivan.sdk.ble.ble.BleManager;
import com.cyvivan.sdk.ble.ble.Request;
import com.cyvivan.sdk.ble.model.BleError;
import com.cyvivan.sdk.ble.model.Response;
import com.cyvivan.sdk.ble.scanner.BluetoothLeScannerCompat;
import com.cyvivan.sdk.ble.scanner.ScanCallback;
import com.cyvivan.sdk.ble.scanner.ScanFilter;
import com.cyvivan.sdk.ble.scanner.ScanResult;
import com.cyvivan.sdk.ble.scanner.ScanSettings;
import com.cyvivan.sdk.listeners.BleCallback;
import com.cyvivan.sdk.log.Logger;
import com.cyvivan.sdk.utils.GattUtil;
import com.cyvivan.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class XiaoanBleManager extends BleManager<SerialPortManagerCallbacks> {
    /**
     * Both are set during service discovery and cleared on disconnect; send treats a null tx as
     * having no connection.
     */
    BluetoothGattCharacteristic txCharacteristic, rxCharacteristic;
    /**
     * The target set by connectToIMEI; each scan result is compared against it, so it must be set
     * before scanning starts.
     */
    private String imei = "";
    /**
     * When true, scanning stops at the first matching device; when false, scanning goes on after
     * connect has been called.
     */
    private boolean stopScanOnFound = true;
    /**
     * Holds at most 10 replies from notifications or indications; each ResponseWaiter takes the
     * earliest reply to its own command.
     */
    ArrayBlockingQueue<byte[]> responseQueue = new ArrayBlockingQueue<>(10);
    /**
     * Each send with a callback holds one thread for up to 60 seconds, so a cached pool lets
     * several waits run side by side; shutdownNow in onDestroy interrupts them.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Supplies the service and characteristic UUIDs, the logging flag and the optional scan result
     * listener.
     */
    XiaoanBleApiClient client;
    private Context context;

    public XiaoanBleManager(@NonNull Context context, XiaoanBleApiClient client) {
        super(context);
        this.context = context;
        this.client = client;
        // The same mLogEnable flag also gates the "Send cmd" and "Recv rsp" logs further down.
        if (this.client.mLogEnable) {
            setLogger(Logger.newSession(context.getApplicationContext(), null,
                    "blemanager : ", "blemanager : "));
        }
    }


    @Override
    @NonNull
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    private BleManagerGattCallback gattCallback = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // If the service is missing, the characteristics keep their current values (null after
            // a disconnect), so the device is reported unsupported; support requires both
            // characteristics to be found.
            BluetoothGattService service = gatt.getService(client.serialPortServiceUUid);
            if (service != null) {
                txCharacteristic = service.getCharacteristic(client.serialPortTxCharacteristicUUid);
                rxCharacteristic = service.getCharacteristic(client.serialPortRxCharacteristicUUid);
            }
            boolean supported = true;
            if (txCharacteristic != null) {
                final int txProperties = txCharacteristic.getProperties();
                supported = (txProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
            }

            return txCharacteristic != null && rxCharacteristic != null;
        }

        @Override
        protected Deque<Request> initGatt(final BluetoothGatt gatt) {
            if (rxCharacteristic != null) {
                // Turns on local notification delivery for rx, so the device's replies reach
                // onCharacteristicNotified and land in responseQueue.
                gatt.setCharacteristicNotification(rxCharacteristic, true);
            }
            return null;
        }

        @Override
        protected void onDeviceDisconnected() {
            // With tx null again, send fails at once with ERR_UNKNOWN until a new connection finds
            // the characteristics.
            txCharacteristic = null;
            rxCharacteristic = null;
        }

        @Override
        protected void onDeviceReady() {
            super.onDeviceReady();
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicRead(gatt, characteristic);
            byte[] data = characteristic.getValue();
        }

        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicWrite(gatt, characteristic);
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicNotified(gatt, characteristic);
            byte[] data = characteristic.getValue();

            try {
                // A full queue (replies no waiter takes) drops its oldest reply first, so put never
                // blocks the callback thread.
                if (responseQueue.remainingCapacity() == 0) responseQueue.poll();
                responseQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicIndicated(gatt, characteristic);
            byte[] data = characteristic.getValue();

            try {
                // Indications follow the same drop-oldest rule as notifications and feed the same
                // queue, so waiters don't care which way a reply came.
                if (responseQueue.remainingCapacity() == 0) responseQueue.poll();
                responseQueue.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onMtuChanged(int mtu) {
            super.onMtuChanged(mtu);
        }
    };

    /**
     * Defaults to stopping the scan at the first match.
     */
    public void connectToIMEI(String imei) {
        connectToIMEI(imei, true);

    }

    public void connectToIMEI(String imei, boolean stopScanOnFound) {
        this.imei = imei;
        // If Bluetooth is off, this only prompts the user; scanning then starts from
        // onActivityResult, and only when context is an Activity.
        requestEnableAndScan(true);
        this.stopScanOnFound = stopScanOnFound;
    }

    private void requestEnableAndScan(boolean scanOnsuccess) {
        // A device with no Bluetooth adapter gets no prompt, no scan and no callback.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!(bluetoothAdapter.isEnabled())) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // 20019: scan once Bluetooth is enabled, 20018: only enable
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(enableBtIntent, scanOnsuccess ? 20019 : 20018);
                } else {
                    // No activity to hear the result: only the prompt is shown, with no scan after.
                    context.startActivity(enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                scanForDevices();
            }
        }
    }

    private void scanForDevices() {
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // With hardware batching off, results are delivered one by one through onScanResult;
        // onBatchScanResults does nothing beyond its superclass.
        final ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(2)
                .setUseHardwareBatchingIfSupported(false).build();
        final List<ScanFilter> filters = new ArrayList<>();
        // Only devices advertising the service UUID that GattUtil.toUuid builds from the client's
        // broadcastServicePartialNumber pass this filter.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(GattUtil.toUuid(
                client.broadcastServicePartialNumber.longValue()))).build());
        scanner.startScan(filters, settings, scanCallback);
    }

    /**
     * Without a callback, no waiter polls the queue, so the reply is left there.
     */
    public void send(byte[] data) {
        send(data, null);

    }

    public void send(byte[] data, BleCallback callback) {
        if (txCharacteristic == null) {
            // With no connection, nothing is written and the callback gets ERR_UNKNOWN right away
            // on the calling thread.
            if (callback != null) callback.onResponse(new Response(BleError.ERR_UNKNOWN));
            return;
        }

        if (client.mLogEnable) {
            android.util.Log.d("Send cmd : ", Arrays.toString(data));
        }
        writeCharacteristic(txCharacteristic, data);
        // data must hold at least one byte, because its first byte is the command code that the
        // waiter matches against the first byte of each reply.
        executor.submit(new ResponseWaiter(data[0], callback));
    }

    public boolean isBluetoothStateOn() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();

    }


    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Every result, matching or not, goes to the client's scan listener before the IMEI
            // check.
            if (client.scanResultCallback != null)
                client.scanResultCallback.onResult(result);

            String advertisedImei = null;
            if (result.getScanRecord() != null) {
                // The advertised id is parsed from the raw scan record together with the device
                // name; without a scan record it stays null, and only the address test can match.
                advertisedImei = Util.parseFromBytes(result.getScanRecord().getBytes(), result.getDevice().getName());
            }

            // A device matches if its address equals the one derived from the IMEI, or if its
            // advertised id is exactly 12 characters long and ends the IMEI. For example, IMEI
            // 861234567890123 matches advertised id 234567890123, while an 11-character id never
            // matches.
            if (!(Util.convertImeiToAddr(imei).equals(
                    result.getDevice().getAddress()) ||
                    (!TextUtils.isEmpty(advertisedImei) && advertisedImei.length() == 12 &&
                            imei.endsWith(advertisedImei)))) {

                return;
            }
            // When stopScanOnFound is false, later results from the same device call connect
            // again.
            connect(result.getDevice());
            if (stopScanOnFound) {
                final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                if (scanner != null)
                    scanner.stopScan(scanCallback);
            }
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(final int errorCode) {

            super.onScanFailed(errorCode);
        }
    };

    public void stopScan() {
        final BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        if (scanner != null)
            scanner.stopScan(scanCallback);
    }

    /**
     * The first argument is compared with the request code passed to startActivityForResult, so
     * the caller must pass that code here, and the second with RESULT_OK: a declined prompt starts
     * no scan.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results for 20018, which only enables Bluetooth, are ignored here.
        if (requestCode == 20019 && resultCode == Activity.RESULT_OK) {
            scanForDevices();
        }
    }

    /**
     * One waiter is made per send with a callback. If two pending sends share a command code,
     * whichever waiter searches first takes the earliest reply with that code.
     */
    class ResponseWaiter implements Runnable {
        private byte commandCode;
        private BleCallback callback;

        public ResponseWaiter(byte commandCode, BleCallback callback) {
            this.commandCode = commandCode;
            this.callback = callback;
        }

        @Override
        public void run() {
            // With no callback nothing is polled, so a reply to a fire-and-forget send stays in
            // the queue until newer replies push it out; waiters pass over it.
            if (callback != null) {

                byte[] data = null;
                try {
                    // Looks through the queue for the first reply to this command, leaving other
                    // commands' replies for their own waiters, for up to 60 seconds; a null result
                    // means none arrived in that time.
                    long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
                    while (data == null && System.currentTimeMillis() < end) {
                        for (byte[] reply : responseQueue) {
                            // remove returning false means another waiter took this reply after
                            // iteration reached it, so the search moves on. The queue's iterator
                            // is weakly consistent and tolerates these concurrent removals.
                            if (reply[0] == commandCode && responseQueue.remove(reply)) {
                                data = reply;
                                break;
                            }
                        }
                        // The 50 ms pause between searches means a reply is picked up within about
                        // 50 ms of arriving, without spinning the thread.
                        if (data == null) Thread.sleep(50);
                    }
                    if (client.mLogEnable) {
                        android.util.Log.d("Recv rsp : ", Arrays.toString(data));
                    }
                    if (data == null) {
                        callback.onResponse(new Response(BleError.ERR_TIMEOUT));
                    } else {
                        callback.onResponse(new Response(data));
                    }

                } catch (InterruptedException e) {
                    // Interruption, for example from shutdownNow in onDestroy, is reported as
                    // ERR_UNKNOWN rather than as a timeout.
                    callback.onResponse(new Response(BleError.ERR_UNKNOWN));
                    e.printStackTrace();
                }
            }
        }
    }

    public void onDestroy() {
        onDestroy(true);
    }

    /**
     * Passing false leaves a running scan alone. After shutdownNow the executor accepts no new
     * tasks, so send must not be called again once this has run.
     */
    public void onDestroy(boolean stopScan) {
        if (stopScan) {
            stopScan();
        }
        close();
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}

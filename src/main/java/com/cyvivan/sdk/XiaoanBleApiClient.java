/*
 * Wraps a BLE manager behind a command-style API for one connected device. The Builder collects
 * settings, constructs the client, attaches the manager, wires the GATT callback object into it,
 * creates the command encoder from the token, and registers an adapter-state receiver; the
 * constructor is private, so only the builder yields a usable client. Each device command encodes
 * a command byte plus payload through BleCmd and hands the bytes and the caller's callback to the
 * manager's send. Connection events come back through gattCallbacks, which forward them to the
 * state listener and drive periodic RSSI reads on a private HandlerThread. onDestroy tears down
 * the manager, the thread and the receiver.
 */
package com.cyvivan.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.SparseArrayCompat;

import com.cyvivan.sdk.ble.ble.BluetoothStateReceiver;
import com.cyvivan.sdk.listeners.BleCallback;
import com.cyvivan.sdk.listeners.BleStateChangeListener;
import com.cyvivan.sdk.listeners.IXiaoanBleApi;
import com.cyvivan.sdk.listeners.ScanResultCallback;
import com.cyvivan.sdk.utils.BleCmd;

import java.util.UUID;

/**
 * 设备连接及业务处理
 * <br/>api方法调用前先确保设备已连接，可通过{@link BleStateChangeListener#onDeviceReady(BluetoothDevice)} 来监听
 * <br/>初始化：{@link XiaoanBleApiClient.Builder}
 */
public class XiaoanBleApiClient implements IXiaoanBleApi {

  protected static final int SCAN_TIME_OUT = 30;

  protected static final int CONN_TIME_OUT = 10;

  protected static final int WRITE_TIME_OUT = 60;

  //每隔1s读取一次信号强度RSSI
  protected static final int READ_RSSI_INTERVAL = 1000;

  private static final byte[] defaultToken = "" .getBytes();

  private static final UUID defaultServiceUuid = UUID.fromString("");

  private static final UUID defaultTxUuid = UUID.fromString("");

  private static final UUID defaultRxUuid = UUID.fromString("");

  private static SparseArrayCompat<String> errorMessages = new SparseArrayCompat<>();

  static {
    // Keys start at 10 and rise by one per append, so the seven entries occupy keys 10 through 16
    // in insertion order.
    int index = 10;
    errorMessages.append(index++, "适配器已关闭");
    errorMessages.append(index++, "适配器打开中");
    errorMessages.append(index++, "适配器已打开");
    errorMessages.append(index++, "适配器关闭中");
    errorMessages.append(index++, "");
    errorMessages.append(index++, "");
    errorMessages.append(index++, "");
  }

  /**
   * 单次读取rssi的间隔
   */
  private int readRssiInterval = READ_RSSI_INTERVAL;

  /**
   * Assigned on the background thread only once its looper is prepared, so it can still be null
   * when early callbacks arrive; each use in this class checks for null first.
   */
  private Handler handler;

  /**
   * Set only when the receiver is registered with a non-null context; onDestroy needs it to
   * unregister.
   */
  private Context context;

  /**
   * Handed to BleCmd in Builder.build, which creates the encoder after construction from this
   * field.
   */
  protected byte[] token;

  protected Long broadcastServicePartialNumber;

  protected UUID serialPortServiceUUid;

  protected UUID serialPortTxCharacteristicUUid;

  protected UUID serialPortRxCharacteristicUUid;

  private XiaoanBleManager bleManager;

  private BleCmd bleCmd;

  private BluetoothStateReceiver bluetoothStateReceiver;

  private BleStateChangeListener stateChangeListener = null;

  protected ScanResultCallback scanResultCallback = null;

  protected boolean mLogEnable = false;

  private XiaoanBleApiClient(Context context, int readRssiInterval, byte[] token,
                             long broadcastServicePartialNumber,
                             UUID serialPortServiceUUid,
                             UUID serialPortTxCharacteristicUUid,
                             UUID serialPortRxCharacteristicUUid,
                             BleStateChangeListener stateChangeListener,
                             ScanResultCallback scanResultCallback, boolean logEnable) {
    this.readRssiInterval = readRssiInterval;
    this.token = token;
    this.broadcastServicePartialNumber = broadcastServicePartialNumber;
    this.serialPortServiceUUid = serialPortServiceUUid;
    this.serialPortTxCharacteristicUUid = serialPortTxCharacteristicUUid;
    this.serialPortRxCharacteristicUUid = serialPortRxCharacteristicUUid;
    this.stateChangeListener = stateChangeListener;
    this.scanResultCallback = scanResultCallback;
    this.mLogEnable = logEnable;
    // This thread runs only the delayed RSSI reads; its looper is quit in onDestroy.
    HandlerThread handlerThread = new HandlerThread("") {
      @Override
      protected void onLooperPrepared() {
        handler = new Handler(getLooper());
      }
    };
    handlerThread.start();
  }

  /**
   * 在activity的onActivityResult回调中调用
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (bleManager != null) {
      bleManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Receives GATT events from the manager once build registers it; only connect, disconnect,
   * ready, error and RSSI events do work here, the others are no-ops.
   */
  private SerialPortManagerCallbacks gattCallbacks = new SerialPortManagerCallbacks() {
    /**
     * 开启rssi更新，开关在创建client对象的时候就确定了
     */
    @Override
    public void onDeviceConnected(final BluetoothGatt gatt, BluetoothDevice device) {
      // Clears any RSSI read left from an earlier connection and starts the first read; the
      // follow-ups are scheduled in onReadRemoteRssi. A zero or negative interval disables polling
      // entirely.
      if (readRssiInterval > 0 && gatt != null) {
        if (handler != null) {
          handler.removeCallbacksAndMessages(null);
        }
        gatt.readRemoteRssi();
      }
      if (stateChangeListener != null) {
        stateChangeListener.onConnect(device);
      }
    }

    @Override
    public void onDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
      if (stateChangeListener != null) {
        stateChangeListener.onDisConnect(device);
      }
      // Drops the pending RSSI read so nothing is posted against the lost connection.
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
      if (stateChangeListener != null) {
        stateChangeListener.onDeviceReady(device);
      }
    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
      if (stateChangeListener != null) {
        stateChangeListener.onError(device, message, errorCode);
      }
    }

    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt, int rssi, int status) {
      if (stateChangeListener != null) {
        stateChangeListener.onReadRemoteRssi(rssi);
      }
      // Removing queued work first keeps at most one read pending. With the default 1000 ms
      // interval the device is read about once a second, timed from the previous result rather
      // than a fixed clock, so slow replies stretch the period.
      if (handler != null && readRssiInterval > 0) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            gatt.readRemoteRssi();
          }
        }, readRssiInterval);
      }
    }

    @Override
    public void onBonded(BluetoothDevice device) {
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {
    }

    @Override
    public void onLinklossOccur(BluetoothDevice device) {
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
    }

    @Override
    public boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device) {
      // Returning false keeps battery level notifications off for every device.
      return false;
    }

    @Override
    public void onBatteryValueReceived(BluetoothDevice device, int value) {
    }
  };

  /**
   * 注册蓝牙状态广播
   */
  private void registerBluetoothStateReceiver(Context context) {
    // A null context skips registration and leaves the context field null, so onDestroy will not
    // try to unregister.
    if (context == null) {
      return;
    }
    this.context = context;
    if (bluetoothStateReceiver == null) {
      bluetoothStateReceiver = new BluetoothStateReceiver(this);
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    // Registering on the application context keeps the receiver independent of any activity's
    // lifetime; onDestroy unregisters from the same context.
    context.getApplicationContext().registerReceiver(bluetoothStateReceiver, intentFilter);
  }

  public boolean isLogEnable() {
    return mLogEnable;
  }

  @Override
  public boolean isBluetoothAdapterOn() {
    // The API methods below use bleManager without a null check; it is set in Builder.build, so
    // they require a client obtained from the builder.
    return this.bleManager.isBluetoothStateOn();
  }

  @Override
  public void stopScan() {
    this.bleManager.stopScan();
  }

  /**
   * 按IMEI连接设备
   *
   * @param imei 设备IMEI
   */
  @Override
  public void connectToIMEI(String imei) {
    this.bleManager.connectToIMEI(imei);
  }

  /**
   * 按IMEI连接设备
   *
   * @param imei 设备IMEI
   */
  @Override
  public void connectToIMEI(String imei, boolean needScanWhenDenied) {
    this.bleManager.connectToIMEI(imei, needScanWhenDenied);
  }

  @Override
  public void disConnect() {
    this.bleManager.disconnect();
  }

  @Override
  public void setAcc(boolean on, BleCallback bleCallback) {
    // A true flag encodes payload byte 0x00 and false encodes 0x01; setDefend, setSaddle and
    // setBackWheel use the same mapping with their own command bytes.
    byte[] cmd = bleCmd.buildCmd((byte) 39, new byte[]{
        on ? (byte) 0x00 : (byte) 0x01
    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void setDefend(boolean on, BleCallback bleCallback) {
    byte[] cmd = bleCmd.buildCmd((byte) 32, new byte[]{
        on ? (byte) 0x00 : (byte) 0x01
    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void setSaddle(boolean on, BleCallback bleCallback) {
    byte[] cmd = bleCmd.buildCmd((byte) 36, new byte[]{
        on ? (byte) 0x00 : (byte) 0x01
    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void setBackWheel(boolean on, BleCallback bleCallback) {
    byte[] cmd = bleCmd.buildCmd((byte) 37, new byte[]{
        on ? (byte) 0x00 : (byte) 0x01
    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void findCar(BleCallback bleCallback) {
    // Uses the same command byte as playSound with a fixed payload, so findCar(cb) sends exactly
    // what playSound(5, cb) would.
    byte[] cmd = bleCmd.buildCmd((byte) 40, new byte[]{
        0x05
    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void playSound(int type, BleCallback bleCallback) {
    // The int is narrowed to one byte, so only its low eight bits are sent; for example 261 is
    // sent as 5.
    byte[] cmd = bleCmd.buildCmd((byte) 40, new byte[]{
        (byte) type
    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void getStatus(BleCallback bleCallback) {
    // Status, restart and shutdown carry an empty payload; only the command byte differs between
    // them.
    byte[] cmd = bleCmd.buildCmd((byte) 33, new byte[]{

    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void restart(BleCallback bleCallback) {
    byte[] cmd = bleCmd.buildCmd((byte) 38, new byte[]{

    });
    this.bleManager.send(cmd, bleCallback);
  }

  @Override
  public void shutdown(BleCallback bleCallback) {
    byte[] cmd = bleCmd.buildCmd((byte) 48, new byte[]{

    });
    this.bleManager.send(cmd, bleCallback);
  }

  /**
   * 转发蓝牙适配器状态变化
   */
  public void onBleAdapterStateChanged(int connectionState) {
    if (stateChangeListener != null) {
      stateChangeListener.onBleAdapterStateChanged(connectionState);
    }
  }

  public void onDestroy() {
    // Defaults to a forced close of the manager.
    onDestroy(true);
  }

  /**
   * Steps run in order: the manager shuts down first, pending RSSI reads are cleared before the
   * looper quits and ends the background thread, and the receiver is unregistered last, only if
   * registration took place.
   */
  public void onDestroy(boolean forceClose) {
    this.bleManager.onDestroy(forceClose);
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler.getLooper().quit();
    }
    if (bluetoothStateReceiver != null && context != null) {
      this.context.getApplicationContext().unregisterReceiver(bluetoothStateReceiver);
    }
  }

  /**
   * Each setter returns the builder for chaining; values never set keep the defaults declared
   * here.
   */
  public static final class Builder {
    private int scanTimeout = SCAN_TIME_OUT;
    private BleStateChangeListener stateChangeListener = null;
    private byte[] token = defaultToken;
    private Long broadcastServicePartialNumber = 0x00005841L;
    private UUID serialPortServiceUuid = defaultServiceUuid;
    private UUID serialPortTxCharacteristicUuid = defaultTxUuid;
    private UUID serialPortRxCharacteristicUuid = defaultRxUuid;
    private boolean logEnable = false;
    private ScanResultCallback scanResultCallback = null;
    private int readRssiInterval = READ_RSSI_INTERVAL;

    private Context context;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setReadRssiInterval(int interval) {
      this.readRssiInterval = interval;
      return this;
    }

    public Builder setToken(byte[] token) {
      this.token = token;
      return this;
    }

    public Builder setBroadCastPartialNumber(long partialNumber) {
      this.broadcastServicePartialNumber = partialNumber;
      return this;
    }

    /**
     * 设置设备状态回调
     */
    public Builder setBleStateChangeListener(BleStateChangeListener listener) {
      this.stateChangeListener = listener;
      return this;
    }

    /**
     * 参考{@link ScanResultCallback}
     */
    public Builder setScanResultCallback(ScanResultCallback callback) {
      this.scanResultCallback = callback;
      return this;
    }

    public Builder setSerialPortServiceUUid(UUID id) {
      this.serialPortServiceUuid = id;
      return this;
    }

    /**
     * 发送指令的特征id
     */
    public Builder setSerialPortTxCharacteristicUUid(UUID id) {
      this.serialPortTxCharacteristicUuid = id;
      return this;
    }

    /**
     * 接收响应指令的特征id
     */
    public Builder setSerialPortRxCharacteristicUUid(UUID id) {
      this.serialPortRxCharacteristicUuid = id;
      return this;
    }

    public Builder setLogEnable(boolean logEnable) {
      this.logEnable = logEnable;
      return this;
    }

    /**
     * Fields are copied into the client at this point, so changing the builder afterwards does not
     * affect a built client.
     */
    public XiaoanBleApiClient build() {
      XiaoanBleApiClient client = new XiaoanBleApiClient(context, readRssiInterval,
          token, broadcastServicePartialNumber, serialPortServiceUuid,
          serialPortTxCharacteristicUuid, serialPortRxCharacteristicUuid, stateChangeListener,
          scanResultCallback, logEnable);
      // Order matters: the manager needs the client reference, the callbacks must be set before
      // any connection attempt, and BleCmd reads the token already copied into the client.
      client.bleManager = new XiaoanBleManager(context, client);
      client.bleManager.setGattCallbacks(client.gattCallbacks);
      client.bleCmd = new BleCmd(client.token);
      client.registerBluetoothStateReceiver(this.context);
      return client;
    }
  }

}

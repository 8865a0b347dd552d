// Stand-in for the Tbit bike lock BLE SDK's result callback (not served by any registry):
// TbitBle answers each call with 0 on success or a negative failure code, on the main thread.
package com.norrerix.tbitblesdk.protocol.callback;

public interface ResultCallback {

    void onResult(int resultCode);
}

// Stand-in for the Tbit bike lock BLE SDK's protocol adapter hook (not served by any registry): the app
// hands one to TbitBle.initialize, and TbitBle asks it for the session key of each connection.
package com.norrerix.tbitblesdk.protocol;

public interface ProtocolAdapter {

    /** The session key for a ride's token, or null when the lock would not accept the token. */
    byte[] getConnectKey(String token);
}

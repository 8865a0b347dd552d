// Stand-in for the Tbit bike lock BLE SDK's state callback (not served by any registry):
// TbitBle reports the bike's state through it after connecting and after each lock or unlock.
package com.norrerix.tbitblesdk.Bike.services.command.callback;

import com.norrerix.tbitblesdk.Bike.model.BikeState;

public interface StateCallback {

    void onStateUpdated(BikeState state);
}

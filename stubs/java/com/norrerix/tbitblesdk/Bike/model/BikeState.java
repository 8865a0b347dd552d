// Stand-in for the Tbit bike lock BLE SDK's bike state (not served by any registry): the lock state
// TbitBle reports.
package com.norrerix.tbitblesdk.Bike.model;

public class BikeState {

    private final boolean locked;

    public BikeState(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}

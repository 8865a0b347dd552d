// Stand-in for the Tbit bike lock BLE SDK's bike state (not served by any registry): what TbitBle
// reports after each command; the app reads none of it.
package com.norrerix.tbitblesdk.Bike.model;

public class BikeState {
}

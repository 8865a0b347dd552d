/*
 * Chooses a BikeConfig from the advertised software version alone. Versions 0 and 1 give
 * Config_207, and any other value gives Config_207_2. The simple name of the chosen class is then
 * logged.
 */
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.model.ManufacturerAd;
import com.norrerix.tbitblesdk.bluetooth.debug.BleLog;

public class MMConfigDispatcher implements ConfigDispatcher {

    @Override
    public BikeConfig dispatch(ManufacturerAd manufacturerAd) {
        BikeConfig bikeConfig = null;
        manufacturerAd.getHardwareVersion();
        int softwareVersion = manufacturerAd.getSoftwareVersion();
        switch (softwareVersion) {
            case 0:
            case 1:
                bikeConfig = new Config_207();
                break;
            case 2:
                bikeConfig = new Config_207_2();
                break;
            // Versions above 2, and negative ones, share Config_207_2 with version 2.
            default:
                bikeConfig = new Config_207_2();
                break;
        }
        if(bikeConfig != null) {
            BleLog.log("BikeConfigDispatcher", bikeConfig.getClass().getSimpleName());
        } else {
            BleLog.log("BikeConfigDispatcher", "null");
        }
        return bikeConfig;
    }
}

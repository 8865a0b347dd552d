/*
 * Picks a BikeConfig from the hardware and software version numbers in a manufacturer
 * advertisement, then logs the simple name of the chosen class. The top three bits of the hardware
 * version pick the branch. Value 0 chooses by software version, and value 1 chooses by the low
 * five bits. Every other value gets Config_206. Every branch assigns a config, so the returned
 * value is never null.
 */
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.model.ManufacturerAd;
import com.norrerix.tbitblesdk.bluetooth.debug.BleLog;

public class DefaultConfigDispatcher implements ConfigDispatcher {

    @Override
    public BikeConfig dispatch(ManufacturerAd manufacturerAd) {
        BikeConfig bikeConfig = null;
        int hardwareVersion = manufacturerAd.getHardwareVersion();
        int softwareVersion = manufacturerAd.getSoftwareVersion();
        // Takes the low five bits, e.g. 0x23 gives 0x03.
        int hardwareSub = hardwareVersion & 0x1F;
        // Takes bits 5 to 7 shifted down, e.g. 0x23 gives 1. Combined with sub 3, that selects
        // Config_207.
        int hardwareVersionNumber = (hardwareVersion & 0xE0) >> 5;
        switch (hardwareVersionNumber) {
            case 0:
                switch (softwareVersion) {
                    case 0:
                    case 1:
                    case 2:
                        bikeConfig = new Config_205B();
                        break;
                    case 3:
                    case 4:
                        bikeConfig = new Config_205D();
                        break;
                    // Software versions above 4, and negative ones, get the same Config_205D as 3
                    // and 4.
                    default:
                        bikeConfig = new Config_205D();
                        break;
                }
                break;
            case 1:
                switch (hardwareSub) {
                    case 0x0:
                        bikeConfig = new Config_206(softwareVersion);
                        break;
                    case 0x1:
                        bikeConfig = new Config_206(softwareVersion);
                        break;
                    case 0x2:
                        bikeConfig = new Config_206(softwareVersion);
                        break;
                    case 0x3:
                        bikeConfig = new Config_207();
                        break;
                    case 0x4:
                        bikeConfig = new Config_205D();
                        break;
                    // Sub values 5 to 31 get Config_206, with the software version passed through.
                    default:
                        bikeConfig = new Config_206(softwareVersion);
                        break;
                }
                break;
            // The mask limits this value to 0 through 7, so 2 to 7 land here.
            default:
                bikeConfig = new Config_206(softwareVersion);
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

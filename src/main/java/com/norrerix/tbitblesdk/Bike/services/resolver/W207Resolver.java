/*
 * Decodes a W207 status frame into a BikeState, then derives a W207State from it. resolveAll cuts
 * the frame at fixed offsets: location 0-8, GPS 8-11, signal 11-14, voltage 14-16, base station
 * 16-24 and controller 24-43. Each section is filled only when the frame is long enough, so a
 * short frame leaves the later fields unchanged. resolveCustomState needs at least 19 controller
 * bytes already stored by resolveAll. It parses those bytes again, splits the coordinates into
 * degrees and minutes, and reads system-state bits for charging, sustained and control state.
 */
package com.norrerix.tbitblesdk.Bike.services.resolver;

import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.util.StateUpdateHelper;
import com.norrerix.tbitblesdk.bluetooth.util.ByteUtil;
import com.norrerix.tbitblesdk.user.entity.BControllerState;
import com.norrerix.tbitblesdk.user.entity.W207State;

import java.util.Arrays;

public class W207Resolver implements Resolver<W207State> {

    @Override
    public void resolveAll(BikeState bikeState, byte voltageFlag, Byte[] rawValue) {
        if (rawValue == null || rawValue.length == 0) {
            return;
        }
        // The raw frame is stored even when it is too short for any section below.
        bikeState.setRawData(rawValue);
        if (rawValue.length >= 11) {
            StateUpdateHelper.updateLocation(bikeState, Arrays.copyOfRange(rawValue, 0, 8));
            // Only the first of the three GPS-section bytes, frame index 8, feeds the GPS state.
            bikeState.setGpsState(StateUpdateHelper.bitResolver(Arrays.copyOfRange(rawValue, 8, 11)[0], 16));
        }
        if (rawValue.length >= 14) {
            StateUpdateHelper.updateSignal(bikeState, Arrays.copyOfRange(rawValue, 11, 14));
        }
        if (rawValue.length >= 16) {
            StateUpdateHelper.updateVoltage(bikeState, voltageFlag, Arrays.copyOfRange(rawValue, 14, 16));
        }
        if (rawValue.length >= 24) {
            StateUpdateHelper.updateBaseStation(bikeState, Arrays.copyOfRange(rawValue, 16, 24));
        }
        if (rawValue.length >= 43) {
            resolveControllerState(bikeState, Arrays.copyOfRange(rawValue, 24, 43));
        }
    }

    @Override
    public void resolveControllerState(BikeState bikeState, Byte[] rawValue) {
        // A shorter controller section is ignored, which leaves the earlier raw data in place.
        if (rawValue == null || rawValue.length < 19) {
            return;
        }
        bikeState.getControllerState().setRawData(rawValue);
    }

    @Override
    public void resolveLocations(BikeState bikeState, Byte[] rawValue) {
        // Needs at least 11 bytes. The GPS state comes from index 8 only.
        if (rawValue.length < 11) {
            return;
        }
        double[] locations = ByteUtil.getPoint(rawValue);
        bikeState.setLocation(locations);
        // GPS状态
        bikeState.setGpsState(StateUpdateHelper.bitResolver(Arrays.copyOfRange(rawValue, 8, 10)[0], 16));
    }

    @Override
    public W207State resolveCustomState(BikeState bikeState) {
        W207State w207State = new W207State();
        // Without a full 19-byte controller block, the returned state keeps its defaults.
        if (bikeState.getControllerState().getRawData().length < 19) {
            return w207State;
        }
        double[] longitude = resolveLocations(bikeState.getLocation()[0]);
        double[] latitude = resolveLocations(bikeState.getLocation()[1]);
        w207State.setLongitudeDegree(longitude[0]);
        w207State.setLongitudeMinute(longitude[1]);
        w207State.setLatitudeDegree(latitude[0]);
        w207State.setLatitudeMinute(latitude[1]);
        // The satellite count is taken from the second signal value.
        w207State.setSatellite(bikeState.getSignal()[1]);
        w207State.setGpsState(bikeState.getGpsState());
        // 车控器状态
        BControllerState controllerState = resolveBControllerState(bikeState.getControllerState().getRawData());
        w207State.setTotalMileage(controllerState.getTotalMillage());
        w207State.setBattery(controllerState.getVoltage());
        // 系统状态
        int[] systemState = bikeState.getSystemState();
        w207State.setCharging(systemState[2] == 1);
        // 故障码
        int[] status2 = controllerState.getStatus2();
        int[] faultCode = new int[]{0,0,0,0,0,0,0,0,0};
        // The status2 bits fill the front of a nine-slot array, and any slots not filled stay 0.
        System.arraycopy(status2, 0, faultCode, 0, status2.length);
        w207State.setErrorCode(faultCode);
        // 充电次数
        w207State.setChargeCount(controllerState.getChargeCount());
        w207State.setSustained(systemState[7] == 1);
        // 车控器状态
        switch (Integer.valueOf(String.valueOf(systemState[1]) + String.valueOf(systemState[0]), 2)) {
            case 0:
                w207State.setCtrlState(2);
                break;
            case 2:
                w207State.setCtrlState(3);
                break;
            case 1:
            case 3:
            default:
                w207State.setCtrlState(1);
                break;
        }
        return w207State;
    }

    /**
     * Splits decimal degrees into whole degrees and minutes, cut to four decimals without
     * rounding. For example, 22.123456 gives 22 and 7.4073 (0.123456 × 60 = 7.40736). Because of
     * the cast and %, a negative value gives negative parts, e.g. -22.5 gives -22 and -30.0. On
     * any exception, both parts stay 0.
     */
    public static double[] resolveLocations(double location) {
        // 拆分为度与分（分保留四位小数）
        double[] locationAttr = new double[]{0, 0};
        try {
            locationAttr[0] = (int) location;
            double minutes = location % 1.0;
            minutes *= 60.0;
            String minutesStr = String.valueOf(minutes);
            int index = minutesStr.indexOf(".");
            // index + 5 keeps the dot and four digits after it. A shorter string is kept whole.
            minutesStr = minutesStr.substring(0, Math.min(index + 5, minutesStr.length()));
            locationAttr[1] = Double.parseDouble(minutesStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationAttr;
    }

    private BControllerState resolveBControllerState(Byte[] raw) {
        BControllerState bControllerState = new BControllerState();
        if (raw == null || raw.length < 19) {
            return bControllerState;
        }

        // The unboxed copy feeds the numeric fields, while the status bytes below are read from
        // the boxed array.
        byte[] box = ByteUtil.byteArrayToUnBoxed(raw);

        // 状态2
        int[] status2 = bControllerState.getStatus2();
        // Byte 0 of the controller block is not decoded. Status2 to status4 come from bytes 1 to
        // 3.
        StateUpdateHelper.byteToBitArray(raw[1], status2);
        // 状态3
        int[] status3 = bControllerState.getStatus3();
        StateUpdateHelper.byteToBitArray(raw[2], status3);
        // 状态4
        int[] status4 = bControllerState.getStatus4();
        StateUpdateHelper.byteToBitArray(raw[3], status4);
        bControllerState.setMovingEi(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(box, 4, 5)));
        // 充电次数
        byte[] chargeCount = Arrays.copyOfRange(box, 5, 7);
        // The two charge-count bytes are swapped before conversion. This field is therefore read
        // in the opposite byte order from the multi-byte mileage and voltage fields below.
        bControllerState.setChargeCount(StateUpdateHelper.byteArrayToInt(
            new byte[]{chargeCount[1], chargeCount[0]}
        ));
        // 电池电压
        bControllerState.setVoltage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(box, 7, 8)));
        // 湿度
        bControllerState.setHumidity(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(box, 8, 9)));
        // 总里程
        bControllerState.setTotalMillage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(box, 9, 13)));
        // 单次里程
        bControllerState.setSingleMillage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(box, 13, 17)));
        // 外部电压
        bControllerState.setExtVoltage(StateUpdateHelper.byteArrayToInt(Arrays.copyOfRange(box, 17, 19)));

        return bControllerState;
    }
}

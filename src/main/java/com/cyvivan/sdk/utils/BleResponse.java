/*
 * Checks a received BLE frame (type byte, payload-length byte, payload, trailing checksum byte)
 * and maps it to a BleError. Failed checks give ERR_RSP_CHECK_FAILED, a valid 0x21 frame carries a
 * status JSON built from its bytes, and any other valid frame gives ERR_OK.
 */
package com.cyvivan.sdk.utils;

import com.cyvivan.sdk.ble.model.BleError;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来处理接受到的ble消息，转换为本sdk中定义的errorCode或者返回statusjson数据
 */
public class BleResponse {

    public BleError resolveResult(byte[] code){
        //长度小于3，校验失败
        if(code == null || code.length < 3){
            return BleError.ERR_RSP_CHECK_FAILED;
        }
        // Signed byte, so lengths of 0x80 and above read as negative and are rejected. A frame
        // spans 2 header bytes, the payload and 1 checksum byte, e.g. length 6 needs 9 bytes.
        int payloadLength = code[1];
        if(payloadLength < 0 || 2 + payloadLength + 1 > code.length){
            return BleError.ERR_RSP_CHECK_FAILED;
        }
        byte[] valid = Arrays.copyOfRange(code, 0, 2 + payloadLength + 1);
        if(! verifyChecksum(valid)){
            // 校验码校验失败
            return BleError.ERR_RSP_CHECK_FAILED;
        }
        if((code[0] & 0xFF) == 0x21){ //状态上传信息
            // Status fields are read up to index 8, so at least 9 bytes are needed.
            if(valid.length < 9){
                // 状态报文长度不足
                return BleError.ERR_RSP_CHECK_FAILED;
            }
            return BleError.buildStatus(0, buildStatusJson(valid));
        }
        return BleError.ERR_OK;
    }

    /**
     * 校验码校验
     * @return
     */
    private boolean verifyChecksum(byte[] valid){
        if( valid == null || valid.length == 0 ){
            return false;
        }
        byte checksum = valid[valid.length - 1]; //此报文的checksum
        byte sum = 0x00;
        for(byte v : valid){
            sum += v;
        }
        // Byte sums wrap modulo 256, e.g. 0x21, 0x01, 0x05 with checksum 0x27 sum to 0x4E, twice
        // 0x27.
        return sum == (byte) (checksum + checksum);  //总和（含checksum）应为checksum的两倍，即其余字节之和等于checksum
    }

    private String buildStatusJson(byte[] status){
        byte gsm = status[3];
        byte defend = status[4];
        int voltageMv = bytesToInt(status, 5); //从第5位开始为voltageMv
        // Bit 0 is defense, bit 1 acc, bit 2 wheel lock and bit 3 seat lock. Each masked value
        // becomes 1 or 0 below by comparing it with a threshold under its bit, e.g. 0x04 > 0x02
        // gives 1.
        byte defense = (byte)(defend & 0x1);
        byte wheelLock = (byte) (defend & 0x04);
        byte acc = (byte) (defend & 0x02);
        byte seatLock = (byte) (defend & 0x08);

        JSONObject result = new JSONObject();
        try {
            result.put("gsm", (int)gsm);
            result.put("defend", (int)defense);
            result.put("wheelLock", wheelLock > 0x02 ? 1 : 0);
            result.put("acc", acc > 0x01 ? 1 : 0);
            result.put("seatLock", seatLock > 0x03 ? 1 : 0);
            result.put("voltageMv", voltageMv);
            return result.toString();  //直接toString(),避免client拿到后还要重新生成jsonObject
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分离出voltage
     */
    public static int bytesToInt(byte[] bytes, int index)
    {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.position(index);  //直接跳过flag的位置
        // Reads four bytes big-endian, the ByteBuffer default, and throws BufferUnderflowException
        // if fewer remain.
        return buffer.getInt();
    }
}

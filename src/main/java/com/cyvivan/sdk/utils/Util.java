/*
 * Helpers for BLE device handling: converting between a 15-character IMEI and a colon-separated
 * address string, pulling the manufacturer-specific field out of a scan record as hex, and a
 * one-dimensional Kalman filter. The filter smooths a stream of readings one call at a time and
 * keeps its estimate and covariance between calls.
 */
package com.cyvivan.sdk.utils;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Util {
    /**
     * imei字符串转mac地址，因模块需要imei作为id
     * mac地址规则：（imei）翻转存储
     *
     */
    public static String convertImeiToAddr(String imei) {
        if(TextUtils.isEmpty(imei) || imei.length() != 15 ){
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        // Walks back from the end two characters at a time, with colons after the first five
        // pairs, and stops once only the first three characters are left. For example,
        // 123456789012345 gives 45:23:01:89:67:45, and the leading 123 is not used.
        for(int i = imei.length(); i > 0; i -= 2){
            if(i > 5){
                sb.append(imei.subSequence(i - 2, i));
                sb.append(":");
            }else if( i > 3){
                sb.append(imei.subSequence(i - 2, i));
            }else{
                break;
            }
        }
        return sb.toString();
    }


    public static String convertAddrToImei(String addr){
        if(TextUtils.isEmpty(addr)){
            return "";
        }
        // Only the pair order is reversed, e.g. 45:23:01:89:67:45 becomes 456789012345, so the
        // three leading IMEI characters are not brought back.
        List<String> list = Arrays.asList(addr.split(":"));
        Collections.reverse(list);
        StringBuilder sb = new StringBuilder();
        for (String s : list){
            sb.append(s);
        }
        return sb.toString();
    }


    // 从byte[]中解析出你需要数据 -- 通过key这个标示，具体解析规则由实现场景片段， 此处为伪代码，仅供参考
    public static String parseFromBytes(byte[] scanRecord, String key){
        if(scanRecord == null){
            return null;
        }
        String result = null;
        try {
            for (int index = 0; index < scanRecord.length; ) {
                // A scan record is a run of length-type-data entries whose length byte counts the
                // type byte plus the data, hence the minus one, and a zero length ends the run.
                // Reading past the end throws, which is caught, and whatever was found so far is
                // returned.
                int length = scanRecord[index++] & 0xFF;
                if (length == 0) break; //广播扫描出错
                length = length - 1;
                int type = scanRecord[index++] & 0xFF;  //通过type判断，可以将不同内容解析出来
                if (type == 0xFF) {
                    //厂商自定义格式的解析，需要根据自己实际报文解析
                    index = length + index;
                    // 范例：
                    byte[] byte_data = copyRange(scanRecord, index - length, length);
                    result = bytesToHex(byte_data);
                    break; //break只是用做解析从开头type = 0xFF，且唯一的情况
                }
                index = length + index;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] copyRange(byte[] buffer, int start, int len){
        byte[] result = new byte[len];
        System.arraycopy(buffer, start, result, 0, len);
        return result;
    }
    //byte转hex
    private static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            // Negative bytes sign-extend, e.g. -128 gives ffffff80, which is trimmed below to 80;
            // a single digit such as 5 is padded to 05.
            String hexString = Integer.toHexString(bytes[i]);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            if (hexString.length() > 2) {
                hexString = hexString.substring(hexString.length() - 2);
            }
            result += hexString;
        }
        return result;
    }

    public static class Kalman {

        private double PredictValue;

        private double A=1;
        private double H=1;

        private double Q;
        private double R;
        private double P;
        /** Kalman增益*/
        private double kalmanGain;

        /**
         * 一階 filter：
         *          X(k|k-1) = A * X(k-1|k-1)+ B*u(k)
         * 二阶 filter：
         *          P(k|k-1) = A * P(k-1|k-1) + Q
         * 三阶： Z(k|k-1) = H * X(k|k-1)
         * 四阶： e（k）=  Z(k) -  H * Z(k|k-1)
         * 五阶： X(k|k) = X(k|k-1)+KalmanGain*e(k)
         * 六阶：
         *          p(k|k) = (1 - kalmanGain * H) * P(k|k-1）
         *
         * KalmanGain 计算得出的不断变化的增益：
         *          K(k) =(p(k|k-1) * H') / [H*p(k|k-1) * H' + R]
         *
         * @param q  过程噪声Q，P初始为10
         * @param r  测量噪声R
         * @param initValue  X
         */
        public Kalman(double q, double r, double initValue){
            this(10.0, q, r, initValue);
        }

        public Kalman(double p, double initValue){
            this(p, 9.0, 100.0, initValue);
        }

        public Kalman(double p, double q, double r, double initValue){
            this.P = p; //初始协方差
            this.Q = q; //处理噪声 P(k|k-1)前填充的Q
            this.R = r; //测量噪声
            this.PredictValue = initValue;
        }

        public double getP(){
            return P;
        }

        /**
         * Each call predicts, computes the gain and then corrects. With P=10, Q=9, R=100, estimate
         * 0 and reading 10, P becomes 19, the gain is 19/119≈0.16, the estimate becomes ≈1.6 and P
         * ends at ≈15.97.
         */
        public double KalmanFilter(double kalmanValue){
            PredictValue = A * PredictValue;
            P = A * A * P + Q;
            kalmanGain = P * H / (H * H * P + R);
            PredictValue += (kalmanValue - PredictValue) * kalmanGain;
            P = (1-kalmanGain * H) * P;
            return PredictValue;
        }
    }

}

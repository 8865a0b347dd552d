package com.obranix.moonfire.util;

public class StringUtils {

    /**
     * 判断字符串是否为空（null 或 长度为0）
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字符串转float，无法解析时返回0
     */
    public static float toFloat(String str) {
        if (isEmpty(str)) {
            return 0f;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}

/*
 * Produces single-line Base64 text, because NO_WRAP adds no newlines. Any failure is caught and
 * reported as an empty string instead of an exception.
 */
package com.obranix.moonfire.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，密钥为16位随机串，偏移量(IV)与密钥相同，结果Base64
 */
public class AESCBCUtils {

    /**
     * @param content 明文（UTF-8）
     * @param key     16位密钥
     * @return Base64密文，加密失败返回""
     */
    public static String encrypt(String content, String key) {
        try {
            // The key's UTF-8 byte length must suit AES (16, 24 or 32) and also be exactly 16 for
            // the IV, so only a 16-byte key works; any other length throws and the method returns
            // "".
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            // PKCS5 padding rounds up to whole 16-byte blocks, so 20 bytes of text become 32 bytes
            // before Base64.
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

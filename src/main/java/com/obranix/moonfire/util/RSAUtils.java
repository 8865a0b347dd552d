package com.obranix.moonfire.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（RSA/ECB/PKCS1Padding）
 */
public class RSAUtils {
    /**
     * 加密请求串中各段之间的分隔符（调用方连写两次，即各段以"||"分隔；MD5十六进制与Base64都不含'|'）
     */
    public static final String SEPARATOR = "|";

    /**
     * @param content   明文（UTF-8）
     * @param publicKey Base64编码的X.509公钥
     * @return Base64密文，加密失败返回""
     */
    public static String encrypt(String content, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

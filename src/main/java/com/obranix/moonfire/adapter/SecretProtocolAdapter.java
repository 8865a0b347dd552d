package com.obranix.moonfire.adapter;

import com.norrerix.tbitblesdk.protocol.ProtocolAdapter;

/**
 * 蓝牙加密工具: turns the ride's token from the server (a hex string) into the lock's session key.
 * A token that is not an even run of hex digits gives no key, and the lock SDK then refuses to connect.
 */
public class SecretProtocolAdapter implements ProtocolAdapter {

    @Override
    public byte[] getConnectKey(String token) {
        // Each byte takes two hex digits, so a null or odd-length token gives no key.
        if (token == null || token.length() % 2 != 0) {
            return null;
        }
        byte[] key = new byte[token.length() / 2];
        for (int i = 0; i < key.length; i++) {
            int high = Character.digit(token.charAt(2 * i), 16);
            int low = Character.digit(token.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // The high digit comes first, so "0aff" gives {0x0a, 0xff}. Character.digit accepts
            // hex letters in either case.
            key[i] = (byte) (high << 4 | low);
        }
        return key;
    }
}

/*
 * Encrypts by XOR-ing the UTF-8 bytes of a text with the key's bytes, cycling through the key, and
 * carries the result as Base64 without line breaks. decryptString undoes encryptString because XOR
 * with the same key is its own inverse.
 */
package com.ixvilin.b.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XORs the UTF-8 bytes of a text with the key's bytes, repeated, and carries the result as Base64
 * text; the same input and key always give the same text.
 */
public final class XorCodec {
    private XorCodec() {
    }

    public static String encryptString(String text, String key) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decryptString(String text, String key) {
        return new String(xor(Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            // Changes data in place, which works because both callers pass a fresh array. For
            // example, "hi" with key "ab" gives bytes 0x09 0x0B, which is Base64 "CQs=". Non-empty
            // data needs a non-empty key, since the modulo divides by the key's length.
            data[i] ^= keyBytes[i % keyBytes.length];
        }
        return data;
    }
}

/*
 * AES/ECB/PKCS5 encryption of text, returned as single-line Base64.
 */
package com.example.android_youth.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    public static String encrypt(String key, String text) {
        try {
            // The key's UTF-8 bytes are cut or zero-padded to 16, so keys differing only past byte
            // 16 act the same.
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string instead of an exception.
            return "";
        }
    }
}

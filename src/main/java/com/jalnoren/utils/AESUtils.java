/*
 * Turns text into Base64 AES cipher text and back; both public methods get a new cipher from one
 * helper, so calls share no state.
 */
package com.jalnoren.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5 padding) with a 16-character key; cipher text as Base64. */
public class AESUtils {

    public static String Encrypt(String plain, String key) throws Exception {
        // The plain text is encoded as UTF-8 bytes, and NO_WRAP keeps the Base64 output on one
        // line.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String Decrypt(String encrypted, String key) throws Exception {
        // Undoes Encrypt in reverse order. A wrong key or damaged input makes doFinal throw to the
        // caller.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key as they are, so they must number 16, 24 or 32 or
        // init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}

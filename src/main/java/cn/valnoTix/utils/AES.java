/*
 * Encrypts text with AES under a fixed key and returns the result as Base64; decode reverses the
 * steps. Every call builds a fresh Cipher through cipher(mode), so no Cipher object is shared
 * between calls.
 */
package cn.valnoTix.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the account name and password that the app keeps in preferences.
 */
public class AES {

    /**
     * The 16 UTF-8 bytes of this string make a 128-bit AES key.
     */
    private static final byte[] KEY = "cn.valnoTix.user".getBytes(StandardCharsets.UTF_8);

    public static String encode(String text) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Encryption failures become an unchecked exception, so encode never returns null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for a text that was not made by encode.
     */
    public static String decode(String text) {
        try {
            // Invalid Base64 throws IllegalArgumentException, and a wrong length or bad padding
            // throws GeneralSecurityException; both end in null.
            byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}

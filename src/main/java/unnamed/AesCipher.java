/*
 * Derives a 128-bit AES key once at class load and uses it to turn UTF-8 strings into Base64
 * ciphertext and back, with AES in ECB mode and PKCS5 padding. Both methods log any failure and
 * return null instead of throwing.
 */
package unnamed;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static SecretKeySpec KEY = null;

    static {
        try {
            byte[] keyBytes = "YOUR_AES_KEY".getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // SHA-1 yields 20 bytes, and keeping only the first 16 gives an AES-128 key.
            keyBytes = digest.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
            KEY = new SecretKeySpec(keyBytes, "AES");
        } catch (Throwable e) {
            // If key setup fails, KEY stays null, so the cipher init in decrypt and encrypt throws
            // and both methods return null.
            LogHelper.error("MobiusAd", "", e);
        }
    }

    public static String decrypt(String value) {
        String ret = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            ret = new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "UTF-8");
        } catch (Throwable e) {
            LogHelper.error("MobiusAd", "", e);
        }

        return ret;
    }

    public static String encrypt(String content) {
        String ret = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            ret = Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Throwable e) {
            LogHelper.error("MobiusAd", "", e);
        }

        return ret;
    }
}

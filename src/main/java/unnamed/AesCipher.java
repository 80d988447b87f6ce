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
            keyBytes = digest.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16);
            KEY = new SecretKeySpec(keyBytes, "AES");
        } catch (Throwable e) {
            LogHelper.error("MobiusAd", "", e);
        }
    }

    public static String decrypt(String value) {
        String ret = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(2, KEY);
            ret = new String(cipher.doFinal(Base64.decode(value, 0)), "UTF-8");
        } catch (Throwable e) {
            LogHelper.error("MobiusAd", "", e);
        }

        return ret;
    }

    public static String encrypt(String content) {
        String ret = null;

        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(1, KEY);
            ret = Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), 0);
        } catch (Throwable e) {
            LogHelper.error("MobiusAd", "", e);
        }

        return ret;
    }
}

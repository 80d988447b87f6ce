package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * Returns null instead of throwing on any failure, including a bad key or a null plaintext,
     * and logs the cause. Output is the RSA blocks joined in order.
     */
    public static byte[] encryptRsa(String plaintext, String publicKey) {

        byte[] encrypted = null;
        Cipher cipher = null;
        ByteArrayOutputStream output = null;

        try {
            PublicKey pk = generatePublicKey("RSA", publicKey);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);

            byte[] data = plaintext.getBytes("UTF-8");
            int inputLen = data.length;
            // Under PKCS#1 v1.5 padding, each chunk must fit the key length in bytes minus 11.
            int keySizeByte = ((RSAPublicKey) pk).getModulus().bitLength() / 8 - 11;

            output = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;

            // Encrypt the input block by block
            while (inputLen - offSet > 0) {
                // Example: 10 bytes with block size 4 gives chunks of 4, 4 and 2.
                if (inputLen - offSet > keySizeByte) {
                    cache = cipher.doFinal(data, offSet, keySizeByte);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }

                output.write(cache);
                // Stepping a full block past the short last chunk is harmless, because the loop
                // then stops.
                offSet += keySizeByte;
            }

            encrypted = output.toByteArray();
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Logger.d(e);
            }
        }

        return encrypted;
    }


    /**
     * Generates a public key from an encoded X.509 key string.
     *
     * @param keyGeneratorAlgorithm the algorithm to use.
     * @param publicKey             the encoded public key.
     * @return The public key.
     */
    public static PublicKey generatePublicKey(String keyGeneratorAlgorithm, String publicKey) throws NoSuchAlgorithmException, Exception {
        // The string must be Base64 of an X.509 SubjectPublicKeyInfo encoding. Decode and key
        // errors reach the caller.
        byte[] data = Base64Decoder.decode(publicKey);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
        KeyFactory fact = KeyFactory.getInstance(keyGeneratorAlgorithm);
        return fact.generatePublic(spec);
    }

}

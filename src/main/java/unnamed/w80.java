package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The upload credentials under their obfuscated name: d(accessKey, secretKey) holds a key pair,
 * h(bucket) makes an upload token for a bucket, valid for one hour. The token is
 * accessKey:sign:policy, where policy is the URL-safe Base64 of {"scope","deadline"} and sign is
 * the URL-safe Base64 HMAC-SHA1 of that policy under the secret key.
 */
public final class w80 {

    public final String accessKey;
    public final String secretKey;

    private w80(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public static w80 d(String accessKey, String secretKey) {
        return new w80(accessKey, secretKey);
    }

    public String h(String bucket) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}";
        String encodedPolicy = encode(policy.getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = encode(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
            return accessKey + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

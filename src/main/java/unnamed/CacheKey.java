/*
 * Contract for cache keys: write identity into a digest, define equality and hashing, UTF-8 for
 * text.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey
{
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(@NonNull MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}

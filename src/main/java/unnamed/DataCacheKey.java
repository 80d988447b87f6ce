/*
 * A cache key made of two keys. Both feed the digest in a fixed order, and both take part in
 * equals and hashCode, so two keys match only when source and signature each match.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A {@link CacheKey} that combines a source key with a signature.
 */
public final class DataCacheKey implements CacheKey {

    public final CacheKey sourceKey;
    public final CacheKey signature;

    public DataCacheKey(CacheKey sourceKey, CacheKey signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The order matters: source first, then signature. Swapping them gives a different digest
        // for the same pair.
        sourceKey.updateDigest(messageDigest);
        signature.updateDigest(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // Both fields are dereferenced, so a key built with a null part throws here instead of
            // comparing.
            return sourceKey.equals(other.sourceKey)
                    && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        // The usual 31-multiplier combination, which keeps hashCode consistent with equals over
        // the two parts.
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + '}';
    }
}

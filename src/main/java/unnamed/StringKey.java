/*
 * Wraps one non-null string; equality, hash and digest all come from that string alone.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A {@link CacheKey} made of one string.
 */
public final class StringKey implements CacheKey {
    public final String value;

    public StringKey(@NonNull String value) {
        // Fails at construction on null, so the later methods need no null checks.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The string's bytes in CHARSET, so keys with equal text give equal digests.
        messageDigest.update(value.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringKey && value.equals(((StringKey) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "StringKey{value=" + value + '}';
    }
}

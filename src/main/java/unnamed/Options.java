/*
 * A map from Option to value that serves as part of a cache key: equal sets compare and hash
 * alike, and each option writes its own value into the digest.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of {@link Option}s and their values; an option without a value reads as its default.
 */
public final class Options implements CacheKey {
    /**
     * Insertion order sets the order in which entries reach the digest; equals and hashCode do not
     * depend on order.
     */
    public final Map<Option<?>, Object> values = new LinkedHashMap<>();

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        // Setting an option again replaces its value but keeps its first position in the order.
        values.put(option, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey is used instead of a null check, so a stored value always wins over the
        // default from option.getValue().
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Each Option decides how its value goes into the digest; the cast is needed because the
        // map's keys are wildcard-typed.
        for (Map.Entry<Option<?>, Object> entry : values.entrySet()) {
            ((Option<Object>) entry.getKey()).update(entry.getValue(), messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Options && values.equals(((Options) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}

package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;

/**
 * Options compare and hash by key alone, so two options with the same key but different values or
 * updaters are equal.
 */
public final class Option<T> {

    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(
                @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest md) {
            // Do nothing.
        }
    };

    public final T value;
    public final String key;
    public final Updater<T> updater;
    /**
     * Filled on first getKeyBytes call. Two threads may both encode it, but each produces the same
     * bytes, so either result can be kept.
     */
    public volatile byte[] keyBytes;

    public Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.value = value;
        Preconditions.checkNotNull(updater);
        this.updater = updater;
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @Nullable T value,
            @NonNull Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    @NonNull
    public static <T> Updater<T> emptyUpdater() {
        // The unchecked cast works because the shared updater never reads its value, so one
        // instance can serve every T.
        return (Updater) EMPTY_UPDATER;
    }

    @NonNull
    public static <T> Option<T> keyOnly(@NonNull String key) {
        // Holds no value and a no-op updater, so update() leaves the digest untouched.
        return new Option<T>(key, null, Option.<T>emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> keyAndValue(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @NonNull
    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(CacheKey.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    /**
     * Key bytes are passed along with the value so the updater can write both into the digest.
     */
    public void update(@NonNull T value, @NonNull MessageDigest messageDigestToUpdate) {
        updater.update(getKeyBytes(), value, messageDigestToUpdate);
    }

    /**
     * Writes an option's key and value into a digest.
     *
     * @param <T> The type of data referenced by Keys that use this Updater.
     */
    public interface Updater<T> {

        /**
         * Update the given messageDigest with the given keyBytes and value.
         *
         * @param keyBytes            The bytes of the option's key.
         * @param value               The value specific to the given {@link Option}.
         * @param messageDigestToUpdate The MessageDigest to update.
         */
        void update(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigestToUpdate);
    }
}

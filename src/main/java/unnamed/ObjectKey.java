/*
 * A cache key for any model object, for example a resource id, built on the object's own equals,
 * hashCode and toString.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * A {@link CacheKey} wrapping any object: equality is the object's, the digest its toString().
 */
public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        // A null object is rejected with a NullPointerException here, so equals, hashCode and
        // updateDigest can use object without checking it.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // CHARSET comes from CacheKey. Two objects that print the same text feed the same bytes to
        // the digest even when they are not equal.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectKey && object.equals(((ObjectKey) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + '}';
    }
}

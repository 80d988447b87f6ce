/*
 * Identifies one decoded, transformed resource. equals and hashCode compare every field except
 * arrayPool. updateDigest feeds the same fields into a MessageDigest in a fixed order.
 * ResourceCacheGenerator builds one key per source key and resource class before it looks in the
 * disk cache.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The key of a decoded and transformed resource: the source and signature plus the size,
 * transformation, resource class and options it was made with.
 */
public final class ResourceCacheKey implements CacheKey {
    /**
     * Not part of equals, hashCode or the digest.
     */
    public final ArrayPool arrayPool;
    public final CacheKey sourceKey;
    public final CacheKey signature;
    public final int width;
    public final int height;
    @Nullable
    public final Transformation<?> transformation;
    public final Class<?> decodedResourceClass;
    public final Options options;

    public ResourceCacheKey(ArrayPool arrayPool, CacheKey sourceKey, CacheKey signature, int width, int height,
                         @Nullable Transformation<?> transformation, Class<?> decodedResourceClass, Options options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a ResourceCacheKey, null included, is unequal.
        if (o instanceof ResourceCacheKey) {
            ResourceCacheKey other = (ResourceCacheKey) o;
            // A null transformation equals only another null one.
            return height == other.height && width == other.width
                    && (transformation == null ? other.transformation == null : transformation.equals(other.transformation))
                    && decodedResourceClass.equals(other.decodedResourceClass)
                    && sourceKey.equals(other.sourceKey) && signature.equals(other.signature)
                    && options.equals(other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard fold with multiplier 31. A null transformation is skipped rather than counted,
        // which stays consistent with equals because equal keys are both null there.
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        if (transformation != null) {
            result = 31 * result + transformation.hashCode();
        }
        result = 31 * result + decodedResourceClass.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // The signature comes before the source key here, unlike in hashCode; changing the order
        // of these calls changes every digest.
        signature.updateDigest(messageDigest);
        sourceKey.updateDigest(messageDigest);
        // Width and height go in as two big-endian 4-byte ints in one 8-byte buffer; for example,
        // 100 by 50 gives 00 00 00 64 00 00 00 32.
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
        if (transformation != null) {
            transformation.updateDigest(messageDigest);
        }
        options.updateDigest(messageDigest);
        // The class name's bytes in CHARSET, the constant inherited from CacheKey, close the
        // digest.
        messageDigest.update(decodedResourceClass.getName().getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "ResourceCacheKey{sourceKey=" + sourceKey + ", signature=" + signature + ", width=" + width
                + ", height=" + height + ", decodedResourceClass=" + decodedResourceClass
                + ", transformation=" + transformation + ", options=" + options + '}';
    }
}

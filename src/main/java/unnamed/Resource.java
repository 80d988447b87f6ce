/*
 * Generic over the value type Z; getResourceClass returns Z's class at runtime, which erasure
 * would otherwise hide.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * A loaded value with its size in bytes; recycle() gives it back once no one uses it.
 */
public interface Resource<Z> {

    @NonNull
    Class<Z> getResourceClass();

    @NonNull
    Z get();

    int getSize();

    void recycle();
}

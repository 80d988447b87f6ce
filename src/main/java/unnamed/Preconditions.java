/*
 * Static guards that throw on bad input: IllegalArgumentException for a false expression or an
 * empty string or collection, and NullPointerException for null.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Collection;

/**
 * Argument checks; each returns its argument so that it can be assigned in place.
 */
public final class Preconditions {

    public static void checkArgument(boolean expression, @NonNull String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T arg) {
        return checkNotNull(arg, "Argument must not be null");
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T arg, @NonNull String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        // Returning the argument lets a constructor check and assign in one step, as ObjectKey
        // does.
        return arg;
    }

    @NonNull
    public static String checkNotEmpty(@Nullable String string) {
        // TextUtils.isEmpty is true for both null and "", so one check covers both, while a string
        // of spaces passes.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }

    @NonNull
    public static <T extends Collection<Y>, Y> T checkNotEmpty(@NonNull T collection) {
        // A null collection is not checked separately; it fails with a NullPointerException at
        // isEmpty().
        if (collection.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        return collection;
    }
}

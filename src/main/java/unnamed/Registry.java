/*
 * Only a holder for the registry exceptions, with no members of its own.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * The errors of the component registries.
 */
public final class Registry {

    /**
     * No {@link ModelLoader} is registered for a model and data class.
     */
    public static class MissingModelLoaderException extends RuntimeException {
        public MissingModelLoaderException(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            // An unchecked exception whose message names both classes, for example "...model:
            // class java.lang.String and data: interface java.io.InputStream".
            super("Failed to find any ModelLoaders for model: " + modelClass + " and data: " + dataClass);
        }
    }
}

package unnamed;

/**
 * An app's module of settings and components for the image loader; the app has none of its own.
 */
public abstract class ImageLoaderModule {
}

package unnamed;

/**
 * Holds options built by ImageLoadOptionsBuilder. enabled is final and defaults to true.
 */
public class ImageLoadOptions {
    public final boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public ImageLoadOptions(ImageLoadOptionsBuilder builder) {
        this.enabled = ImageLoadOptionsBuilder.getEnabled(builder);
        ImageLoadOptionsBuilder.getCount(builder);
    }

    public static final class ImageLoadOptionsBuilder {
        public boolean enabled = true;
        /**
         * These defaults apply when build() is called without setters. count has no setter.
         */
        public int count = 1;

        public final ImageLoadOptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public static boolean getEnabled(ImageLoadOptionsBuilder builder) {
            return builder.enabled;
        }

        public static int getCount(ImageLoadOptionsBuilder builder) {
            return builder.count;
        }

        public final ImageLoadOptions build() {
            return new ImageLoadOptions(this);
        }
    }
}

/*
 * Immutable playback options built from a Builder; only muted is kept, read once at construction.
 */
package unnamed;

/**
 * Holds options built by Builder. muted is final and defaults to true.
 */
public class VideoPlayOptions {
    public final boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public VideoPlayOptions(Builder builder) {
        // Copied at construction, so calling setMuted on the same builder later does not change
        // options already built.
        this.muted = Builder.getMuted(builder);
        Builder.getCount(builder);
    }

    public static final class Builder {
        public boolean muted = true;
        /**
         * These defaults apply when build() is called without setters. count has no setter.
         */
        public int count = 1;

        public final Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * Static readers of the builder's fields, used by the VideoPlayOptions constructor.
         */
        public static boolean getMuted(Builder builder) {
            return builder.muted;
        }

        public static int getCount(Builder builder) {
            return builder.count;
        }

        public final VideoPlayOptions build() {
            return new VideoPlayOptions(this);
        }
    }
}

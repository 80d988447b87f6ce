package unnamed;

/**
 * Options of decoding a frame from a video.
 */
public final class VideoDecoderOptions {
    /**
     * The time in microseconds of the frame to decode; -1 (the default) means any frame the
     * decoder picks, which is what a thumbnail is.
     */
    public static final Option<Long> FRAME_OPTION =
            Option.keyAndValue("com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame", -1L);
}

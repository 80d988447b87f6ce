/*
 * Declares two GIF decoding options: a decode format that defaults to BitmapConfig.defaultConfig,
 * and an animation switch that leaves animation on by default.
 */
package unnamed;

public final class GifOptions {
    public static final Option<BitmapConfig> DECODE_FORMAT =
            Option.keyAndValue(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                     BitmapConfig.defaultConfig);

    public static final Option<Boolean> DISABLE_ANIMATION =
            Option.keyAndValue("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}

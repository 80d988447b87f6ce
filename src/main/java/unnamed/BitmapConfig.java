/*
 * Bitmap config choices; the deprecated hardware-disallowing option is the default.
 */
package unnamed;

public enum BitmapConfig {
    PREFER_ARGB_8888,
    @Deprecated
    PREFER_ARGB_8888_DISALLOW_HARDWARE,
    PREFER_RGB_565;


    public static final BitmapConfig defaultConfig = PREFER_ARGB_8888_DISALLOW_HARDWARE;
}

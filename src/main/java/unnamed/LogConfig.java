/*
 * Holds the player's log-upload and crash settings as static strings. Builds each player's
 * User-Agent string from the decoder type, the package name and optional extra text.
 */
package unnamed;

import android.content.Context;

/**
 * Log settings of the native player: where it uploads its log and crash records (unset by
 * default), and the user agent it sends.
 */
public class LogConfig {
    public static String logReportUrl = "";
    public static String logReportParam = "";
    public static String crashRecordPath = "";

    public String mExtraInfo = "";

    public void setExtraInfo(String extraInfo) {
        // Null becomes an empty string, so buildUserAgent can check the length without testing for
        // null.
        mExtraInfo = extraInfo == null ? "" : extraInfo;
    }

    /**
     * Decoder type 1 is software (ffmpeg), 2 hardware (mediacodec). Example:
     * "ImgoMediaPlayer for Android 3.7.7 20200211 ffmpeg com.game.strategy".
     */
    public String buildUserAgent(Context context, int decoderType) {
        // Any decoder type other than 2, such as 0 or 1, yields the ffmpeg token.
        String ua = "ImgoMediaPlayer for Android 3.7.7 20200211 " + (decoderType == 2 ? "mediacodec" : "ffmpeg");
        if (context != null) {
            ua += " " + context.getPackageName();
        }
        if (mExtraInfo.length() > 0) {
            ua += " " + mExtraInfo;
        }
        return ua;
    }
}

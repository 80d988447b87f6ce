package unnamed;

/** One-line log under another name; see {@link LogUtil}. */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String msg) {
        LogUtil.info("LogUtils", msg);
    }
}

/*
 * Fixed error codes 1001 to 1011 with Chinese messages, shared as constants, plus a public
 * constructor for any other code.
 */
package unnamed;

/**
 * Error codes handed to the ad listeners. The message is read as getMessage(), message or msg.
 */
public class AdErrorCode {
    public static final AdErrorCode ERROR_NOACTIVITY = new AdErrorCode(1001, "activity为空或已销毁");
    public static final AdErrorCode ERROR_NOAD = new AdErrorCode(1002, "没有广告");
    public static final AdErrorCode ERROR_SOURCE_UNSUPPORT = new AdErrorCode(1003, "不支持的广告源");
    public static final AdErrorCode ERROR_VIDEO_ERR = new AdErrorCode(1004, "视频播放错误");
    public static final AdErrorCode ERROR_RENDER_ERR = new AdErrorCode(1005, "广告渲染错误");
    public static final AdErrorCode ERROR_MAIN_THREAD_ERR = new AdErrorCode(1006, "必须在主线程调用");
    public static final AdErrorCode ERROR_TIMEOUT = new AdErrorCode(1007, "请求超时");
    public static final AdErrorCode ERROR_LOAD_ERR = new AdErrorCode(1008, "广告加载失败");
    public static final AdErrorCode ERROR_INIT_ERR = new AdErrorCode(1009, "SDK未初始化");
    public static final AdErrorCode ERROR_AD_EXPIRED = new AdErrorCode(1010, "广告已过期");
    public static final AdErrorCode ERROR_AD_CONTAINER_NULL = new AdErrorCode(1011, "广告容器为空");

    /**
     * equals is not overridden, so two errors compare equal only when they are the same object. A
     * constant matches itself, but new AdErrorCode(1007, ...) does not equal ERROR_TIMEOUT.
     */
    public final int code;
    public final String message;
    /**
     * Always the same string as message, so callers reading either field or getMessage() get
     * identical text.
     */
    public final String msg;

    /**
     * No checks are made: a code that clashes with a constant's and a null message are both
     * accepted.
     */
    public AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
        this.msg = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For example, ERROR_TIMEOUT prints as 1007 followed by a space and its message; a null
        // message prints as "null".
        return code + " " + message;
    }
}

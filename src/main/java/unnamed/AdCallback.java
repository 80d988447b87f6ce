/*
 * Load outcome of one platform ad. The two onLoadFailed overloads take either an AdErrorCode or
 * the failing source's name, index and message.
 */
package unnamed;

/**
 * Load result of one platform ad, handed by AdLoader to the platform adapters.
 */
public interface AdCallback {
    void onLoaded();

    void onError(AdErrorCode errorCode);

    void onLoadFailed(AdErrorCode errorCode);

    /**
     * 广告源返回的错误
     *
     * @param source 广告源名字
     * @param index  广告源序号
     * @param msg    错误码和描述
     */
    void onLoadFailed(String source, int index, String msg);
}

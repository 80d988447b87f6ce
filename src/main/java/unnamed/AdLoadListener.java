package unnamed;

/**
 * Callbacks for one ad's material preparation, errors, display, clicks and close.
 */
public interface AdLoadListener
{
    /**
     * 素材准备成功
     */
    void onDataReady(Object tag);

    /**
     * 素材准备失败
     *
     * @param error 错误
     */
    void onDataFailed(Object tag, AdErrorCode error);

    /**
     * 错误
     *
     * @param adErrorCode 错误码
     */
    void onError(AdErrorCode adErrorCode);

    /**
     * 广告显示
     */
    void onAdShow();

    /**
     * 广告点击
     */
    void onAdClicked();

    /**
     * 广告关闭
     */
    void onAdClosed(Object tag);

}

package unnamed;

/**
 * What AdLoader reports to the agent that asked for a placement's source.
 */
public interface AdLoadCallback {
    /**
     * 广告源配置已返回，由代理创建并加载平台广告
     */
    void onDataReady(AdResult adResult, AdCallback callback);

    /**
     * 平台广告加载成功
     */
    void onReady();

    void onError(AdErrorCode errorCode);
}

/*
 * A load ends in one of three ways: an error code, a failure reported by a source with its ecpm
 * and message, or the loaded items.
 */
package unnamed;

import java.util.List;

/**
 * Load results of a native express adapter (NativeExpressAd.params).
 */
public interface NativeExpressLoadCallback {
    void onError(AdErrorCode errorCode);

    /**
     * 广告源返回的错误
     */
    void onLoadFailed(String source, int ecpm, String msg);

    void onAdsLoaded(List<RecycledViewItem> items);
}

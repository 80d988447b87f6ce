/*
 * Declares the native ad callbacks: load results or errors, clicks, shows, closes and render
 * failures.
 */
package unnamed;

import java.util.List;

/**
 * Callbacks of KleinNativeExpressAd.
 */
public interface NativeAdListener {
    void onError(AdErrorCode errorCode);

    void onAdsLoaded(List<NativeAd> list);

    void onAdClicked();

    void onAdShow();

    void onAdClosed(NativeAd nativeAd);

    void onRenderFail(NativeAd nativeAd, AdErrorCode errorCode);
}

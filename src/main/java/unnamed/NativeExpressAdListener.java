package unnamed;

import com.welvovio.mobius.api.ad.MobiusNativeExpressAdView;

/**
 * Callbacks for a Mobius native express ad. Each callback receives the view it concerns, and
 * onAdFailed also gets the error code and message.
 */
public interface NativeExpressAdListener {
  /**
   * onAdLoaded 广告加载回调
   *
   * @param mobiusNativeExpressAdView 加载成功的广告View
   */
  void onAdLoaded(MobiusNativeExpressAdView mobiusNativeExpressAdView);

  /**
   * onAdClicked 用户点击广告回调
   *
   * @param mobiusNativeExpressAdView 被用户点击的广告 View
   */
  void onAdClicked(MobiusNativeExpressAdView mobiusNativeExpressAdView);

  /**
   * onAdClosed 关闭广告的回调
   *
   * @param mobiusNativeExpressAdView 被关闭的广告 View
   */
  void onAdClosed(MobiusNativeExpressAdView mobiusNativeExpressAdView);

  /**
   * onAdShow 广告曝光成功回调
   *
   * @param mobiusNativeExpressAdView 被曝光的广告 View
   */
  void onAdShow(MobiusNativeExpressAdView mobiusNativeExpressAdView);

  /**
   * onAdFailed 当广告物料加载失败时会调这个方法
   *
   * @param mobiusNativeExpressAdView 广告View
   * @param code 广告加载错误的错误码
   * @param msg 广告加载错误的描述信息
   */
  void onAdFailed(MobiusNativeExpressAdView mobiusNativeExpressAdView, int code, String msg);
}

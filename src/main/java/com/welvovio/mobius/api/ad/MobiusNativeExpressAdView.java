/*
 * An express ad view that relays its own callbacks to two optional listeners, each guarded against
 * null. Content clicks, the close button, being shown and the image load result go to
 * expressListener. Video state changes and errors go to mediaListener. Events that arrive before a
 * listener is set are dropped, because nothing is queued.
 */
package com.welvovio.mobius.api.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welvovio.mobius.api.NativeExpressAdView;

import unnamed.ExtractResult;
import unnamed.MobiusNativeAdLoader;
import unnamed.NativeExpressAdListener;
import unnamed.SizeHolder;

public class MobiusNativeExpressAdView extends NativeExpressAdView {

  /**
   * Both listeners are public and may be set directly or through the setters; either may stay
   * null.
   */
  public MobiusNativeAdLoader.NativeExpressAdListener expressListener;
  public NativeExpressAdListener mediaListener;


  public MobiusNativeExpressAdView(@NonNull Context context) {
    // Passes null for both the result and the size holder, so this view starts with no ad data.
    super(context, null, null);
  }

  public MobiusNativeExpressAdView(@NonNull Context context, ExtractResult result, SizeHolder holder) {
    super(context, result, holder);
  }

  @Override
  public void render() {
    super.render();
  }

  @Override
  public void onContentClicked() {
    if (expressListener != null) {
      expressListener.onAdClicked(this);
    }
  }

  @Override
  public void onCloseClicked() {
    if (expressListener != null) {
      expressListener.onAdClosed(this);
    }
  }

  @Override
  public void onAdShown() {
    if (expressListener != null) {
      expressListener.onAdExposed(this);
    }
  }

  @Override
  public void onImageLoadFailed() {
    if (expressListener != null) {
      expressListener.onAdFailed(this);
    }
  }

  public void setNativeExpressADListener(MobiusNativeAdLoader.NativeExpressAdListener listener) {
    this.expressListener = listener;
  }

  public void setNativeExpressMediaListener(NativeExpressAdListener listener) {
    this.mediaListener = listener;
  }

  @Override
  public void onImageLoaded() {
    if (expressListener != null) {
      expressListener.onAdLoaded(this);
    }
  }

  @Override
  public void onVideoCompleted() {
    if (mediaListener != null) {
      mediaListener.onAdShow(this);
    }
  }

  /**
   * Passes the error code and message through unchanged.
   */
  @Override
  public void onAdError(int adErrorCode, String msg) {
    if (mediaListener != null) {
      mediaListener.onAdFailed(this, adErrorCode, msg);
    }
  }

  @Override
  public void onVideoLoading() {
    if (mediaListener != null) {
      mediaListener.onAdLoaded(this);
    }
  }

  @Override
  public void onVideoPaused() {
    if (mediaListener != null) {
      mediaListener.onAdClosed(this);
    }
  }

  @Override
  public void onVideoResumed() {
    if (mediaListener != null) {
      mediaListener.onAdClicked(this);
    }
  }

  @Override
  public void release() {
    super.release();
  }
}

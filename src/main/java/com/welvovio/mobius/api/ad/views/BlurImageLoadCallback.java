/*
 * Receives an image fetch result and acts only on an OK status, posting a BlurBitmapTask to the
 * main thread so the decode and view update happen there. Any other status leaves the background
 * view unchanged without logging.
 */
package com.welvovio.mobius.api.ad.views;

import android.widget.ImageView;

import unnamed.HttpResponse;
import unnamed.LogHelper;
import unnamed.MainThreadExecutor;
import unnamed.ResponseCallback;

public class BlurImageLoadCallback implements ResponseCallback {

    public final ImageView view;

    public BlurImageLoadCallback(MobiusFullscreenVideoActivity activity, ImageView imageView) {

        this.view = imageView;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (HttpResponse.ResponseStatus.OK == response.getStatus()) {
            try {

                // If posting throws, the error is only logged at verbose level and the view keeps
                // its current image.
                MainThreadExecutor.getInstance().post(new BlurBitmapTask(this, response));
            } catch (Throwable t) {
                LogHelper.verbose("MobiusAd", "加载图片错误", t);
            }
        }
    }
}

/*
 * Decodes a fetched response body into a bitmap and shows it blurred in the requesting callback's
 * image view. BlurImageLoadCallback posts it to the main thread once a fetch succeeds.
 */
package com.welvovio.mobius.api.ad.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import unnamed.BitmapBlur;
import unnamed.HttpResponse;

public class BlurBitmapTask implements Runnable {

    public final HttpResponse response;
    public final BlurImageLoadCallback callback;

    public BlurBitmapTask(BlurImageLoadCallback callback, HttpResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        byte[] bytes = response.getBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        callback.view.setImageBitmap(BitmapBlur.blur(bitmap, 30));
    }
}

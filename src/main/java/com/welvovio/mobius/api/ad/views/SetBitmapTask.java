/*
 * Runs on the main thread after a successful fetch. It decodes the whole response body with
 * BitmapFactory and sets the bitmap, without blur, on the view held by the ImageLoadCallback.
 */
package com.welvovio.mobius.api.ad.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import unnamed.HttpResponse;

public class SetBitmapTask implements Runnable {

    public final HttpResponse response;
    public final ImageLoadCallback callback;

    public SetBitmapTask(ImageLoadCallback callback, HttpResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        byte[] bytes = response.getBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        callback.view.setImageBitmap(bitmap);
    }
}

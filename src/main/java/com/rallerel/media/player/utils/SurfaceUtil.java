/*
 * Creates a Surface over a SurfaceTexture and releases one, each passing null through instead of
 * throwing.
 */
package com.rallerel.media.player.utils;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class SurfaceUtil {

    public static Surface create(SurfaceTexture texture) {
        return texture == null ? null : new Surface(texture);
    }

    public static void release(Surface surface) {
        if (surface != null) {
            surface.release();
        }
    }
}

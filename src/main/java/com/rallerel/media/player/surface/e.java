package com.rallerel.media.player.surface;

import android.content.Context;

import com.rallerel.media.player.MgtvPlayerListener;

import unnamed.SurfaceRenderer;

/**
 * The texture render view (type 2) under the name VideoRenderManager uses.
 */
public class e extends TextureRenderView {

    public e(Context context, boolean useFilter, MgtvPlayerListener.OnWarningListener listener, SurfaceRenderer.InfoListener filterListener) {
        super(context, useFilter, listener, filterListener);
    }
}

package com.rallerel.media.player.surface;

import android.content.Context;

import com.rallerel.media.player.MgtvPlayerListener;

import unnamed.SurfaceRenderer;

/**
 * The surface render view (type 1) under the name VideoRenderManager uses.
 */
public class d extends SurfaceRenderView {

    public d(Context context, boolean useFilter, MgtvPlayerListener.OnWarningListener listener, SurfaceRenderer.InfoListener filterListener) {
        super(context, useFilter, listener, filterListener);
    }
}

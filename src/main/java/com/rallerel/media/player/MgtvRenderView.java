/*
 * Adds no state to VideoRenderManager: the constructor forwards its arguments unchanged, and the
 * two methods only give getRenderType and resetFilter the names the view calls.
 */
package com.rallerel.media.player;

import android.content.Context;

import unnamed.FilterRenderer;
import unnamed.VideoRenderManager;

/**
 * The video view's render-view owner: VideoRenderManager under the name and calls the video view
 * uses.
 */
public class MgtvRenderView extends VideoRenderManager {

    /**
     * Arguments reach the superclass in the same order, so their meaning is whatever
     * VideoRenderManager gives them.
     */
    public MgtvRenderView(Context context, int renderType, boolean hardwareEnabled, MgtvPlayerListener.OnWarningListener warningListener, FilterRenderer.InfoCallback renderInfoListener) {
        super(context, renderType, hardwareEnabled, warningListener, renderInfoListener);
    }

    public int getRenderViewType() {
        return getRenderType();
    }

    /**
     * Run on every release and reset of the player: the renderer starts over with the next
     * source.
     */
    public void reset() {
        resetFilter();
    }
}

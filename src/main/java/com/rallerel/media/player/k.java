package com.rallerel.media.player;

import android.content.Context;

/**
 * The letterbox frame view under the name VideoRenderManager uses.
 */
public class k extends LetterboxView {

    public k(Context context) {
        super(context);
    }
}

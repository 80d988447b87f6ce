package com.rallerel.media.widget.debug;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.rallerel.media.widget.MgtvVideoView;

/**
 * Stand-in for the debug panel: a plain text overlay showing the video view's state, position
 * and speed when it is drawn.
 */
public class DebugPanel extends TextView {
    public MgtvVideoView videoView;

    public DebugPanel(Context context, MgtvVideoView videoView) {
        super(context);
        this.videoView = videoView;
        setTextColor(Color.GREEN);
        setBackgroundColor(0x80000000);
        update();
    }

    public void update() {
        setText("state:" + videoView.getCurrentStatus() + " pos:" + videoView.getCurrentPosition() + "/" + videoView.getDuration()
                + " speed:" + videoView.getDLSpeedFormat() + " " + videoView.getPlayerVersion());
    }
}

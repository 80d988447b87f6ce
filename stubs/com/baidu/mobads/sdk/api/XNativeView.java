// Stand-in for the Baidu ad SDK: a native video view; j() pauses and f() stops its video.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {
    public boolean playing;
    public boolean stopped;

    public XNativeView(Context context) {
        super(context);
    }

    public void play() {
        playing = true;
        stopped = false;
    }

    public void j() {
        playing = false;
    }

    public void f() {
        playing = false;
        stopped = true;
    }
}

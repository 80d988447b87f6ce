// Stand-in for the Baidu ad SDK's internals: the window-event relay of an ad view.
package com.baidu.mobads.sdk.internal;

import android.view.KeyEvent;

public class bz {
    public interface a {
        void a(int width, int height);

        void onAttachedToWindow();

        void onDetachedFromWindow();

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onWindowFocusChanged(boolean hasWindowFocus);

        void onWindowVisibilityChanged(int visibility);
    }
}

// Stand-in for the Baidu ad SDK: a banner ad view and its controller, which keeps the view's
// window state (resumed, focused, visible) and handles back to close it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public static class Controller {
        public boolean resumed;
        public boolean focused;
        public int visibility = View.GONE;
        public int layouts;

        public void m() {
            resumed = true;
        }

        public void n() {
            resumed = false;
        }

        public boolean d(int keyCode, KeyEvent event) {
            return resumed && keyCode == KeyEvent.KEYCODE_BACK;
        }

        public void c(boolean hasFocus) {
            focused = hasFocus;
        }

        public void f(int visibility) {
            this.visibility = visibility;
        }
    }

    private final Controller controller = new Controller();

    public AdView(Context context) {
        super(context);
    }

    public static Controller a(AdView view) {
        return view.controller;
    }

    public static void b(AdView view) {
        view.controller.layouts++;
        view.requestLayout();
    }
}

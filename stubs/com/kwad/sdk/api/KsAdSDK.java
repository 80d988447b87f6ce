// Stand-in for the Kuaishou (KS) ad SDK: init keeps the context and settings; the load manager
// loads placeholder ads.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsAdSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /**
     * Always returns true and never checks appId or appKey, while the real SDK's init returns
     * whether initialisation succeeded.
     */
    public static boolean init(Context appContext, SdkConfig sdkConfig) {
        context = appContext;
        config = sdkConfig;
        return true;
    }

    public static Context getContext() {
        return context;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static TextView placeholder(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}

// Stand-in for the GDT (Tencent ad network) SDK: a banner view that loads a placeholder for any
// placement id (an empty id gets onNoAD), reports exposure when it is attached and click when
// clicked. setRefresh is kept; this stand-in loads once.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.Placeholder;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refresh;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public int getRefresh() {
        return refresh;
    }

    public void loadAD() {
        Placeholder.MAIN.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "placement id is empty"));
                return;
            }
            removeAllViews();
            addView(Placeholder.view(getContext(), "GDT banner " + posId, Color.rgb(0, 150, 80)));
            loaded = true;
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}

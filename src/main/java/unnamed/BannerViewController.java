/*
 * Renders banner ads from ExtractResult data in the container through MobiusAdRenderer and
 * forwards its click, show and error events to the banner listener. setAdData posts to the main
 * thread, removes the last root layout, and shows the new ad with exposed reset. renderView adds a
 * close label at the top end of the root layout. Pressing it removes the refresh task from
 * MobiusEventBus, removes the banner and reports the close.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RelativeLayout;

/**
 * Shows the banner's current ad in its container, with a close button; a new ad replaces the old.
 * Closing removes the banner and stops its refresh.
 */
public class BannerViewController extends MobiusAdRenderer {
    public int refreshInterval;
    public MobiusBannerListener bannerListener;
    public Runnable refreshRunnable;

    public BannerViewController(Context context, ViewGroup container, int refreshInterval, final MobiusBannerListener listener, Runnable refreshRunnable) {
        // The anonymous listener maps renderer events onto the banner listener. Close is not one
        // of them; the close button sends it instead.
        super(false, context, container, new MobiusAdListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdError(int code, String msg) {
                listener.onError(code, msg);
            }
        });
        this.refreshInterval = refreshInterval;
        this.bannerListener = listener;
        this.refreshRunnable = refreshRunnable;
    }

    public void setAdData(final ExtractResult ad) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null) {
                    container.removeView(rootLayout);
                }
                // Cleared so the next ad is treated as not yet exposed.
                exposed = false;
                show(ad);
            }
        });
    }

    @Override
    public void renderView() {
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setBackgroundColor(0x80000000);
        close.setTextColor(0xFFFFFFFF);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootLayout.addView(close, params);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh task is removed first so it stops.
                MobiusEventBus.getInstance().remove(refreshRunnable);
                container.removeView(rootLayout);
                bannerListener.onAdClosed();
            }
        });
    }
}

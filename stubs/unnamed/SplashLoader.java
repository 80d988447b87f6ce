// Stand-in for the Baidu ad SDK (renamed type): a splash that fails for an empty placement id and
// otherwise loads; show puts a placeholder in the container (shown, clicked when tapped), dismissed
// after the splash time.
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashLoader {
    public static final long SHOW_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final String placeId;
    private final AdRequestConfig config;
    private final SplashAdCallback listener;

    public SplashLoader(Activity activity, String placeId, AdRequestConfig config, SplashAdCallback listener) {
        this.activity = activity;
        this.placeId = placeId;
        this.config = config;
        this.listener = listener;
    }

    public void load() {
        if (placeId == null || placeId.isEmpty()) {
            MAIN.post(() -> listener.onAdFailed("placeId is empty"));
        } else {
            MAIN.post(listener::onAdLoaded);
        }
    }

    public void show(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("BD splash " + placeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 60, 220));
        container.removeAllViews();
        view.setOnClickListener(v -> listener.onAdClick());
        container.addView(view);
        listener.onAdShow();
        MAIN.postDelayed(listener::onAdDismissed, SHOW_MS);
    }
}

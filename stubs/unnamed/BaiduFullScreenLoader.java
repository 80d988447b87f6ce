// Stand-in for the Baidu ad SDK (renamed type): a full-screen video. An empty placement id fails;
// otherwise load reports loaded and show plays a placeholder over the activity: show, click (when
// clicked), then after the video time complete and close.
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaiduFullScreenLoader {
    public static final long VIDEO_MS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BaiduFullScreenListener {
        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onAdClose();
    }

    private final Activity activity;
    private final String placeId;
    private final BaiduFullScreenListener listener;
    private final boolean useSurfaceView;

    public BaiduFullScreenLoader(Activity activity, String placeId, BaiduFullScreenListener listener, boolean useSurfaceView) {
        this.activity = activity;
        this.placeId = placeId;
        this.listener = listener;
        this.useSurfaceView = useSurfaceView;
    }

    public void load() {
        MAIN.post(() -> {
            if (placeId == null || placeId.isEmpty()) {
                listener.onAdFailed("placeId is empty");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        final TextView view = new TextView(activity);
        view.setText("BD video " + placeId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(20, 40, 160));
        view.setOnClickListener(v -> listener.onAdClick());
        root.addView(view);
        listener.onAdShow();
        MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            root.removeView(view);
            listener.onAdClose();
        }, VIDEO_MS);
    }
}

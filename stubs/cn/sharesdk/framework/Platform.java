package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a ShareSDK share platform: share() sends nothing out; it records the params in
 * {@link ShareSDK#shared} and reports to the listener on the main thread, onComplete when the
 * params hold what the platform needs, else onError naming the missing param.
 */
public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;

    public abstract String getName();

    /** The name of the first param this platform needs that the share lacks, or null. */
    protected abstract String missing(ShareParams params);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        params.platform = getName();
        ShareSDK.shared.add(params);
        final String missing = missing(params);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(() -> {
            if (missing == null) {
                l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            } else {
                l.onError(this, ACTION_SHARE, new IllegalArgumentException(getName() + ": no " + missing));
            }
        });
    }

    /** What a share sends, by param name. */
    public static class ShareParams {
        public final Map<String, Object> values = new TreeMap<>();
        public String platform;

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}

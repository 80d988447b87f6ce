// Stand-in for the Baidu ad SDK (renamed type): a feed ad request; it loads nothing but fails an
// empty placement through the load-error listener.
package unnamed;

import android.content.Context;

public class FeedAdRequest {
    public final Context context;
    public String placementId;
    public final String type;
    public final boolean template;
    public final int viewWidth;
    public FeedAdLoader.LoadErrorListener loadErrorListener;
    public FeedAdLoader.FeedEventListener eventListener;
    public boolean videoMuted;
    public String sourceUrl;
    public AdRequestConfig config;

    public FeedAdRequest(Context context, String placementId, String type, boolean template, int viewWidth) {
        this.context = context;
        this.placementId = placementId;
        this.type = type;
        this.template = template;
        this.viewWidth = viewWidth;
    }

    public void setLoadErrorListener(FeedAdLoader.LoadErrorListener listener) {
        this.loadErrorListener = listener;
    }

    public void setEventListener(FeedAdLoader.FeedEventListener listener) {
        this.eventListener = listener;
    }

    public void setVideoMuted(boolean muted) {
        this.videoMuted = muted;
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    public void setAdRequestConfig(AdRequestConfig config) {
        this.config = config;
    }

    public void load() {
        if ((placementId == null || placementId.isEmpty()) && loadErrorListener != null) {
            loadErrorListener.onError(-1, "placement id is empty");
        }
    }
}

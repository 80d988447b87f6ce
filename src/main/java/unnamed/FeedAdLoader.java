/*
 * Wraps a FeedAdRequest for one feed ad placement. The constructors attach the load error listener
 * to the request, and the setters forward the event listener and mute flag when a request exists.
 * loadAd copies the stored placementId into the request as its source URL, applies a request
 * config and then starts the load. setPlacementId changes only the field, so it takes effect at
 * the next loadAd.
 */
package unnamed;

import android.content.Context;

public class FeedAdLoader {
    public FeedAdRequest feedRequest;
    public String placementId;

    /**
     * The request must be non-null, since the error listener is set on it at once. placementId
     * stays null, so loadAd sends a null source URL unless setPlacementId is called first.
     */
    public FeedAdLoader(Context context, LoadErrorListener listener, FeedAdRequest feedAdRequest) {
        this.feedRequest = feedAdRequest;
        this.feedRequest.setLoadErrorListener(listener);
    }

    public FeedAdLoader(Context context, String placementId, LoadErrorListener loadErrorListener,
            boolean productNativeTemplate, int viewWidth) {
        // The ad type is fixed to "feed". This placementId goes into the request and the field.
        this(context, loadErrorListener,
                new FeedAdRequest(context, placementId, "feed",
                        productNativeTemplate, viewWidth));
        this.placementId = placementId;
    }

    public void setEventListener(FeedEventListener eventListener) {
        if (this.feedRequest != null) {
            this.feedRequest.setEventListener(eventListener);
        }
    }

    public void setVideoMuted(boolean isVideoMuted) {
        if (this.feedRequest != null) {
            this.feedRequest.setVideoMuted(isVideoMuted);
        }
    }

    public void loadAd(AdRequestConfig adRequestConfig) {
        if (adRequestConfig == null) {
            // A null config is replaced by one built from an unconfigured builder.
            adRequestConfig = new AdRequestConfig.AdRequestConfigBuilder().build();
        }

        if (this.feedRequest != null) {
            // The source URL is the placementId field, from the constructor or setPlacementId.
            this.feedRequest.setSourceUrl(this.placementId);
        }

        this.feedRequest.setAdRequestConfig(adRequestConfig);
        this.feedRequest.load();
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public interface FeedEventListener {
    }

    public interface LoadErrorListener {
        void onError(int code, String message);
    }
}

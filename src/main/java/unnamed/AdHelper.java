/*
 * Fires an ad's tracking requests. After init() registers the helper on MobiusEventBus, every
 * AdEvent reaches onEvent, which keeps only events of its own AdItem. For each event it picks the
 * URLs for the event type, builds a TrackingInfo (or a VideoEventReporter for video events) from
 * the press data, click id and play state, fills the macros and sends each URL through send().
 */
package unnamed;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends the tracking URLs of one ad: listens on MobiusEventBus for its AdItem's events, fills the URL
 * macros (TrackingInfo, VideoEventReporter for the video events) and calls each URL.
 */
public class AdHelper {
    public final AdItem item;

    public AdHelper(AdItem item) {
        this.item = item;
    }

    public void init() {
        MobiusEventBus.getInstance().register(this);
    }

    /**
     * ASYNC runs the handler on a thread other than the poster's, so the blocking HTTP calls in
     * send() do not stall the code that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(AdEvent event) {
        // An identity check: every registered helper receives every AdEvent, and only the helper
        // holding this same AdItem handles it.
        if (event.item != item) {
            return;
        }
        AdData ad = item.getAdModel();
        List<TrackingPayload> urls;
        // -1 marks a non-video event; a video event sets one of the TrackingPayload video
        // constants instead, and filterTrackUrls picks its URLs below.
        int videoType = -1;
        switch (event.type) {
            case SHOW: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.SHOW, ad); break;
            case CLICK: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.CLICK, ad); break;
            case DL_OPEN: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.DEEPLINK_SUCCESS, ad); break;
            case DL_FAIL: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.DEEPLINK_FAIL, ad); break;
            case DOWNLOAD: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.DOWNLOAD, ad); break;
            case DOWNLOADED: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.DOWNLOADED, ad); break;
            case INSTALL: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.INSTALL, ad); break;
            case INSTALLED: urls = TrackingInfo.getTrackUrls(TrackingInfo.TrackEventType.INSTALLED, ad); break;
            case VIDEO_PLAY: videoType = TrackingPayload.TRACK_VIDEO_PLAY; urls = null; break;
            case VIDEO_PLAY_25_PERCENT: videoType = TrackingPayload.TRACK_VIDEO_PLAY_25_PERCENT; urls = null; break;
            case VIDEO_PLAY_50_PERCENT: videoType = TrackingPayload.TRACK_VIDEO_PLAY_50_PERCENT; urls = null; break;
            case VIDEO_PLAY_75_PERCENT: videoType = TrackingPayload.TRACK_VIDEO_PLAY_75_PERCENT; urls = null; break;
            case VIDEO_COMPLETION: videoType = TrackingPayload.TRACK_VIDEO_COMPLETION; urls = null; break;
            case VIDEO_LOADED_SUCCESS: videoType = TrackingPayload.TRACK_VIDEO_LOADED_SUCCESS; urls = null; break;
            // Every remaining event type lands here and is tracked with TRACK_VIDEO_LOADED_FAIL.
            default: videoType = TrackingPayload.TRACK_VIDEO_LOADED_FAIL; urls = null; break;
        }
        if (videoType != -1) {
            urls = TrackingInfo.filterTrackUrls(videoType, ad);
        }
        // A null list ends the event with no request sent.
        if (urls == null) {
            return;
        }
        // One timestamp serves all URLs of the event, so every request reports the same time.
        long now = System.currentTimeMillis();
        AdExtraInfo touch = item.getExtraInfo();
        ClickResponse click = AdItem.getClickResponseFrom(item);
        String clickId = click != null && click.getData() != null ? click.getData().getClickId() : null;
        AdPlayState state = item.getPlayState();
        for (TrackingPayload url : urls) {
            TrackingInfo info;
            if (videoType != -1) {
                // Without a play state, the video macros get 0 for the total, the elapsed time and
                // the end state.
                int total = state != null ? state.totalSeconds : 0;
                int elapsed = state != null ? state.elapsedSeconds : 0;
                // the ad plays once (a second show is refused), so the play type is always "first play"
                info = new VideoEventReporter(null, url, now, now, now, clickId, LoadState.STARTED,
                        total, elapsed, elapsed, state != null ? state.endState : 0, 1);
            } else {
                // Without recorded touch data, the down and up times fall back to now.
                info = new TrackingInfo(null, url, now, touch != null ? touch.downTime : now,
                        touch != null ? touch.upTime : now, clickId, LoadState.STARTED);
            }
            if (touch != null) {
                info.downX = touch.downX;
                info.downY = touch.downY;
                info.upX = touch.upX;
                info.upY = touch.upY;
            }
            // URLs are sent one after another on this same thread; a failed one is only logged,
            // and the loop goes on.
            send(info.fillMacros());
        }
    }

    /**
     * Blocks on the network for up to 10 seconds to connect and 10 to read, so it must run off the
     * main thread; a failure is only logged.
     */
    public static void send(TrackingInfo info) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The method match ignores case; any method other than post keeps HttpURLConnection's
            // default GET with no body.
            if ("post".equalsIgnoreCase(info.trackUrl.getMethod())) {
                String type = info.trackUrl.getContentType();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type != null ? type : "application/json");
                OutputStream out = conn.getOutputStream();
                String content = info.trackUrl.getContent();
                // A null content still sends a POST, with an empty body.
                out.write((content != null ? content : "").getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // getResponseCode() is what sends the request and waits for the status; the response
            // body is never read.
            LogHelper.verbose("MobiusAd", "track " + conn.getResponseCode() + " " + info.getUrl());
        } catch (Exception e) {
            LogHelper.error("MobiusAd", "track failed " + info.getUrl(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

/*
 * Describes one tracking request for an ad event and fills the placeholders in its first URL and
 * its body. getTrackUrls() picks an ad's payloads of the matching type and splits them into
 * single-URL copies. A TrackingInfo built around one of these records timestamps, touch
 * coordinates and a click id, and fillMacros() rewrites the payload in place.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrackingInfo {
    public enum TrackEventType {
        SHOW,
        CLICK,
        DOWNLOAD,
        DOWNLOADED,
        INSTALL,
        INSTALLED,
        STARTED,
        DEEPLINK_FAIL,
        DEEPLINK_SUCCESS
    }

    public LoadState actionType;
    public long timestamp;
    public long eventTimeStart;
    public long eventTimeEnd;
    public String clickId;

    // 浮点数 (保留3位小数)
    public double downX, downY;
    public double upX, upY;
    public TrackingPayload trackUrl;

    public TrackingInfo(TrackEventType eventType, TrackingPayload url, long timestamp, long eventTimeStart, long eventTimeEnd, LoadState actionType) {
        this.trackUrl = url;
        this.timestamp = timestamp;
        this.eventTimeStart = eventTimeStart;
        this.eventTimeEnd = eventTimeEnd;
        this.actionType = actionType;
    }

    public TrackingInfo(TrackEventType eventType, TrackingPayload url, long timestamp, long eventTimeStart, long eventTimeEnd, String clickId, LoadState actionType) {
        this(eventType, url, timestamp, eventTimeStart, eventTimeEnd, actionType);
        this.clickId = clickId;
    }

    public String getUrl() {
        // Assumes the payload holds at least one URL; only the first URL is read or rewritten.
        return trackUrl.urls.get(0);
    }

    public TrackingInfo fillMacros() {
        // Spatial macros are replaced before time macros, in both the URL and the optional content
        // body.
        trackUrl.urls.set(0, replaceSpatialMacros(trackUrl.urls.get(0)));
        if (trackUrl.content != null){
            trackUrl.content = replaceSpatialMacros(trackUrl.content);
        }
        trackUrl.urls.set(0, replaceTimeMacros(trackUrl.urls.get(0)));
        if (trackUrl.content != null){
            trackUrl.content = replaceTimeMacros(trackUrl.content);
        }
        // 针对trackUrl添加act参数
        String originUrl = trackUrl.urls.get(0);
        if (!TextUtils.isEmpty(originUrl)) {
            // Only URLs under the fixed tracking host prefix get the act parameter, which is the
            // action's enum name, e.g. a constant named X appends "&act=X".
            if (originUrl.startsWith("https://api.adnetwork.example/")) {
                String url = originUrl + "&act=" + actionType.name();
                trackUrl.urls.set(0, url);
            }
        }
        return this;
    }

    public String replaceSpatialMacros(String url) {
        // Coordinates use three decimals in a US locale, e.g. 12.3456 becomes "12.346" with a dot
        // separator; the offset macros take the up coordinates, and a null click id becomes
        // "null".
        return url.replace("__DOWN_X__", String.format(Locale.US, "%.3f", downX))
                .replace("__DOWN_Y__", String.format(Locale.US, "%.3f", downY))
                .replace("__UP_X__", String.format(Locale.US, "%.3f", upX))
                .replace("__UP_Y__", String.format(Locale.US, "%.3f", upY))
                .replace("__OFFSET_X__", String.format(Locale.US, "%.3f", upX))
                .replace("__OFFSET_Y__", String.format(Locale.US, "%.3f", upY))
                .replace("__CLICK_ID__", String.format("%s", clickId));
    }

    public String replaceTimeMacros(String url) {
        // Times are written as plain decimal integers.
        url = url.replace("__TS__", "" + timestamp);

        return url.replace("__EVENT_TIME_START__", String.format("%d", eventTimeStart))
                .replace("__EVENT_TIME_END__", String.format("%d", eventTimeEnd));
    }

    public static List<TrackingPayload> getTrackUrls(TrackEventType eventType, AdData ad) {
        int type = -1;
        // Each event type maps to its payload type constant; type stays -1 only if no case
        // matches.
        switch (eventType) {
            case SHOW:
                type = TrackingPayload.TRACK_SHOW;
                break;
            case CLICK:
                type = TrackingPayload.TRACK_CLICK;
                break;
            case DOWNLOAD:
                type = TrackingPayload.TRACK_DOWNLOAD;
                break;
            case DOWNLOADED:
                type = TrackingPayload.TRACK_DOWNLOADED;
                break;
            case INSTALL:
                type = TrackingPayload.TRACK_INSTALL;
                break;
            case INSTALLED:
                type = TrackingPayload.TRACK_INSTALLED;
                break;
            case STARTED:
                type = TrackingPayload.TRACK_STARTED;
                break;
            case DEEPLINK_FAIL:
                type = TrackingPayload.TRACK_DEEPLINK_FAIL;
                break;
            case DEEPLINK_SUCCESS:
                type = TrackingPayload.TRACK_DEEPLINK_SUCCESS;
                break;
        }
        return filterTrackUrls(type, ad);
    }

    public static List<TrackingPayload> filterTrackUrls(int type, AdData ad) {
        // A type of -1, or an ad without tracking payloads, gives null; a type with no matching
        // payloads gives an empty list.
        if (type == -1) {
            return null;
        }

        if (ad.trackUrls == null) {
            return null;
        }
        List<TrackingPayload> trackUrls = new ArrayList<>();
        for (TrackingPayload url : ad.trackUrls) {
            if (url.type == type) {
                if (url.urls != null && url.urls.size() > 0) {
                    // A payload with N URLs becomes N copies that share its type, method, content
                    // type and content, each with a one-item URL list, e.g. a SHOW payload with
                    // two URLs yields two entries, in order.
                    for (String trackUrl : url.urls) {
                        TrackingPayload trackingUrl = new TrackingPayload();
                        trackingUrl.type = url.type;
                        trackingUrl.method = url.method;
                        trackingUrl.contentType = url.contentType;
                        trackingUrl.content = url.content;
                        List<String> urls = new ArrayList<>();
                        urls.add(trackUrl);
                        // A fresh list for each copy keeps fillMacros() from altering the ad's
                        // original URL list.
                        trackingUrl.urls = urls;
                        trackUrls.add(trackingUrl);
                    }
                }
            }
        }
        return trackUrls;
    }
}

/*
 * Gson-mapped tracking payload holding a content string, an integer track code, target URLs, a
 * content type and a method name, plus integer constants for track codes.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackingPayload {
    @SerializedName("content")
    public String content;

    @SerializedName("trackType")
    public int type;

    @SerializedName("urls")
    public List<String> urls;

    @SerializedName("contentType")
    public String contentType;

    @SerializedName("method")
    public String method;

    /**
     * Codes fall in numeric blocks: 1 to 7 for show, click, download, install and start; 16 and 17
     * for deep-link outcome; 31 to 35 for video progress; and 39 and 40 for video loading.
     */
    public static int TRACK_SHOW = 1;
    public static int TRACK_CLICK = 2;
    public static int TRACK_DOWNLOAD = 3;
    public static int TRACK_DOWNLOADED = 4;
    public static int TRACK_INSTALL = 5;
    public static int TRACK_INSTALLED = 6;
    public static int TRACK_STARTED = 7;

    public static int TRACK_DEEPLINK_FAIL = 16;
    public static int TRACK_DEEPLINK_SUCCESS = 17;

    public static int TRACK_VIDEO_PLAY = 31;
    public static int TRACK_VIDEO_PLAY_25_PERCENT = 32;
    public static int TRACK_VIDEO_PLAY_50_PERCENT = 33;
    public static int TRACK_VIDEO_PLAY_75_PERCENT = 34;
    public static int TRACK_VIDEO_COMPLETION = 35;

    public static int TRACK_VIDEO_LOADED_SUCCESS = 39;
    public static int TRACK_VIDEO_LOADED_FAIL = 40;

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getType() {
        return type;
    }

    public List<String> getUrls() {
        return urls;
    }
}

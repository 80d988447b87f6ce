package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps fields through their SerializedName keys, so Java fields can be renamed freely but
 * changing an annotation value changes the JSON format; the type field travels as trackType.
 */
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
     * These constants are not final, so they are not compile-time constants, cannot be switch case
     * labels and can be reassigned at runtime.
     */
    public static int TRACK_TYPE_1 = 1;
    public static int TRACK_TYPE_2 = 2;
    public static int TRACK_TYPE_3 = 3;
    public static int TRACK_TYPE_4 = 4;
    public static int TRACK_TYPE_5 = 5;
    public static int TRACK_TYPE_6 = 6;
    public static int TRACK_TYPE_7 = 7;

    public static int TRACK_TYPE_16 = 16;
    public static int TRACK_TYPE_17 = 17;

    public static int TRACK_TYPE_31 = 31;
    public static int TRACK_TYPE_32 = 32;
    public static int TRACK_TYPE_33 = 33;
    public static int TRACK_TYPE_34 = 34;
    public static int TRACK_TYPE_35 = 35;

    public static int TRACK_TYPE_39 = 39;
    public static int TRACK_TYPE_40 = 40;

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

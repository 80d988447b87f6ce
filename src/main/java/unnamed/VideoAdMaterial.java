/*
 * Holds one video ad's material as read by Gson: sizes, durations, video and image URLs, end HTML,
 * button text and flags.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped material fields. Boxed types keep absent JSON keys as null rather than 0 or false,
 * so callers must check them before unboxing.
 */
public class VideoAdMaterial {
    /**
     * Each SerializedName must match the JSON key exactly, including the capital A in clickAble.
     */
    @SerializedName("height")
    public Integer height;

    @SerializedName("size")
    public Integer size;

    @SerializedName("skipSeconds")
    public Integer skipSeconds;

    @SerializedName("vc")
    public IntListPayload vc;

    @SerializedName("videoDuration")
    public Integer videoDuration;

    @SerializedName("endHtml")
    public String endHtml;

    @SerializedName("buttonText")
    public String buttonText;

    @SerializedName("width")
    public Integer width;

    @SerializedName("autoLanding")
    public Boolean autoLanding;

    @SerializedName("videoUrl")
    public String videoUrl;

    /**
     * Both image lists stay null when their key is absent, so check them before reading an
     * element.
     */
    @SerializedName("coverImgUrl")
    public List<String> coverImgUrl;

    @SerializedName("prefetch")
    public Boolean prefetch;

    @SerializedName("clickAble")
    public Boolean clickAble;

    @SerializedName("endImgUrl")
    public List<String> endImgUrl;
}

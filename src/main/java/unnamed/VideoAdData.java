/*
 * Video ad creative that Gson reads from JSON keys matching the field names. It is Serializable,
 * so it can be passed whole through Java serialization. The implicit no-argument constructor runs
 * the field initializers, so when the JSON leaves out a flag, that flag stays false.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoAdData implements Serializable {

    @SerializedName("coverUrls")
    public List<String> coverUrls;
    @SerializedName("endHtml")
    public String endHtml;
    @SerializedName("endImgUrls")
    public List<String> endImgUrls;
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("buttonText")
    public String buttonText;
    /**
     * This is a plain int, so it reads as 0 when the key is missing.
     */
    @SerializedName("videoDuration")
    public int videoDuration;

    @SerializedName("autoLanding")
    public boolean autoLanding = false;
    @SerializedName("prefetch")
    public boolean prefetch = false;
    @SerializedName("clickAble")
    public boolean clickAble = false;


    /**
     * Only some fields have getters; videoDuration, prefetch and clickAble are read through their
     * public fields.
     */
    public String getButtonText() {
        return buttonText;
    }

    public List<String> getCoverUrls() {
        return coverUrls;
    }

    public String getEndHtml() {
        return endHtml;
    }

    public List<String> getEndImgUrls() {
        return endImgUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAutoLanding() {
        return autoLanding;
    }
}

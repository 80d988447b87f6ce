/*
 * Gson model of a click reply: the JSON keys ret and data fill the fields, and data's clickid and
 * dstlink fill ClickInfo; a missing key leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClickResponse {
    @SerializedName("ret")
    public Integer ret;
    @SerializedName("data")
    public ClickInfo data;

    public ClickInfo getData() {
        return data;
    }

    public Integer getRet() {
        return ret;
    }

    public static class ClickInfo {
        @SerializedName("clickid")
        public String clickId;
        @SerializedName("dstlink")
        public String dstlink;

        public String getClickId() {
            return clickId;
        }

        public String getDstlink() {
            return dstlink;
        }
    }
}

/*
 * Gson fills ret and data.dstlink from the answer by their serialized names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The click answer: ret 0 is success, data.dstlink the url the click leads to.
 */
public class AdResponse {
    @SerializedName("ret")
    public Integer ret;
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("dstlink")
        public String dstlink;
    }
}

/*
 * Plain data holder for a slot id, width and height, with Gson reading the same-named JSON keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdSlotInfo {
    @SerializedName("slotId")
    public String slotId;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
}

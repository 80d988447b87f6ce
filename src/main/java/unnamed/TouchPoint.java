/*
 * Touch coordinate read and written by Gson under the JSON keys px and py.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TouchPoint {
    @SerializedName("px")
    public float px;

    @SerializedName("py")
    public float py;
}

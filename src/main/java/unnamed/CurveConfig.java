/*
 * Gson model with a type value and two points, read from the keys sType, p1x, p1y, p2x and p2y.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 由两个点的坐标和类型组成的配置
 */
public class CurveConfig {
    @SerializedName("sType")
    public int sType;
    @SerializedName("p1x")
    public float p1x;
    @SerializedName("p1y")
    public float p1y;
    @SerializedName("p2x")
    public float p2x;
    @SerializedName("p2y")
    public float p2y;
}

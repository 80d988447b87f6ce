/*
 * Gson model of request data, with a copy constructor that duplicates every field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RequestInfo {
    @SerializedName("appId")
    public String appId;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("appVersionCode")
    public int appVersionCode;

    @SerializedName("gpsType")
    public String gpsType;

    /**
     * Boxed types let a missing coordinate stay null rather than 0.
     */
    @SerializedName("lng")
    public Double lng;

    @SerializedName("lat")
    public Double lat;

    @SerializedName("hasD")
    public Boolean hasD;

    @SerializedName("cost")
    public Integer cost;

    public RequestInfo() {

    }

    /**
     * Copies field by field; the boxed and String values are immutable, so changes to the copy do
     * not reach the source. A null argument throws.
     */
    public RequestInfo(RequestInfo info) {
        this.appId = info.appId;

        this.appVersion = info.appVersion;

        this.appVersionCode = info.appVersionCode;

        this.gpsType = info.gpsType;

        this.lng = info.lng;

        this.lat = info.lat;

        this.hasD = info.hasD;

        this.cost = info.cost;
    }
}

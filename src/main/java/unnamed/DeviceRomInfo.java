/*
 * Describes the device and its ROM for Gson serialization. Each field maps to the JSON key named
 * in its SerializedName annotation, and here every key matches its field name. Number fields stay
 * 0 and string fields stay null until they are set. By default Gson leaves null fields out, so a
 * string that is never set does not appear in the JSON at all.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DeviceRomInfo {
    @SerializedName("os")
    public String os;
    @SerializedName("osVersion")
    public String osVersion;
    @SerializedName("screenWidth")
    public int screenWidth;
    @SerializedName("screenHeight")
    public int screenHeight;
    @SerializedName("model")
    public String model;
    @SerializedName("ppi")
    public int ppi;
    @SerializedName("mac")
    public String mac;
    @SerializedName("imei")
    public String imei;
    @SerializedName("imsi")
    public String imsi;
    @SerializedName("net")
    public String net;
    @SerializedName("density")
    public float density;
    @SerializedName("dpi")
    public int dpi;
    @SerializedName("orientation")
    public int orientation;
    @SerializedName("language")
    public String language;
    @SerializedName("oaid")
    public String oaid;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("sysCompilingTime")
    public String sysCompilingTime;
    @SerializedName("romVersion")
    public String romVersion;
    @SerializedName("extra")
    public String extra;
}

/*
 * Plain holder for device and app-store facts, filled through its setters or its fields and then
 * turned into JSON by Gson. Every field is public, so a setter and a direct assignment have the
 * same effect. Nothing here validates, derives or converts a value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Device snapshot serialized with Gson. The SerializedName values are the wire keys, so changing
 * an annotation changes the payload. Unset numbers serialize as 0, and null strings are omitted by
 * Gson's default.
 */
public class DeviceAppStoreInfo {
    @SerializedName("appStoreVersion")
    public int appStoreVersion;
    /**
     * A long; this class fixes no unit for it.
     */
    @SerializedName("elapseTime")
    public long elapseTime;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("dpi")
    public int dpi;
    /**
     * mac, imei, imsi and oaid are plain strings stored as given, and their format is never
     * checked here.
     */
    @SerializedName("mac")
    public String mac;
    @SerializedName("imei")
    public String imei;
    /**
     * An int whose encoding this class does not fix.
     */
    @SerializedName("orientation")
    public int orientation;
    @SerializedName("imsi")
    public String imsi;
    @SerializedName("oaid")
    public String oaid;

    /**
     * ppi sits beside dpi as a separate int, and nothing here derives one from the other.
     */
    @SerializedName("ppi")
    public int ppi;
    @SerializedName("language")
    public String language;
    /**
     * Height and width are set one at a time, and nothing links them to orientation.
     */
    @SerializedName("screenHeight")
    public int screenHeight;
    @SerializedName("screenWidth")
    public int screenWidth;
    @SerializedName("model")
    public String model;
    /**
     * A free-form network label; this class fixes no set of allowed values.
     */
    @SerializedName("net")
    public String net;
    @SerializedName("os")
    public String os;
    @SerializedName("osVersion")
    public String osVersion;
    /**
     * systemV is separate from osVersion, and nothing here relates the two.
     */
    @SerializedName("systemV")
    public String systemV;
    @SerializedName("vendor")
    public String vendor;

    /**
     * The setters only assign and return void, so they cannot be chained.
     */
    public void setAppStoreVersion(int appStoreVersion) {
        this.appStoreVersion = appStoreVersion;
    }

    public void setElapseTime(long elapseTime) {
        this.elapseTime = elapseTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setPpi(int ppi) {
        this.ppi = ppi;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOaid(String oaid){
        this.oaid = oaid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSystemV(String systemV) {
        this.systemV = systemV;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}

/*
 * A data holder for one network entry of the media config, read only through its getters.
 */
package unnamed;

/**
 * One network in the klein media config: its name (adx) and the app's ids on it.
 */
public class AdxSlot {
    public String adx;
    public String appId;
    public String appKey;
    /**
     * 1 表示仅WiFi下直接下载
     */
    public int flag;
    /**
     * 下载模式/缓存大小
     */
    public int size;
    /**
     * 下载前是否需要确认
     */
    public Boolean enabled;

    public String getAdx() {
        return adx;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getFlag() {
        return flag;
    }

    public int getSize() {
        return size;
    }

    /**
     * Boxed, so it is null when the config leaves it out; unboxing it without a check throws.
     */
    public Boolean getEnabled() {
        return enabled;
    }
}

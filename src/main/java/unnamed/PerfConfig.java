/*
 * Gson model for the perf config JSON; each field's SerializedName matches its JSON key.
 * FlowLimitUtil reads open, dailyMaxMB, costPerWvKB, sdkMode, devices and downloadInWifi.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerfConfig {
    @SerializedName("devices")
    public List<DeviceConfig> devices; // 设备信息

    @SerializedName("open")
    public int open; // perf开关

    /**
     * Megabytes; FlowLimitUtil converts it to bytes and caps it at 20 MB.
     */
    @SerializedName("dailyMaxMB")
    public int dailyMaxMB; // 单日逻辑增量容量限制

    /**
     * Gson builds through the implicit no-arg constructor, so this -1 stays when the key is
     * missing, and tryConsumeFlow then refuses.
     */
    @SerializedName("costPerWvKB")
    public int costPerWvKB = -1; // 单次wv消耗流量

    /**
     * Boxed, so a missing key gives null; FlowLimitUtil unboxes it for the & 7 test.
     */
    @SerializedName("sdkMode")
    public Integer sdkMode; // sdk运转模式

    @SerializedName("slotConfigs")
    public List<AdSlotInfo> slotConfigs; // 广告位信息

    @SerializedName("minInterval")
    public Integer minInterval; // 切页请求间隔最小值

    @SerializedName("endTime")
    public long endTime; // 配置截止时间

    /**
     * FlowLimitUtil treats only 1 as allowing the download branch to return false.
     */
    @SerializedName("downloadInWifi")
    public Integer downloadInWifi; // wifi才下载

    @SerializedName("eventTrackRetry")
    public Integer eventTrackRetry; // event 事件上报重试次数

    @SerializedName("closeSlots")
    public List<ExtraInfo> closeSlots;
}

/*
 * Limits SDK network work on mobile data. Today's byte usage and download count are kept in
 * SharedPreferences, each paired with a date key and reset when the stored date is not today.
 * isPerfAllowed and tryConsumeFlow check usage against a daily cap, and tryConsumeFlow also
 * records the cost. tryConsumeDownload counts downloads per slot against a daily limit. Wi-Fi
 * bypasses the flow cap. Both consume methods lock on FlowLimitUtil.class.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

public class FlowLimitUtil {

    public static boolean isPerfAllowed(Context context, PerfSettings config) {
        if (!config.enabled) {
            return false;
        }

        PerfConfig perfConfig = config.perfConfig;

        // Only the value 1 switches perf on.
        if (perfConfig.open != 1) { // 开关关闭
            return false;
        }

        try {
            // On Wi-Fi, usage is never checked. If the check throws, the error is logged and the
            // usage check below still runs.
            if (CheckUtils.isWifiConnected(context)) {
                return true;
            }
        } catch (Throwable e) {
            LogUtil.logWithLevel(1, "isNxPerfOpen throw exception = " + e.getMessage());
        }

        // 每日上限，最多 20 MB
        long dailyMaxMB = perfConfig.dailyMaxMB * 1024L * 1024;
        // The cap is the configured MB in bytes, but never above 20971520. For example, dailyMaxMB
        // 5 gives 5242880, and dailyMaxMB 50 is capped at 20971520. The 1024L keeps the
        // multiplication in long.
        if (getTodayFlowUsage(context) >= Math.min(dailyMaxMB, 20971520)) {
            return false;
        }

        return true;
    }

    // 判断config是否过期
    public static boolean isDeviceConfigExpired(PerfConfig perfConfig) {
        // The config counts as expired unless the mode matches, at least one device exists and the
        // first device's age is under expireIn.
        boolean result = true;

        // the mode sits in the low three bits
        if ((perfConfig.sdkMode & 7) == SdkInfo.mode) {
            if (perfConfig.devices.size() > 0) {
                DeviceConfig deviceConfig = perfConfig.devices.get(0);
                // configTs is measured against System.currentTimeMillis, so expireIn is compared
                // as milliseconds.
                if (System.currentTimeMillis() - deviceConfig.configTs < deviceConfig.expireIn) {
                    result = false;
                }
            }
        }

        return result;
    }

    public static boolean isPerfConfigCacheValid(Context context) {
        // A missing key gives null, which the empty check treats as no cache.
        String configString = SpHelper.get(context).prefs.getString("perf.config", null);
        if (TextUtils.isEmpty(configString)) {
            return false;
        }

        boolean isCacheValid = false;
        try {
            PerfConfig perfConfig = new Gson().fromJson(configString, PerfConfig.class);
            // A null sdkMode or devices throws on unboxing or size(); the catch below logs it and
            // the cache counts as invalid.
            isCacheValid = !isDeviceConfigExpired(perfConfig);
        } catch (Throwable e) {
            LogUtil.logWithLevel(0, FlowLimitUtil.class, "device config cache check failed", e);
        }

        return isCacheValid;
    }

    public static int getTodayFlowUsage(Context context) {
        // Local date as text, compared as a whole string with the stored date.
        String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        String lastCountDate = SpHelper.get(context).prefs.getString("flow.stats.date", "");
        // Same day: returns the stored usage. Any other date, or none, resets usage to 0 under
        // today's date, so even this read can write.
        if (!TextUtils.isEmpty(lastCountDate) && lastCountDate.equals(today)) {
            return SpHelper.get(context).prefs.getInt("flow.usage", 0);
        } else {
            SpHelper.get(context).put("flow.stats.date", today);
            SpHelper.get(context).put("flow.usage", 0);
            // commit writes synchronously, so the reset is stored before the method returns.
            SpHelper.get(context).editor.commit();
            return 0;
        }
    }

    /**
     * static synchronized locks FlowLimitUtil.class, the same lock tryConsumeDownload takes, so
     * the check and the add happen as one step.
     */
    public static synchronized boolean tryConsumeFlow(Context context) {
        PerfSettings perfSettings = SdkContext.getInstance().perfSettings;
        if (perfSettings == null || !SdkContext.getInstance().perfSettings.enabled) {
            return false;
        }

        PerfConfig perfConfig = SdkContext.getInstance().perfSettings.perfConfig;
        if (perfConfig == null) {
            return false;
        }

        // -1 is PerfConfig's default when the JSON has no cost, and it refuses the load.
        if (perfConfig.costPerWvKB == -1) {
            return false;
        }

        if (CheckUtils.isWifiConnected(context)) {
            return true;
        }

        // Cost in bytes, for example 512 KB gives 524288.
        int flowUsage = perfConfig.costPerWvKB * 1024;

        // 每日上限，最多 20 MB
        long dailyMaxMB = perfConfig.dailyMaxMB * 1024L * 1024;
        // The check includes this load's cost. For example, usage 20500000 plus 524288 is
        // 21024288, which reaches the cap, so nothing is recorded and false is returned.
        if (getTodayFlowUsage(context) + flowUsage >= Math.min(dailyMaxMB, 20971520)) {
            return false;
        } else {
            addFlowUsage(context, flowUsage);
            return true;
        }
    }

    public static boolean tryConsumeDownload(String slot, int index) {
        synchronized (FlowLimitUtil.class) {
            // Off Wi-Fi the result is true at once, before any per-slot counting.
            if (!CheckUtils.isWifiConnected(SdkContext.getInstance().getApplication())) {
                return true;
            }

            AdContext item = null;
            SourceRegistry sourceRegistry = SourceRegistry.getInstance();
            if (sourceRegistry.sources.containsKey(slot)) {
                List<?> sourceList = (List<?>) sourceRegistry.sources.get(slot);
                // An index outside the slot's list leaves item null and skips the per-slot limit.
                if (sourceList != null && index < sourceList.size() && index >= 0) {
                    item = (AdContext) sourceList.get(index);
                }
            }
            if (item != null && item.config != null && item.config.dailyDownloadLimit != null) {
                int downloadMax = item.config.dailyDownloadLimit;
                Application application = SdkContext.getInstance().getApplication();

                String today = DateFormat.format("yyyy-MM-dd", new Date()).toString();
                String lastCountDate = SpHelper.get(application).prefs.getString("download.stats.date", "");

                int downloadCount = 0;
                // A new day resets the stored count to 0 before it is compared.
                if (TextUtils.isEmpty(lastCountDate) || !lastCountDate.equals(today)) {
                    SpHelper.get(application).put("download.stats.date", today);
                    SpHelper.get(application).put("download.count", 0);
                    SpHelper.get(application).editor.commit();
                } else {
                    downloadCount = SpHelper.get(application).prefs.getInt("download.count", 0);
                }

                // Under the limit, the count is increased and false is returned. For example,
                // limit 3 and count 2 stores 3; count 3 falls through to the downloadInWifi check.
                if (downloadCount < downloadMax) {
                    Application currentApplication = SdkContext.getInstance().getApplication();
                    SpHelper.get(currentApplication).put("download.count", downloadCount + 1);
                    SpHelper.get(currentApplication).editor.commit();
                    return false;
                }
            }

            PerfSettings perfSettings = SdkContext.getInstance().perfSettings;
            boolean downloadForbid = true;
            // Only downloadInWifi equal to 1 makes the result false; a null or missing config
            // leaves it true.
            if (perfSettings != null && perfSettings.perfConfig != null && perfSettings.perfConfig.downloadInWifi != null && perfSettings.perfConfig.downloadInWifi == 1) {
                downloadForbid = false;
            }

            return downloadForbid;
        }
    }

    /**
     * Not synchronized by itself; tryConsumeFlow calls it under the class lock. It rereads usage,
     * so a date change resets the count before the add.
     */
    public static void addFlowUsage(Context context, int flowUsage) {
        int todayFlowUsage = getTodayFlowUsage(context) + flowUsage;
        SpHelper.get(context).put("flow.usage", todayFlowUsage);
        SpHelper.get(context).editor.commit();
    }
}

/*
 * Process-wide singleton that starts the configured ad networks and reports which of them came up.
 * init prepares device ids, the optional OAID service and the common request parameters. It starts
 * adapters at once from a media config saved earlier, then asks the server for a fresh one. A good
 * reply is saved and starts the adapters only if initAdapters has not run yet; otherwise it only
 * refreshes delay and mode. initAdapters walks the config's slots, initializes one network per
 * slot and sets that network's ready flag, which isAdxReady reads.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.welvovio.adklein.am.adapter.AggrAmSdk;
import com.welvovio.adklein.hw.adapter.AggrHwSdk;
import com.welvovio.adklein.mg.adapter.AggrMgSDk;
import com.welvovio.adklein.sm.adapter.AggrSmSdk;

import java.lang.ref.WeakReference;

public class AdKleinManager {
    public static AdKleinManager instance;
    /**
     * Held weakly so the manager does not keep the caller's context alive; getApplication returns
     * it only when init received an Application.
     */
    public WeakReference<Context> appContext;
    /**
     * Set by the first init call that finds it null; later calls keep that config and ignore their
     * own argument.
     */
    public AdKleinConfig config;
    public MediaConfig mediaConfig;
    /**
     * initStarted turns true as soon as initAdapters runs, even on an empty config; initDone is
     * set when it ends; started is set at the top of init, before any step that can fail.
     */
    public boolean initStarted;
    public boolean initDone;
    public boolean started;
    /**
     * delay is taken from the config's getWidth and mode from its getMaxCount; until a config is
     * applied they stay 0 and -1.
     */
    public int delay;
    public int mode;

    /**
     * Each flag turns true only after its network's init call returns without throwing, and
     * nothing resets it to false.
     */
    public boolean csjReady;
    public boolean gdtReady;
    public boolean mobiusReady;
    public boolean ksReady;
    public boolean baiduReady;
    public boolean admobReady;
    public boolean smaatoReady;
    public boolean magniteReady;
    public boolean huaweiReady;
    public boolean mimoReady;

    public AdKleinManager() {
        appContext = null;
        mediaConfig = null;
        initStarted = false;
        initDone = false;
        started = false;
        delay = 0;
        mode = -1;

        csjReady = false;
        gdtReady = false;
        mobiusReady = false;
        ksReady = false;
        baiduReady = false;
        admobReady = false;
        smaatoReady = false;
        magniteReady = false;
        huaweiReady = false;
        mimoReady = false;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AdKleinManager getInstance() {
        if (instance == null) {
            instance = new AdKleinManager();
        }
        return instance;
    }

    public Application getApplication() {
        // Returns null before init, after the context is collected, or when init was given an
        // Activity or another non-Application context.
        if (appContext != null && appContext.get() != null && appContext.get() instanceof Application) {
            return (Application) appContext.get();
        }
        return null;
    }

    public void init(Context context, AdKleinConfig adConfig, InitCallback initCallback) {
        try {
            started = true;
            if (config == null) {
                config = adConfig;
            }
            // With no config stored and a null argument this throws; the outer catch logs it and
            // every later step of init is skipped.
            String channel = config.getChannel();
            appContext = new WeakReference<>(context);
            DeviceIdProvider.getInstance().init(context);

            // 初始化oaid服务
            try {
                // OAID failures are caught here on their own, so they do not stop the remaining
                // init steps.
                if (config.isOaidEnabled()) {
                    OaidHelper.init(context);
                }
            } catch (Throwable t) {
                AdLogger.error("AdKleinSDK", "初始化oaid失败:", t.getMessage());
            }

            RequestParams.initUserAgent(context);
            RequestParams.putCommonParams(context, channel);

            //读取已保存的媒体配置
            mediaConfig = MediaConfigStore.load(context);
            // A non-empty saved config starts the adapters right away, without waiting for the
            // network.
            if (mediaConfig != null && mediaConfig.getItems() != null && mediaConfig.getItems().size() > 0) {
                initAdapters(context, mediaConfig, initCallback);
            }

            //远程加载广告配置
            KleinApiClient.getInstance().fetchMediaConfig(new ApiResponseCallback() {
                @Override
                public void onResult(ApiResponse apiResponse) {
                    try {
                        ParsedResult parsedResult = ResponseParser.parseResponse(apiResponse);
                        if (parsedResult == null) {
                            AdLogger.error("AdKleinSDK", "媒体配置为空");
                            return;
                        }
                        // A null code counts as success, the same as 0; any other code is logged
                        // and nothing is changed.
                        if (parsedResult.getCode() == null || parsedResult.getCode() == 0) {
                            mediaConfig = MediaConfigParser.parse(parsedResult.getInfo());
                        } else {
                            AdLogger.info("AdKleinSDK", "媒体配置请求失败:code:" + parsedResult.getCode()+"message:"+parsedResult.getMessage());
                            return;
                        }

                        // The field has already been replaced, so a null parse result also drops
                        // the config that init loaded.
                        if (mediaConfig == null) {
                            AdLogger.error("AdKleinSDK", "媒体配置为空");
                            return;
                        }
                        MediaConfigStore.save(context, mediaConfig);

                        //处理配置
                        if (!initStarted) {
                            // If the saved config already started the adapters, the new slots are
                            // not initialized in this call; only delay and mode take the new
                            // values.
                            initAdapters(context, mediaConfig, initCallback);
                        } else if (mediaConfig != null) {
                            delay = mediaConfig.getWidth();
                            mode = mediaConfig.getMaxCount();
                        }
                    } catch (Throwable th) {
                        AdLogger.error("AdKleinSDK", "获取媒体配置失败", th);
                    }
                }
            }, context);

            SdkReporter.report(context, channel);
        } catch (Throwable th) {
            AdLogger.error("AdKleinSDK", "初始化失败", th);
        }
    }

    public void initAdapters(Context context, MediaConfig requestParams, InitCallback initCallback) {
        AdReporter.report(AdEventType.AD_INIT.getLabel(), "开始初始化");
        initStarted = true;

        // initStarted is set before this check, so an empty config still stops the remote reply
        // from starting adapters; on this path initDone is set but initCallback is not called.
        if (requestParams == null || requestParams.getItems() == null || requestParams.getItems().size() == 0) {
            initDone = true;
            AdLogger.info("AdKleinSDK", "媒体配置为空");
            return;
        }
        delay = requestParams.getWidth();
        mode = requestParams.getMaxCount();

        // Slots run in list order; a skipped or failing slot does not stop the rest, and two slots
        // for the same network initialize it twice.
        for (AdxSlot adxSlot : requestParams.getItems()) {
            AdPlatform adxPlatform = AdPlatform.fromName(adxSlot.getAdx());
            if (adxPlatform == null) {
                AdLogger.error("AdKleinSDK", "不支持的adx " + adxSlot.getAdx());
                continue;
            }
            Application application = null;
            switch (adxPlatform) {
                case CSJ:
                    // continue inside the switch moves on to the next slot and leaves the flag
                    // unset; CSJ needs both the app id and the app key.
                    if (TextUtils.isEmpty(adxSlot.getAppId()) || TextUtils.isEmpty(adxSlot.getAppKey()))
                        continue;
                    try {
                        TTAdInitializer.getInstance().init(context, adxSlot.getAppId(), adxSlot.getAppKey(), adxSlot.getFlag() == 1, config, adxSlot.getSize());
                        csjReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化穿山甲SDK失败，请检查是否添加toutiaoAdapter");
                    }
                    break;
                case GDT:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        // A null enabled value is passed as false.
                        GdtSdkHolder.getInstance().init(context, adxSlot.getAppId(), adxSlot.getEnabled() == null ? false : adxSlot.getEnabled());
                        gdtReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化广点通SDK失败，请检查是否添加gdtAdapter");
                    }
                    break;
                case MOBIUS:
                    try {
                        if (TextUtils.isEmpty(adxSlot.getAppId()))
                            continue;
                        // MOBIUS needs an Application, taken from an Activity or used directly;
                        // any other context leaves mobiusReady false and logs nothing.
                        if (context instanceof Activity) {
                            application = ((Activity) context).getApplication();
                        } else if (context instanceof Application) {
                            application = (Application) context;
                        }
                        if (application != null) {
                            CacheConfig.Builder builder = new CacheConfig.Builder();
                            builder.withName(adxSlot.getAppId());
                            builder.withSize(adxSlot.getSize());
                            MobiusAdSdk.init(application, builder.build());
                            mobiusReady = true;
                        }
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化MobiusAd失败，请检查是否添加MobiusAd");
                    }
                    break;
                case KS:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        // The app key is passed even when empty, since only the app id is checked.
                        KsSdkInit.init(context, adxSlot.getAppId(), adxSlot.getAppKey(), false);
                        ksReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化快手SDK失败，请检查是否添加KsAdapter");
                    }
                    break;
                case BD:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        BaiduSdkInit.init(context, adxSlot.getAppId());
                        baiduReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化百度SDK失败，请检查是否添加BdAdapter");
                    }
                    break;
                case AM:
                    // For AM, HW and MIMO the app id must be present but is not passed to the init
                    // call.
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        AggrAmSdk.init(context);
                        admobReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化AdMobSDK失败，请检查是否添加AmAdapter");
                    }
                    break;
                case SM:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        AggrSmSdk.init(context, adxSlot.getAppId());
                        smaatoReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化SmaatoSDK失败，请检查是否添加SmAdapter");
                    }
                    break;
                case MG:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        AggrMgSDk.getInstance().init(context, adxSlot.getAppId());
                        magniteReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化芒果SDK失败，请检查是否添加SmAdapter");
                    }
                    break;
                case HW:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        AggrHwSdk.init(context);
                        huaweiReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化华为SDK失败，请检查是否添加HwAdapter");
                    }
                    break;
                case MIMO:
                    if (TextUtils.isEmpty(adxSlot.getAppId()))
                        continue;
                    try {
                        MimoSdkInit.init(context);
                        mimoReady = true;
                    } catch (Throwable e) {
                        AdLogger.info("AdKleinSDK", "初始化米盟SDK失败，请检查是否添加mimoAdapter");
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached after every slot whatever its outcome, so success is reported even if no network
        // came up; isAdxReady tells which ones did.
        initDone = true;
        AdReporter.report(AdEventType.AD_INIT.getLabel(), "初始化成功");
        AdLogger.info("AdKleinSDK", "初始化成功");
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    public void setChannel(String channel) {
        // getApplication can be null here if init got a non-Application context; the MOBIUS
        // channel update is tried on its own, and any error from it, including a missing class, is
        // ignored.
        DeviceIdProvider.getInstance().save(getApplication(),channel);
        try {
            MobiusAdSdk.setChannel(channel);
        } catch (Throwable th) {
        }
    }

    /**
     * 查询adx是否已初始化成功
     */
    public boolean isAdxReady(AdPlatform adxPlatform) {
        // Comparing from the constant side makes a null argument fall through to false instead of
        // throwing; any value not listed also returns false.
        if (AdPlatform.CSJ.equals(adxPlatform)) {
            return csjReady;
        }
        if (AdPlatform.GDT.equals(adxPlatform)) {
            return gdtReady;
        }
        if (AdPlatform.MOBIUS.equals(adxPlatform)) {
            return mobiusReady;
        }
        if (AdPlatform.KS.equals(adxPlatform)) {
            return ksReady;
        }
        if (AdPlatform.BD.equals(adxPlatform)) {
            return baiduReady;
        }
        if (AdPlatform.AM.equals(adxPlatform)) {
            return admobReady;
        }
        if (AdPlatform.SM.equals(adxPlatform)) {
            return smaatoReady;
        }
        if (AdPlatform.MG.equals(adxPlatform)) {
            return magniteReady;
        }
        if (AdPlatform.HW.equals(adxPlatform)) {
            return huaweiReady;
        }
        if (AdPlatform.MIMO.equals(adxPlatform)) {
            return mimoReady;
        }
        return false;
    }

    public int getDelay() {
        return delay;
    }

    public int getMode() {
        return mode;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Stays false if init failed before reaching initAdapters or no non-empty config ever arrived.
     */
    public boolean isInitDone() {
        return initDone;
    }
}

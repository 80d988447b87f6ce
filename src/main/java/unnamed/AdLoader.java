/*
 * load() waits for the SDK init. fetchPlaceConfig() then asks the klein server for the placement's
 * source, and onPlaceConfig() either fails the listener or passes it the parsed AdResult with this
 * loader as the AdCallback. The platform ad reports its load through onLoaded or onLoadFailed,
 * which post to mainHandler. adSourceId and sourceName are set only once a source is found.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Finds the source of one placement: waits for the SDK init, asks the klein server's place config
 * which network serves the placement, and hands it to the listener with an AdCallback through
 * which the platform ad reports its load. Every listener call runs on the main thread.
 */
public class AdLoader implements AdCallback {
    /**
     * Timeout handed to InitWaiter.waitForInit when load() starts waiting.
     */
    public static final int INIT_TIMEOUT = 5000;

    public String slotId;
    public AdLoadCallback listener;
    /**
     * 广告类型：0 开屏，3 插屏/全屏，4 激励视频
     */
    public int adType;
    public int muteMode;
    /**
     * Held weakly, so the loader does not keep the activity alive, and get() may return null.
     */
    public WeakReference<Activity> activityRef;
    public String adSourceId;
    public String sourceName;
    /**
     * Bound to the main looper, so every posted listener call runs on the main thread, whatever
     * thread reported it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdLoader(String slotId, AdLoadCallback listener, int adType) {
        this(slotId, listener, adType, 0, null);
    }

    public AdLoader(String slotId, AdLoadCallback listener, int adType, int muteMode, Activity activity) {
        this.slotId = slotId;
        this.listener = listener;
        this.adType = adType;
        this.muteMode = muteMode;
        this.activityRef = new WeakReference<>(activity);
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void load() {
        final InitWaiter waiter = new InitWaiter();
        // InitWaiter may report more than once (onReady, then a timeout at the next poll); only
        // the first report counts.
        final boolean[] answered = {false};
        waiter.waitForInit(new InitWaiter.Callback() {
            @Override
            public void onReady() {
                waiter.setState(InitWaiter.State.FINISH);
                if (first(answered)) {
                    fetchPlaceConfig();
                }
            }

            @Override
            public void onError(AdErrorCode errorCode) {
                waiter.setState(InitWaiter.State.FINISH);
                if (first(answered)) {
                    onLoadFailed(errorCode);
                }
            }
        }, INIT_TIMEOUT);
    }

    /**
     * Static and synchronized on the class, so callbacks racing on different threads get exactly
     * one true. The first call sees false, sets the flag and returns true; every later call
     * returns false.
     */
    public static synchronized boolean first(boolean[] answered) {
        boolean first = !answered[0];
        answered[0] = true;
        return first;
    }

    public void fetchPlaceConfig() {
        KleinApiClient.getInstance().fetchPlaceConfig(slotId, adType, new ApiResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse) {
                // Parsing happens on the thread the client answers on; only the parsed result
                // moves to the main thread.
                final ParsedResult response = ResponseParser.parseResponse(apiResponse);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPlaceConfig(response);
                    }
                });
            }
        });
    }

    /**
     * No answer fails with ERROR_LOAD_ERR, an answer without a source with ERROR_NOAD.
     */
    public void onPlaceConfig(ParsedResult response) {
        if (response == null) {
            listener.onError(AdErrorCode.ERROR_LOAD_ERR);
            return;
        }
        AdResult result = null;
        try {
            // A null or 0 code means success; any other code skips parsing and ends in ERROR_NOAD.
            if (response.getCode() == null || response.getCode() == 0) {
                result = AdResult.parse(response.getInfo());
            }
        } catch (Exception e) {
            // A bad config is only logged; result stays null, so the listener still gets
            // ERROR_NOAD.
            AdLogger.error("AdKleinSDK", "广告位配置解析失败", e);
        }
        // AdResult.parse gives "" for a missing sourceName, so a config without one counts as no
        // ad.
        if (result == null || result.getSourceName().isEmpty()) {
            listener.onError(AdErrorCode.ERROR_NOAD);
            return;
        }
        adSourceId = result.getId();
        sourceName = result.getSourceName();
        // Runs on the main thread; the listener receives this loader as the AdCallback through
        // which the platform load is reported.
        listener.onDataReady(result, this);
    }

    @Override
    public void onLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        // Takes the same path as onLoadFailed: the code is posted to the listener's onError.
        onLoadFailed(errorCode);
    }

    @Override
    public void onLoadFailed(final AdErrorCode errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * The network's own error is reported with its text; the listener gets ERROR_NOAD.
     */
    @Override
    public void onLoadFailed(String source, int index, String msg) {
        // Reported with adType, the phase label "load" and the AD_FAILED value before the listener
        // is told.
        AdReporter.trackError(slotId, source, adType, AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), msg);
        onLoadFailed(AdErrorCode.ERROR_NOAD);
    }
}

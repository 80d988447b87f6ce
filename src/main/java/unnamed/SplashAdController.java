/*
 * Drives one splash ad placement. The constructor initialises the ad manager, watches the host
 * activity's lifecycle and creates an AdLoader. loadAd() starts the source request on the main
 * thread, and onDataReady builds a platform-specific wrapper for the returned source and loads it.
 * showAd() shows that wrapper and starts the local countdown if one exists. Events are reported
 * through AdReporter and SdkReporter and forwarded to the BannerAdListener, while the closed,
 * paused and closeOnResume flags keep the listener from being closed twice or while the activity
 * is paused.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class SplashAdController implements AdListener, AdEventListener {
    public WeakReference<Activity> activityRef;
    public String placementId;
    public String sourceName;
    public String adKey;
    public String posId;
    public BannerAdListener listener;
    public AbstractAdWrapper adLoader;
    public SdkReporter reporter;
    public AdLoader sourceLoader;
    public Countdown countDown;
    public ViewGroup container;
    public View skipView = null;
    public int countDownMs = 4000;
    public int muteMode = 0;
    public boolean paused = false;
    public boolean closeOnResume = false;
    public boolean closed = false;

    public SplashAdController(Activity activity, ViewGroup container, String placementId, BannerAdListener listener, int muteMode) {
        this.activityRef = new WeakReference<>(activity);
        this.container = container;
        this.placementId = placementId;
        this.listener = listener;
        this.muteMode = muteMode;
        this.reporter = new SdkReporter();
        AdKleinManager.getInstance().init(activity.getApplication(), null, null);
        // The callbacks are registered on the application, so they see every activity, and each
        // one compares against activityRef before acting.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        this.sourceLoader = new AdLoader(placementId, this, 0, muteMode, activity);
        reportAdEvent(AdEventType.AD_INIT.getLabel(), "创建成功");
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks
            = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // When the host activity resumes, a close that arrived while it was paused is
            // delivered now.
            if (activityRef.get() == activity) {
                paused = false;
                if (closeOnResume) {
                    onAdClosed();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityRef.get() == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityRef.get() == activity) {
                // Unregisters once the host activity is destroyed, so later activities no longer
                // reach this controller.
                activity.getApplication().unregisterActivityLifecycleCallbacks(
                        lifecycleCallbacks);
            }
        }
    };

    @Override
    public void onFailed(AdErrorCode code) {
        listener.onError(code);
    }

    @Override
    public void onTick(int count) {
        listener.onCountdown(count);
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        reportAdError(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_FAILED.getValue(), errorCode.toString());
        listener.onError(errorCode);
    }

    @Override
    public void onReady() {
        AdReporter.reportReady(placementId, sourceName, sourceLoader.getAdSourceId(), adKey, posId);
        reportAdEvent(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdLoaded();
    }

    @Override
    public void onDataReady(AdResult response, AdCallback newCb) {
        // A gone or finishing activity fails this source through the new callback rather than the
        // listener.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            newCb.onLoadFailed(AdErrorCode.ERROR_NOACTIVITY);
            return;
        }
        // A source name with no AdPlatform, or one for which no wrapper gets created, fails with
        // ERROR_SOURCE_UNSUPPORT.
        AdPlatform source = AdPlatform.fromName(response.getSourceName());
        if (source == null) {
            newCb.onLoadFailed(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        sourceName = response.getSourceName();
        posId = response.getPosId();
        adKey = MediaConfigStore.getAdKey(activityRef.get(), sourceName);
        // The wrapper gets the local countDownMs only for GDT with a skip view; every other case
        // uses the response duration.
        adLoader = AbstractAdWrapper.create(source, activityRef.get(), container,
                response.getPosId(), newCb, this,
                source == AdPlatform.GDT && skipView != null ? countDownMs : response.getDuration(), skipView);
        if (adLoader == null) {
            newCb.onLoadFailed(AdErrorCode.ERROR_SOURCE_UNSUPPORT);
            return;
        }
        adLoader.setMuteMode(muteMode);
        adLoader.setExtra(response.getExtra());
        AdReporter.reportRequest(placementId, sourceName, sourceLoader.getAdSourceId(), adKey, posId);
        reportAdEvent(AdEventType.AD_LOAD.getLabel(), AdResultState.AD_SUCCESS.getValue());
        adLoader.loadAd();
        // The local Countdown and skip click handler are made only for non-GDT sources with a skip
        // view; for GDT the countdown length went to the wrapper instead.
        if (skipView != null && source != AdPlatform.GDT) {
            countDown = new Countdown(countDownMs, 1000);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdSkip();
                    countDown.skip();
                }
            });
        }
    }

    public void loadAd() {
        if (container == null) {
            listener.onError(AdErrorCode.ERROR_AD_CONTAINER_NULL);
            return;
        }
        // Loading must start on the main thread; otherwise the listener gets ERROR_MAIN_THREAD_ERR
        // and no request is made.
        if (AppInfoUtils.isMainThread()) {
            sourceLoader.load();
            if (activityRef.get() != null) {
                reporter.reportRequest(activityRef.get(), placementId,
                        DeviceUtils.getScreenWidth(activityRef.get()), DeviceUtils.getScreenHeight(activityRef.get()));
            }
        } else {
            listener.onError(AdErrorCode.ERROR_MAIN_THREAD_ERR);
        }
    }

    public void showAd() {
        if (adLoader != null) {
            adLoader.showAd();
            reportAdEvent(AdEventType.AD_SHOW.getLabel(), AdResultState.AD_REQUEST.getValue());
        }
        // The countdown exists only when onDataReady created it, and start() ignores every call
        // after the first.
        if (countDown != null) {
            countDown.start();
        }
    }

    public final void reportAdEvent(String eventType, String state) {
        // Events are tracked with a fixed 0 as the third argument and the source name from the
        // last onDataReady, which is null before any source arrives.
        AdReporter.track(placementId, sourceName, 0, eventType, state);
    }

    public final void reportAdError(String eventType, String state, String errorMsg) {
        AdReporter.trackError(placementId, sourceName, 0,
                eventType, state, errorMsg);
    }

    @Override
    public void onAdClicked() {
        reporter.reportClick(activityRef.get());
        AdReporter.reportClick(placementId, sourceName, sourceLoader.getAdSourceId(), adKey, posId);
        reportAdEvent(AdEventType.AD_CLICK.getLabel(), AdResultState.AD_SUCCESS.getValue());
        // A click marks closeOnResume and schedules a close one second later; if the activity is
        // paused by then, that close waits until resume.
        closeOnResume = true;
        if (!closed && container != null) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAdClosed();
                }
            }, 1000);
        }
        listener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        // While paused the close is only remembered; otherwise the first call reports, sets closed
        // and notifies, and later calls do nothing.
        if (paused) {
            // 如果activity被暂停(onPause)，则需要在onResume之后再次回调close
            closeOnResume = true;
        } else if (!closed) {
            reportAdEvent(AdEventType.AD_CLOSE.getLabel(), AdResultState.AD_SUCCESS.getValue());
            closed = true;
            listener.onAdClosed();
        }
    }

    @Override
    public void onAdShow() {
        reporter.reportShow(activityRef.get());
        AdReporter.reportShow(placementId, sourceName, sourceLoader.getAdSourceId(), adKey, posId);
        reportAdEvent(AdEventType.AD_SHOW.getLabel(), AdResultState.AD_SUCCESS.getValue());
        listener.onAdShow();
    }

    /**
     * state 0 means not started, 1 running and 2 stopped by skip; only state 1 keeps ticking.
     */
    public class Countdown {
        public int remainingMs;
        public final int intervalMs;
        public int state;

        public Countdown(int totalMs, int intervalMs) {
            this.remainingMs = totalMs;
            this.intervalMs = intervalMs;
            this.state = 0;
        }

        public synchronized void start() {
            if (state == 0) {
                state = 1;
                tick();
            }
        }

        public synchronized void tick() {
            if (state == 1) {
                // Less than a second left ends the ad; with 4000 ms and 1000 ms steps the listener
                // sees 4, 3, 2 and 1, and the fifth tick, at 0 ms, closes.
                if (remainingMs < 1000) {
                    onAdClosed();
                    return;
                }
                listener.onCountdown(remainingMs / 1000);
                remainingMs -= intervalMs;
                // The next tick is posted one interval later through TaskScheduler and stops by
                // itself once state leaves 1.
                TaskScheduler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tick();
                    }
                }, intervalMs);
            }
        }

        public synchronized void skip() {
            // Setting state 2 makes any pending tick return without effect before onAdClosed runs.
            state = 2;
            onAdClosed();
        }
    }
}

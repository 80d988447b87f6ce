/*
 * Wraps one ad's data together with a set of "reported" flags, so that each tracking event is
 * posted to the event bus at most once per instance. The constructor clears every flag and creates
 * an AdHelper bound to this item, but initializes the helper only when ad data is present.
 * requestDownloadLink fetches a click response for download-resolve ads, keeps it in
 * clickResponse, copies its destination link into the given result and the ad data, then runs the
 * callback. getDownloadUrl later reads that same stored response. Each report method checks and
 * sets its flag while holding the instance lock, and only then posts.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 广告的封装
 *
 */
public class AdItem {
    /**
     * May be null. In that case the helper is not initialized and requestDownloadLink returns at
     * once.
     */
    public AdData adModel;
    public AdHelper adHelper;
    /**
     * Null until a resolve response with ret 0 arrives or setClickResponseFrom sets it. While it
     * is null, getDownloadUrl returns null.
     */
    public ClickResponse clickResponse;
    public AdExtraInfo extraInfo;

    public AdPlayState playState;

    /**
     * Each flag below guards exactly one report method. Nothing in this class sets a flag back to
     * false, so a second call to the same method posts nothing.
     */
    public boolean showReported;
    public boolean clickReported;
    public boolean dlOpenReported;
    public boolean dlFailReported;
    public boolean downloadReported;
    public boolean downloadedReported;
    public boolean installReported;
    public boolean installedReported;
    public boolean videoPlayReported;
    public boolean play25Reported;
    public boolean play50Reported;
    public boolean play75Reported;
    public boolean videoCompletionReported;
    public boolean videoLoadedSuccessReported;
    public boolean videoLoadedFailReported;

    public AdItem(Context context, String footer, String key, AdData adModel) {
        this.adModel = adModel;

        // These match Java's default of false. Every event therefore starts unreported for each
        // new item.
        this.showReported = false;
        this.clickReported = false;
        this.dlOpenReported = false;
        this.dlFailReported = false;
        this.downloadReported = false;
        this.downloadedReported = false;
        this.installReported = false;
        this.installedReported = false;
        this.videoPlayReported = false;
        this.play25Reported = false;
        this.play50Reported = false;
        this.play75Reported = false;
        this.videoCompletionReported = false;
        this.videoLoadedSuccessReported = false;
        this.videoLoadedFailReported = false;

        // The helper is created even when adModel is null, so getAdHelper does not return null
        // after construction. Only init is skipped in that case.
        adHelper = new AdHelper(this);
        if (this.adModel != null) adHelper.init();
    }

    /**
     * ad 的下载链接
     */
    public String getDownloadUrl() {
        // Every link in the chain is checked, so a missing response, data or link gives null
        // instead of an exception.
        if (clickResponse != null && clickResponse.getData() != null && clickResponse.getData().getDstlink() != null) {
            return clickResponse.getData().getDstlink();
        }

        return null;
    }

    /**
     * 请求下载链接
     */
    public void requestDownloadLink(final ExtractResult result, final Runnable callback) {
        if (adModel == null) return;
        // Only TYPE_DOWNLOAD_RESOLVE ads send a request. For any other type the method returns and
        // the callback never runs.
        if (adModel.getType() == AdClickHandler.TYPE_DOWNLOAD_RESOLVE) {
            // The link and callback are handled only inside onResponse. Nothing is updated before
            // the response arrives.
            HttpFetcher.request(adModel.getUrl(), CommonParams.build(null),
                    new ResponseCallback() {
                        @Override
                        public void onResponse(HttpResponse resp) {
                            try {
                                // On a non-OK status nothing is stored, nothing is logged and the
                                // callback is not run.
                                if (resp.getStatus() == HttpResponse.ResponseStatus.OK) {
                                    ClickResponse json = new Gson().fromJson(new String(resp.getBytes()), ClickResponse.class);

                                    // The response is kept only when ret is 0. Otherwise clickResponse
                                    // keeps its earlier value, and the link below is read from
                                    // that.
                                    if (json != null && json.getRet() != null && json.getRet() == 0) {
                                        clickResponse = json;
                                    }

                                    // The resolved link is written both to the result, as its
                                    // image, and to the ad model. Later readers of either one see
                                    // the same link.
                                    result.setImage(clickResponse.getData().getDstlink());
                                    adModel.setLink(clickResponse.getData().getDstlink());

                                    callback.run();
                                }
                            } catch (Throwable e) {
                                // Any Throwable from parsing, from reading clickResponse or from the
                                // callback is logged here and not rethrown. The callback may
                                // therefore never run.
                                LogHelper.error("MobiusAd", "\u83b7\u53d6\u4e0b\u8f7d\u94fe\u63a5\u5931\u8d25", e);
                            }
                        }
                    });
        }
    }

    public void setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 设置广告播放状态
     */
    public void setPlayState(AdPlayState playState) {
        this.playState = playState;
    }

    public AdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public AdData getAdModel() {
        return adModel;
    }

    public AdHelper getAdHelper() {
        return adHelper;
    }

    public AdPlayState getPlayState() {
        return playState;
    }

    public void reportClick() {
        // The check, the set and the post all happen under the lock on this item. Two threads
        // calling at once therefore post CLICK a single time, and post is called while the lock is
        // still held.
        synchronized (this) {
            if (!clickReported) {
                clickReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.CLICK, this));
            }
        }
    }

    public void reportDownloadFail() {
        synchronized (this) {
            if (!dlFailReported) {
                dlFailReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.DL_FAIL, this));
            }
        }
    }

    public void reportDownloadOpen() {
        synchronized (this) {
            if (!dlOpenReported) {
                dlOpenReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.DL_OPEN, this));
            }
        }
    }

    public void reportDownloaded() {
        synchronized (this) {
            if (!downloadedReported) {
                downloadedReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.DOWNLOADED, this));
            }
        }
    }

    public void reportInstalled() {
        synchronized (this) {
            if (!installedReported) {
                installedReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.INSTALLED, this));
            }
        }
    }

    public void reportShow() {
        synchronized (this) {
            if (!showReported) {
                showReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.SHOW, this));
            }
        }
    }

    /**
     * set and report start download event
     */
    public void reportDownload() {
        synchronized (this) {
            if (!downloadReported) {
                downloadReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.DOWNLOAD, this));
            }
        }
    }

    /**
     * set and report start install event
     */
    public void reportInstall() {
        synchronized (this) {
            if (!installReported) {
                installReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.INSTALL, this));
            }
        }
    }

    /**
     * set and report the video completion event
     */
    public void reportVideoCompletion() {
        synchronized (this) {
            if (!videoCompletionReported) {
                videoCompletionReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_COMPLETION, this));
            }
        }
    }

    /**
     * Load success and load failure use separate flags, so both events can be posted for one item.
     */
    public void reportVideoLoadedFail() {
        synchronized (this) {
            if (!videoLoadedFailReported) {
                videoLoadedFailReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_LOADED_FAIL, this));
            }
        }
    }

    public void reportVideoLoadedSuccess() {
        synchronized (this) {
            if (!videoLoadedSuccessReported) {
                videoLoadedSuccessReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_LOADED_SUCCESS, this));
            }
        }
    }

    /**
     * when you see the 25% of the video
     */
    public void reportVideoPlay25() {
        // The 25, 50 and 75 percent events each have their own flag. This class does not order
        // them, so a caller may post 75 before 25.
        synchronized (this) {
            if (!play25Reported) {
                play25Reported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_PLAY_25_PERCENT, this));
            }
        }
    }

    /**
     * when you see the 50% of the video
     */
    public void reportVideoPlay50() {
        synchronized (this) {
            if (!play50Reported) {
                play50Reported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_PLAY_50_PERCENT, this));
            }
        }
    }

    /**
     * when you see the 75% of the video
     */
    public void reportVideoPlay75() {
        synchronized (this) {
            if (!play75Reported) {
                play75Reported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_PLAY_75_PERCENT, this));
            }
        }
    }

    /**
     * set and report the video play event
     */
    public void reportVideoPlay() {
        synchronized (this) {
            if (!videoPlayReported) {
                videoPlayReported = true;
                MobiusEventBus.getInstance().post(new AdEvent(AdEvent.EventType.VIDEO_PLAY, this));
            }
        }
    }

    /**
     * These static accessors read and write the fields directly and throw on a null adItem.
     * setClickResponseFrom returns the value it just stored.
     */
    public static ClickResponse getClickResponseFrom(AdItem adItem) {
        return adItem.clickResponse;
    }

    public static ClickResponse setClickResponseFrom(AdItem adItem, ClickResponse clickResponse) {
        // Unlike requestDownloadLink, this stores the response without checking ret. It may also
        // store null, after which getDownloadUrl returns null.
        adItem.clickResponse = clickResponse;
        return adItem.clickResponse;
    }

    public static AdData getAdModelFrom(AdItem adItem) {
        return adItem.adModel;
    }
}

/*
 * Posts a JSON request body to the own ad slot path through ApiRequest.postJson. The parsed
 * AdSlotBean, or the error's message, then reaches the listener on the main thread.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.ad.AdSlotBean;
import com.google.gson.JsonObject;

/**
 * Posts the request body AdDownloadManager.requestAd builds to the own ad server and hands the
 * answer to the listener (or the error to its showError).
 */
public class AdRequestCallback {

    public Activity activity;
    public AdSlotListener listener;

    public AdRequestCallback(Activity activity, AdSlotListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onRequestBody(JsonObject body) {
        ApiRequest.postJson("/api/ownad/slot", body.toString(), AdSlotBean.class, new ResponseObserver<AdSlotBean>() {
            @Override
            public void onNext(AdSlotBean bean) {
                listener.onSlotLoaded(bean);
            }

            @Override
            public void onError(Throwable e) {
                // The message may be null, for example for an exception created without one.
                listener.showError(e.getMessage());
            }

            // Left empty, because onNext has already delivered the single answer.
            @Override
            public void onComplete() {
            }
        });
    }
}

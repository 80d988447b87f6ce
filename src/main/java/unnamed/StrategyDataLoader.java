/*
 * Wraps an AdSlotListener in an AdRequestCallback whose onRequestBody is overridden, so the
 * request body gets its position set before the parent class handles it.
 */
package unnamed;

import android.app.Activity;

import com.game.strategy.ui.bean.ad.AdSlotBean;
import com.google.gson.JsonObject;

/**
 * Requests the strategy pages' ad row from the own ad server as soon as it is built: the same request
 * as the splash's, for the info-stream position; an ad goes to the view, an error is dropped.
 */
public class StrategyDataLoader {

    public static final String POSITION = "infor";

    public StrategyDataLoader(Activity activity, final AdView view) {
        AdDownloadManager.create(activity).requestAd(null, new AdRequestCallback(activity, new AdSlotListener() {
            @Override
            public void onSlotLoaded(AdSlotBean result) {
                view.onAdLoaded(result);
            }

            @Override
            public void showError(String msg) {
            }
        }) {
            @Override
            public void onRequestBody(JsonObject body) {
                // Expects the body to contain an adSlotInfoParam object; addProperty replaces any
                // position already there, and super runs afterwards so it sees the changed body.
                body.getAsJsonObject("adSlotInfoParam").addProperty("position", POSITION);
                super.onRequestBody(body);
            }
        });
    }
}

/*
 * Parses an OK response body with Gson, keeps it on the shared AdContext only when ret is 0,
 * copies the link into the click URL and runs the completion action; any throwable is logged, not
 * rethrown.
 */
package unnamed;

import com.google.gson.Gson;

public class ClickIdCallback implements AdResponseCallback {
    public final AdContext ad;
    public final Runnable onComplete;

    @Override
    public void onResponse(ResponseProcessor response) {
        try {
            if (response.status == ResponseProcessor.Status.OK) {
                AdResponse result = new Gson().fromJson(response.body, AdResponse.class);
                if (result != null && result.ret != null && result.ret == 0) {
                    ad.response = result;
                }
                // Reads ad.response rather than result, so when ret is not 0 the link comes from
                // whatever response the context already held.
                ad.config.clickAdUrl = ad.response.data.dstlink;
                onComplete.run();
            }
        } catch (Throwable e) {
            LogUtil.logWithLevel(0, AdContext.class, "failed to get click_id", e);
        }
    }

    public ClickIdCallback(AdContext ad, Runnable action) {
        this.ad = ad;
        this.onComplete = action;
    }
}

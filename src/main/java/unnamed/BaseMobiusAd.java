/*
 * loadAds builds the request and sends it through HttpFetcher. A non-OK status, a nonzero code or
 * a parse error becomes deliverError. Otherwise each ad is cached by request id and title, and the
 * converted list is posted. Both paths post to the main thread and read responseListener only when
 * the post runs, so a listener set after loadAds still gets the result.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Base of the mobius ads that request ads from the mobius ad server: the subclass says what it
 * asks for (buildRequest), the answer is converted to ExtractResults, each ad is kept as an AdItem
 * for its reports, and the registered listener hears the result on the main thread.
 */
public abstract class BaseMobiusAd {
    public String slotId;
    public int width;
    public int height;
    public MobiusAdLoadListener responseListener;

    public abstract AdSpec buildRequest();

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResponseListener(MobiusAdLoadListener listener) {
        this.responseListener = listener;
    }

    public void loadAds(final Context context) {
        AdSpec spec = buildRequest();
        HttpFetcher.request(MobiusAdSdk.getAdUrl(), spec.toParams().toQueryString(), new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getStatus() != HttpResponse.ResponseStatus.OK) {
                    // Transport failures and malformed answers both use code 1004, so callers
                    // cannot tell them apart by code.
                    deliverError(1004, "广告请求失败");
                    return;
                }
                final List<ExtractResult> results;
                try {
                    JsonObject json = new Gson().fromJson(new String(response.getBytes(), StandardCharsets.UTF_8), JsonObject.class);
                    // A nonzero server code goes to the listener as is, with msg or an empty
                    // string.
                    if (json.get("code").getAsInt() != 0) {
                        deliverError(json.get("code").getAsInt(), json.has("msg") ? json.get("msg").getAsString() : "");
                        return;
                    }
                    // The request id, held in footer, is passed to the conversion and is also the
                    // first cache key of every AdItem.
                    String footer = json.get("requestId").getAsString();
                    List<AdData> ads = new Gson().fromJson(json.get("ads"), new TypeToken<List<AdData>>() {
                    }.getType());
                    results = MobiusAdConverter.convertAds(footer, ads);
                    // Gson gives null when ads is missing or JSON null; the conversion still runs
                    // and nothing is cached.
                    if (ads != null) {
                        for (AdData ad : ads) {
                            AdCacheManager.getInstance().putAd(footer, ad.getTitle(), new AdItem(context, footer, ad.getTitle(), ad));
                        }
                    }
                } catch (RuntimeException e) {
                    // Bad JSON, missing fields and wrong types all come out of Gson as runtime
                    // exceptions. They become the 1004 data error instead of escaping from the
                    // callback.
                    LogHelper.error("MobiusAd", "bad answer", e);
                    deliverError(1004, "广告数据错误");
                    return;
                }
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseListener != null) {
                            responseListener.onLoaded(results);
                        }
                    }
                });
            }
        });
    }

    /**
     * Final, so subclasses cannot change how errors reach the listener. It always posts, and the
     * error is dropped if no listener is set when the post runs.
     */
    public final void deliverError(final int code, final String msg) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onError(code, msg);
                }
            }
        });
    }
}

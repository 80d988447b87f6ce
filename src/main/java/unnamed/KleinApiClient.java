/*
 * Builds the SDK's server calls (ad events, media and placement config, and diagnostic reports)
 * and hands each one to a single shared OkHttpClient. Every call goes through asyncGet or
 * asyncPost. These join the host setting, the fixed root, the path and the encoded parameters into
 * one URL, and wrap the caller's ApiResponseCallback in an OkHttpCallback. A failure while
 * building or enqueueing a request is caught and passed to that same callback as an AdException,
 * on the calling thread. Device identity comes from DeviceIdProvider's udid and, for the media
 * config, from DeviceUtils' device JSON.
 */
package unnamed;

import android.content.Context;

import com.game.strategy.HostSettings;
import com.welvovio.adklein.RequestParams;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends every SDK request to one root on the host setting. Results arrive asynchronously through
 * ApiResponseCallback, on OkHttp's callback thread.
 */
public class KleinApiClient {
    /**
     * A fixed path segment placed between the host setting and every endpoint path.
     */
    private static final String SDK_URI_ROOT = "/api";
    /**
     * This field is public and static, so code outside getInstance can replace it too.
     */
    public static KleinApiClient instance;
    public OkHttpClient client;

    public KleinApiClient() {
        client = new OkHttpClient();
    }

    /**
     * Lazily created singleton. It is synchronized so concurrent first calls share one
     * OkHttpClient and its connection pool.
     */
    public static synchronized KleinApiClient getInstance() {
        if (null == instance) {
            instance = new KleinApiClient();
        }
        return instance;
    }

    /**
     * 上报广告事件
     * @param type 事件类型
     * @param placeId 广告位置ID
     * @param resultCallback 回调接口
     */
    public void reportAdEvent(int type, String placeId,String adxId,String info,String adxMediaId,String adxSlotId,final ApiResponseCallback resultCallback) {
        // Every argument becomes a query parameter of a GET; nothing is sent in a body.
        RequestParams params = new RequestParams();
        params.add("type", type);
        params.add("placeId", placeId);
        params.add("adxId",adxId);
        params.add("adxMediaId",adxMediaId);
        params.add("adxSlotId",adxSlotId);
        params.add("info",info);

        asyncGet("/ad/event", params, resultCallback);
    }

    /**
     * Only udid goes in the query string; the device details from context go in the JSON body.
     */
    public void fetchMediaConfig(final ApiResponseCallback resultCallback, Context context) {
        RequestParams params = new RequestParams();
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        String udid = provider.getUdid();
        params.add("udid", udid);
        JSONObject jsonObject = DeviceUtils.getDeviceInfoJson(context);
        // The media config request is the only POST, and withDefaultUserAgent(null) supplies its
        // User-Agent header value.
        asyncPost("/v2/media/config", unnamed.RequestParams.withDefaultUserAgent(null), params, jsonObject,resultCallback);
    }

    public void fetchPlaceConfig(String placeId, int adType, final ApiResponseCallback resultCallback) {
        RequestParams params = new RequestParams();
        params.add("placeId", placeId);
        params.add("adType", adType);
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        String udid = provider.getUdid();
        params.add("udid", udid);
        // Unlike the other requests, the placement config request also sends the device brand next
        // to udid.
        params.add("brand", DeviceUtils.getBrand());
        asyncGet("/media/place/config", params, resultCallback);
    }

    public void reportEvent(String source,int level, String placeId, String provider,Integer adType, String phase, String code, String info, final ApiResponseCallback resultCallback) {
        RequestParams params = new RequestParams();
        params.add("source",source);
        params.add("placeId", placeId);
        params.add("level", level);
        params.add("provider", provider);
        // adType is a boxed Integer here, so callers may pass null for it.
        params.add("adType",adType);
        params.add("phase", phase);
        params.add("info", info);
        params.add("code", code);
        DeviceIdProvider idProvider = DeviceIdProvider.getInstance();
        params.add("udid", idProvider.getUdid());

        asyncGet("/v1/report", params, resultCallback);
    }



    /**
     * The URL is the host setting and the three parts joined with nothing between them. For example, path "/ad/event"
     * yields HostSettings.server + SDK_URI_ROOT + "/ad/event" + params.toQueryString().
     */
    public final void asyncGet(String path, RequestParams params, final ApiResponseCallback resultCallback) {
        try {
            // HostSettings.server is read on every call, so a changed server takes effect from the
            // next request.
            String finalUrl = String.format("%s%s%s%s", HostSettings.server, SDK_URI_ROOT, path,
                    params.toQueryString());
            Request request = new Request.Builder().url(finalUrl).build();
            OkHttpCallback callback = new OkHttpCallback(resultCallback);
            if (AdLogger.isEnabled()) {
                AdLogger.debug("AdKleinSDK", "asyncGet " + finalUrl);
            }
            // enqueue returns at once; the response comes later through OkHttpCallback.
            client.newCall(request).enqueue(callback);
        } catch (Throwable t) {
            if (AdLogger.isEnabled()) {
                AdLogger.debug("AdKleinSDK", "asyncGet exception: ", t);
            }
            resultCallback.onResult(new AdException(t));
        }
    }

    /**
     * A null jsonObject fails inside the try and is reported as an AdException. A null
     * resultCallback is tolerated here.
     */
    public final void asyncPost(String path, String userAgent, RequestParams params, JSONObject jsonObject, final ApiResponseCallback resultCallback) {
        try {
            String finalUrl = String.format("%s%s%s%s", HostSettings.server, SDK_URI_ROOT, path,
                    params.toQueryString());
            // The same JSON media type goes into the body and into an explicit Content-Type
            // header.
            MediaType json = MediaType.parse("application/json;charset=UTF-8");
            RequestBody requestBody = RequestBody.create(json, jsonObject.toString());
            // User-Agent is removed before it is added, so the request carries only the given
            // value and not two headers.
            Request request = new Request.Builder().url(finalUrl)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .post(requestBody).removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .tag("post").build();
            OkHttpCallback callback = new OkHttpCallback(resultCallback);
            if (AdLogger.isEnabled()) {
                AdLogger.debug("AdKleinSDK", "asyncPost " + finalUrl);
            }
            client.newCall(request).enqueue(callback);
        } catch (Throwable t) {
            if (AdLogger.isEnabled()) {
                AdLogger.debug("AdKleinSDK", "asyncPost exception：", t);
            }
            if (null != resultCallback) {
                resultCallback.onResult(new AdException(t));
            }
        }
    }

}

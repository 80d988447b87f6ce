/*
 * Runs every ad network call asynchronously on one lazily built OkHttpClient: a POST for ad
 * requests, and GETs for clicks, APK downloads, landing pages and event tracking. Each method
 * builds a Request, wraps responseCallback in an OkHttpCallbackAdapter and enqueues the call on
 * getClient(), so it returns before any response arrives. GET requests carry string tags, and
 * cancelApkDownloads uses those tags to find download calls among the dispatcher's queued and
 * running calls. The shared client field is the only state, created on the first getClient call.
 */
package unnamed;

import android.util.Log;

import com.google.gson.JsonObject;
import com.welvovio.adklein.RequestParams;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends OkHttp requests asynchronously on one shared client. Each request carries the caller's
 * User-Agent and a String tag naming its kind. Exceptions thrown before enqueue are reported to
 * responseCallback as an empty ResponseProcessor.
 */
public class AdHttpClient {

    /**
     * The request carries no tag, so cancelApkDownloads never matches it; only the GET methods
     * below tag their requests.
     */
    public static void postAsync(String baseUrl, String ua, RequestParams params, JsonObject data, final AdResponseCallback responseCallback) {
        try {
            // The url is baseUrl followed directly by params' query string, with no separator added
            // between them.
            String url = String.format("%s%s", baseUrl, params.toQueryString());
            // With DebugConfig.enabled the body is passed through AesCipher.encrypt and declared
            // as text/plain; otherwise the raw JSON text is sent as application/json. The
            // Content-Type header added below makes the same choice, so the two always agree.
            MediaType JSON = MediaType.parse(DebugConfig.enabled ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8");
            // 加密
            String content = data.toString();
            if (DebugConfig.enabled && content != null) {
                content = AesCipher.encrypt(content);
            }
            RequestBody requestBody = RequestBody.create(JSON, content);
            // removeHeader before addHeader leaves exactly one User-Agent value, the caller's ua;
            // OkHttp adds its own default only when no User-Agent is present.
            Request request = new Request.Builder().url(url)
                    // 加密
                    .addHeader("Content-Type", DebugConfig.enabled ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8")
                    .post(requestBody).removeHeader("User-Agent").addHeader("User-Agent", ua).build();

            OkHttpCallbackAdapter callback = new OkHttpCallbackAdapter(responseCallback);

            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncPost " + url);
            }
            // The adapter runs later on OkHttp's dispatcher threads, not on the caller's thread,
            // so responseCallback must cope with being called off the main thread.
            getClient().newCall(request).enqueue(callback);
        } catch (Throwable e) {
            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncPost exception：", e);
            }

            // Only this method checks responseCallback for null before reporting.
            if (responseCallback != null) {
                responseCallback.onResponse(new ResponseProcessor());
            }
        }
    }

    /**
     * Sends a GET tagged "click" and reports the outcome through the same adapter and failure path
     * as the other GET methods.
     */
    public static void getClickAsync(String url, String ua, final AdResponseCallback responseCallback) {
        try {
            Request request = new Request.Builder()
                    .url(url).removeHeader("User-Agent").addHeader("User-Agent", ua).tag("click").build();

            OkHttpCallbackAdapter callback = new OkHttpCallbackAdapter(responseCallback);

            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncGetClick " + url);
            }
            getClient().newCall(request).enqueue(callback);
        } catch (Throwable e) {
            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncGetClick exception: ", e);
            }

            responseCallback.onResponse(new ResponseProcessor());
        }
    }

    /**
     * The tag embeds urlKey and flag, so with urlKey "k1" and flag 2 it becomes
     * "download_apk_#_k1_#_2"; cancelApkDownloads only checks the prefix.
     */
    public static void getApkAsync(String url, String ua, String urlKey, int flag, final AdResponseCallback responseCallback) {
        try {
            Request request = new Request.Builder()
                    .url(url).removeHeader("User-Agent").addHeader("User-Agent", ua).tag("download_apk_#_" + urlKey + "_#_" + flag).build();

            OkHttpCallbackAdapter callback = new OkHttpCallbackAdapter(responseCallback);

            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncGetAPK " + url);
            }
            getClient().newCall(request).enqueue(callback);
        } catch (Throwable e) {
            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncGetAPK exception: ", e);
            }

            responseCallback.onResponse(new ResponseProcessor());
        }
    }

    /**
     * Same GET flow as getClickAsync, with the tag "landing_page".
     */
    public static void getLandingPageAsync(String url, String ua, final AdResponseCallback responseCallback) {
        try {
            Request request = new Request.Builder()
                    .url(url).removeHeader("User-Agent").addHeader("User-Agent", ua).tag("landing_page").build();

            OkHttpCallbackAdapter callback = new OkHttpCallbackAdapter(responseCallback);

            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncGetLandingPage " + url);
            }
            getClient().newCall(request).enqueue(callback);
        } catch (Throwable e) {
            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncGetLandingPage exception: ", e);
            }

            responseCallback.onResponse(new ResponseProcessor());
        }
    }

    /**
     * Cancels both waiting and in-flight calls whose tag starts with the download prefix. Per
     * OkHttp, a cancelled call's callback then receives a failure, so the adapter still reports on
     * each cancelled download.
     */
    public static void cancelApkDownloads() {
        OkHttpClient client = getClient();

        // APK download tags have the form "download_apk_#_<key>_#_<flag>"
        for (Call call : client.dispatcher().queuedCalls()) {
            // Requests built without a tag, such as the POST, fail the instanceof check and are
            // never cancelled.
            Object tag = call.request().tag();
            if (tag instanceof String && ((String) tag).startsWith("download_apk")) {
                call.cancel();
                String url = String.valueOf(call.request().url());
                LogUtil.logWithLevel(Log.DEBUG, AdHttpClient.class, "CancelRequestByTag download_apk queued " + url);
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            Object tag = call.request().tag();
            if (tag instanceof String && ((String) tag).startsWith("download_apk")) {
                call.cancel();
                String url = String.valueOf(call.request().url());
                LogUtil.logWithLevel(Log.DEBUG, AdHttpClient.class, "CancelRequestByTag download_apk running " + url);
            }
        }

    }

    /**
     * Same GET flow as getClickAsync, with the tag "event".
     */
    public static void trackEventAsync(String url, String ua, final AdResponseCallback responseCallback) {
        try {
            Request request = new Request.Builder()
                    .url(url).removeHeader("User-Agent").addHeader("User-Agent", ua).tag("event").build();

            OkHttpCallbackAdapter callback = new OkHttpCallbackAdapter(responseCallback);

            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncTrackEvent " + url);
            }
            getClient().newCall(request).enqueue(callback);
        } catch (Throwable e) {
            if (LogUtil.enabled) {
                LogUtil.logWithLevel(Log.VERBOSE, AdHttpClient.class, "AsyncTrackEvent exception: ", e);
            }

            responseCallback.onResponse(new ResponseProcessor());
        }
    }


    /**
     * Null until the first getClient call; every request method goes through getClient, so all
     * calls share one connection pool and dispatcher.
     */
    public static OkHttpClient client;

    /**
     * Synchronized so that two threads calling this at the same time cannot each build a client.
     * retryOnConnectionFailure lets OkHttp retry a request silently after a connection failure.
     */
    public synchronized static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true).build();
        }
        return client;
    }

}

/*
 * Two ways to call the server over one shared OkHttpClient. The static get, post and postJson
 * build a request on HostSettings.server plus the path and hand it to the private send, which
 * parses JSON with Gson and reports to a ResponseObserver through MAIN. Instances hold a method, a
 * url and an error listener; their send() builds a GET or a form POST, reports with Volley's
 * listener and error types, and calls onFinish() after each outcome.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Priority;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.game.strategy.HostSettings;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The request helper the presenters and repositories share: calls a path on the app's server
 * (HostSettings.server), parses the JSON answer into the bean and hands it to the observer on the
 * main thread. A subclass is a request object (method 0 GET, 1 POST of its params getParams()) that send()
 * calls on its url: the answer goes to parseNetworkResponse, an error to the error listener, then
 * onFinish() runs; both on the call's thread.
 */
public abstract class ApiRequest {

    /**
     * One client serves all calls, so OkHttp shares its connection pool and threads between them.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Posts observer callbacks to the main looper, so views can be touched inside them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 1 means a POST of getParams(); any other value sends a GET.
     */
    public int method;
    public String url;
    public ErrorListener errorListener;

    private ApiRequest() {
    }

    public ApiRequest(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /**
     * Empty by default, so a POST without an override sends an empty form.
     */
    public Map<String, String> getParams() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public abstract Object parseNetworkResponse(String body);

    public abstract void onFinish();

    public abstract Priority getPriority();

    public abstract Listener<List<String>> getCacheEntry();

    public void send() {
        Request.Builder request = new Request.Builder().url(url);
        try {
            if (method == 1) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : getParams().entrySet()) {
                    // Null values are sent as empty strings.
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                request.post(form.build());
            }
        } catch (AuthFailureError e) {
            // If getParams() refuses, no call is made; the error is reported and onFinish() still
            // runs once.
            errorListener.onErrorResponse(new VolleyError(e.getMessage()));
            onFinish();
            return;
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                onFinish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a 2xx status reaches parseNetworkResponse; a 404, for example, becomes
                    // the error "HTTP 404".
                    if (response.isSuccessful()) {
                        parseNetworkResponse(response.body().string());
                    } else {
                        errorListener.onErrorResponse(new VolleyError("HTTP " + response.code()));
                    }
                } finally {
                    // In finally, so the body is closed and onFinish() runs even when parsing
                    // throws.
                    response.close();
                    onFinish();
                }
            }
        });
    }

    /** GET path?params. */
    public static <T> void get(String path, Map<String, String> params, Class<T> type, ResponseObserver<T> observer) {
        HttpUrl.Builder url = HttpUrl.parse(HostSettings.server + path).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // addQueryParameter URL-encodes each value, so a title "a b" becomes title=a%20b.
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(url.build()).get().build(), type, observer);
    }

    /** POST of form fields to path. */
    public static <T> void post(String path, Map<String, String> params, Class<T> type, ResponseObserver<T> observer) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        send(new Request.Builder().url(HostSettings.server + path).post(form.build()).build(), type, observer);
    }

    /** POST of a JSON body to path. */
    public static <T> void postJson(String path, String json, Class<T> type, ResponseObserver<T> observer) {
        // The JSON is sent as given, with a UTF-8 JSON content type, and is not validated here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        send(new Request.Builder().url(HostSettings.server + path).post(body).build(), type, observer);
    }

    private static <T> void send(Request request, final Class<T> type, final ResponseObserver<T> observer) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures reach onError on the main thread, like every other observer
                // call.
                MAIN.post(() -> observer.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is thrown as "HTTP <code>", so it takes the same
                        // onError path as a parse failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Gson maps the whole body onto type; malformed JSON throws and lands in the
                    // catch.
                    final T bean = new Gson().fromJson(response.body().string(), type);
                    // onNext and onComplete run in one posted task, so onComplete always follows
                    // onNext directly.
                    MAIN.post(() -> {
                        observer.onNext(bean);
                        observer.onComplete();
                    });
                } catch (final Exception e) {
                    MAIN.post(() -> observer.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}

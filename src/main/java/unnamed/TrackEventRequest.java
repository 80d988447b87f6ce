/*
 * A request built from a UrlBuilder and passed method code 1, with the URL built once at
 * construction. The response body is logged and returned unchanged. Errors are only logged, by one
 * static listener shared by every instance. getParams returns the builder's extra params, read
 * again on each call, and falls back to the parent's params only when the builder field is null.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Priority;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public final class TrackEventRequest extends ApiRequest {
    /**
     * One listener is shared by every instance. It logs the error message and nothing else.
     */
    public static ErrorListener errorListener = new ErrorListener() {
        @Override
        public final void onErrorResponse(VolleyError taskError) {
            RequestLogger.log("TrackEventRequest", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ TrackEventRequest error" + taskError.getMessage());
        }

    };

    public TrackEventRequest(Context context, UrlBuilder urlbuilder) {
        // The URL is fixed here. Later changes to the builder can affect the params but not the
        // URL.
        super(1, urlbuilder.buildUrl(), errorListener);
        // The builder is kept so that getParams() can return its extra params.
        this.urlBuilder = urlbuilder;
    }

    @Override
    public final Object parseNetworkResponse(String json) {
        RequestLogger.log("TrackEventRequest", (new StringBuilder("json = ")).append(json).toString());
        return json;
    }

    @Override
    public final Map<String, String> getParams() throws AuthFailureError {
        // The constructor always assigns the builder, so this fallback is reached only if the
        // public field is later set to null.
        if (urlBuilder == null) {
            return super.getParams();
        } else {
            return urlBuilder.getExtraParams();
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public final Listener<List<String>> getCacheEntry() {
        return null;
    }

    /**
     * Public and mutable. It is assigned in the constructor after the parent constructor has run.
     */
    public UrlBuilder urlBuilder;
}

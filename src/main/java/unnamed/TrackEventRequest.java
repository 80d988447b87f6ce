package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

public final class TrackEventRequest extends ApiRequest {
    /**
     * One listener is shared by all requests. Errors are only logged.
     */
    public static r9.a errorListener = new r9.a() {
        @Override
        public final void a(w9 taskError) {
            Logger3.log("TrackEventRequest", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ TrackEventRequest error" + taskError.getMessage());
        }

    };

    public TrackEventRequest(Context context, UrlBuilder urlbuilder) {
        super(1, urlbuilder.buildUrl(), errorListener);
        // The builder is kept so that getParams() can return its extra params.
        params = urlbuilder;
    }

    @Override
    public final Object parseNetworkResponse(String json) {
        Logger3.log("TrackEventRequest", (new StringBuilder("json = ")).append(json).toString());
        return json;
    }

    @Override
    public final Map<String, String> getParams() throws c9 {
        // Without a builder, the superclass params are used.
        if (params == null) {
            return super.getParams();
        } else {
            return params.getExtraParams();
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final p9.c getPriority() {
        return p9.c.NORMAL;
    }

    /**
     * Returns null, so no cache entry is supplied.
     */
    @Override
    public final r9.b<List<String>> getCacheEntry() {
        return null;
    }

    public UrlBuilder params;
}

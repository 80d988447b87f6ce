/*
 * Passes OkHttp results to an AdResponseCallback, always as a ResponseProcessor. On success the
 * processor is built from the Response. On network failure an empty processor is sent. A null
 * callback drops the result.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHttpCallbackAdapter implements Callback {
    public AdResponseCallback callback;

    public OkHttpCallbackAdapter(AdResponseCallback callback) {
        this.callback = callback;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        AdResponseCallback errorCallback = this.callback;
        if (errorCallback == null) {
            return;
        }
        errorCallback.onResponse(new ResponseProcessor());
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        AdResponseCallback errorCallback = this.callback;
        if (errorCallback == null) {
            return;
        }
        try {
            errorCallback.onResponse(new ResponseProcessor(response));
        } catch (Throwable t) {
            this.callback.onResponse(new ResponseProcessor());
        }
    }
}

package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHttpCallbackAdapter implements Callback {
    public ErrorCallback callback;

    public OkHttpCallbackAdapter(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {
        ErrorCallback errorCallback = this.callback;
        if (errorCallback == null) {
            return;
        }
        // A transport failure becomes an empty ResponseProcessor.
        errorCallback.onError(new ResponseProcessor());
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        ErrorCallback errorCallback = this.callback;
        if (errorCallback == null) {
            return;
        }
        try {
            errorCallback.onError(new ResponseProcessor(response));
        } catch (Throwable t) {
            this.callback.onError(new ResponseProcessor());
        }
    }
}

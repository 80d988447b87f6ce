/*
 * Turns both outcomes of an OkHttp call into an ApiResponse delivered to one result method, so
 * network failures and received responses reach the listener the same way.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adapts OkHttp callbacks to ApiResponseCallback. A null listener makes both callbacks do nothing.
 */
public class OkHttpCallback implements Callback
{
    public ApiResponseCallback listener;

    public OkHttpCallback(ApiResponseCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        if (listener == null)
            return;
        listener.onResult(new ApiResponse(e));
    }
    @Override
    public void onResponse(Call call, Response response)
    {
        if (listener == null)
            return;
        // If building the response result or the listener itself throws, the listener is called
        // again with the throwable, so one response can produce two results.
        try
        {
            listener.onResult(new ApiResponse(response));
        }
        catch (Throwable throwable)
        {
            listener.onResult(new ApiResponse(throwable));
        }
    }
}

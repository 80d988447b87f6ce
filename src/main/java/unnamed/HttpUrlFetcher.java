/*
 * Opens an HTTP connection for a UrlKey, sends the key's headers, and handles redirects itself
 * through recursion. Each hop checks the redirect count first, then connects with the same headers
 * and timeout. A 2xx returns the body stream. A 3xx cleans up and recurses on the Location.
 * Anything else throws. loadData reports the stream or the IOException to the DataCallback.
 * cleanup closes the stream and disconnects.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches the body of a {@link UrlKey} over HTTP, following up to five redirects.
 */
public class HttpUrlFetcher implements DataFetcher<InputStream> {
    public static final int MAXIMUM_REDIRECTS = 5;

    public final UrlKey urlKey;
    public final int timeout;
    public HttpURLConnection urlConnection;
    public InputStream stream;
    /**
     * Volatile because cancel may be called from a thread other than the one loading.
     */
    public volatile boolean isCancelled;

    public HttpUrlFetcher(UrlKey urlKey, int timeout) {
        this.urlKey = urlKey;
        this.timeout = timeout;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // The chain starts at zero redirects, with the key's headers.
            callback.onDataReady(loadDataWithRedirects(urlKey.toUrl(), 0, urlKey.getHeaders()));
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    public final InputStream loadDataWithRedirects(URL url, int redirects, Map<String, String> headers)
            throws IOException {
        // Traced: the first request runs with 0, and each 3xx adds one, so when a fifth redirect
        // arrives the call with 5 throws here, after five connections have been made.
        if (redirects >= MAXIMUM_REDIRECTS) {
            throw new IOException("Too many (> " + MAXIMUM_REDIRECTS + ") redirects!");
        }
        urlConnection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            urlConnection.addRequestProperty(header.getKey(), header.getValue());
        }
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        // Redirects are followed below, so that each hop gets the same headers and the limit.
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.connect();
        // Cancel is only checked once, after connect, and a cancelled load hands null to
        // onDataReady.
        if (isCancelled) {
            return null;
        }
        int statusCode = urlConnection.getResponseCode();
        // Integer division groups status codes: 204 gives 2 and 301 gives 3.
        if (statusCode / 100 == 2) {
            stream = urlConnection.getInputStream();
            return stream;
        } else if (statusCode / 100 == 3) {
            String redirectUrlString = urlConnection.getHeaderField("Location");
            if (TextUtils.isEmpty(redirectUrlString)) {
                throw new IOException("Received empty or null redirect url");
            }
            // Disconnects this hop before the next one opens and replaces urlConnection.
            cleanup();
            // Resolving against the current URL lets a relative Location such as "/next" work.
            return loadDataWithRedirects(new URL(url, redirectUrlString), redirects + 1, headers);
        } else {
            // Any other status, such as 404, throws with the code and message, and loadData passes
            // that to onLoadFailed.
            throw new IOException("Request failed " + statusCode + ": " + urlConnection.getResponseMessage());
        }
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        // Cleared so a second cleanup does not disconnect again.
        urlConnection = null;
    }

    @Override
    public void cancel() {
        // Only sets the flag; a connect that is already running is not interrupted.
        isCancelled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}

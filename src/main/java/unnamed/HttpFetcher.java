/*
 * Runs a GET on a daemon worker thread and delivers an HttpResponse to the callback on that same
 * thread. A 200 answer yields OK with the full body. Any other status, or any exception, yields
 * ERROR with null bytes. The connection is always disconnected.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches a URL in the background and hands the answer to the callback on that thread.
 */
public final class HttpFetcher {
    /**
     * A cached pool grows as requests arrive and reuses idle threads; daemon threads do not keep
     * the process alive.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "mobius-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * GET of url with query appended (query may be null or empty, and may start with "?").
     */
    public static void request(final String url, final String query, final ResponseCallback callback) {
        // The callback runs on the worker thread, so it must switch threads itself before touching
        // views.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(get(url, query));
            }
        });
    }

    public static HttpResponse get(String url, String query) {
        HttpURLConnection conn = null;
        try {
            // A query of length one or less, such as "?" or "", is ignored.
            if (query != null && query.length() > 1) {
                String q = query.startsWith("?") ? query.substring(1) : query;
                // Example: url "/p?b=2" with query "?a=1" becomes "/p?b=2&a=1"; url "/p" with
                // query "a=1" becomes "/p?a=1".
                url = url + (url.contains("?") ? "&" : "?") + q;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only 200 counts as success; 204 or a 3xx also return ERROR with null bytes.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(HttpResponse.ResponseStatus.ERROR, null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the body in 8 KB chunks until read returns -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return new HttpResponse(HttpResponse.ResponseStatus.OK, out.toByteArray());
        } catch (Exception e) {
            // Any failure is logged with the URL and becomes an ERROR response instead of being
            // thrown.
            LogHelper.error("MobiusAd", "request failed " + url, e);
            return new HttpResponse(HttpResponse.ResponseStatus.ERROR, null);
        } finally {
            // Runs on every path, including the early ERROR return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

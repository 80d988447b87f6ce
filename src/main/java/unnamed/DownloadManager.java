/*
 * Keeps one shared instance that streams a URL into a per-URL file and reports progress after
 * every chunk. When the file already has bytes, it asks the server only for the rest. A
 * thread-safe set of paused URLs lets another thread stop a running download after its next chunk.
 * The next download call clears that mark and resumes from the file's length. install opens the
 * finished file with the package installer.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvovio.mobius.api.ad.MobiusFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads an ad's APK into the app's files, continuing a partial file where it stopped, and hands
 * the finished file to the installer through MobiusFileProvider.
 */
public final class DownloadManager {
    public static DownloadManager instance;
    public final Set<String> paused = Collections.synchronizedSet(new HashSet<String>());

    public interface DownloadListener {
        void onProgress(ScheduleEntry entry);

        void onComplete();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public static File getFile(Context context, String url) {
        File dir = new File(context.getFilesDir(), "mobius");
        dir.mkdirs();
        // Named by the URL's hashCode in hex, so the same URL always maps to the same file, and
        // two URLs with equal hash codes share one.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".apk");
    }

    /**
     * Runs on the caller's thread until the file is complete or pause(url) is called.
     */
    public void download(String url, Context context, DownloadListener listener) throws IOException {
        paused.remove(url);
        File file = getFile(context, url);
        // The bytes already on disk decide whether a range is requested; a missing file has length
        // 0.
        long done = file.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) { // the file is already complete
                listener.onComplete();
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("download failed " + code + " " + url);
            }
            // A 200 means the server sent the whole body, so the file is rewritten from the start
            // instead of appended to.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            ScheduleEntry entry = new ScheduleEntry(url);
            // The total is the offset plus the body length. For example, 4000 bytes on disk and a
            // 6000-byte 206 body give an end of 10000. An unknown length of -1 makes the end one
            // less than the offset.
            entry.setEnd(done + conn.getContentLengthLong());
            InputStream in = conn.getInputStream();
            // Appends only when resuming, and otherwise truncates the file.
            FileOutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    entry.setStart(done);
                    listener.onProgress(entry);
                    // A pause returns without calling onComplete and leaves the partial file for
                    // the next call. It applies only while bytes remain, so a pause on the last
                    // chunk still completes.
                    if (paused.contains(url) && done < entry.getEnd()) {
                        return;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // Reached only after the stream ended normally.
        listener.onComplete();
    }

    public void pause(String url) {
        paused.add(url);
    }

    public void install(Context context, String url) {
        Uri uri = MobiusFileProvider.getUriForFile(context, context.getPackageName() + ".mobius.fileprovider", getFile(context, url));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a context that is not an activity, and the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

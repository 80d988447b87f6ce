package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.game.strategy.HostSettings;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Stand-in for Qiniu's uploader: put() sends the file with its key and upload token to the
 * stand-in server (HostSettings.server + "/qiniu/up/" + region; the file Base64-encoded in a form
 * field) and calls the handler on the main thread with the server's status and JSON answer.
 */
public class UploadManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Configuration config;
    private final OkHttpClient client;

    /**
     * concurrency is ignored here; Qiniu uses it for parallel chunk uploads, but this stub always
     * sends a file as one request.
     */
    public UploadManager(Configuration config, int concurrency) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Qiniu rejects an empty file or a bad token before it uploads and gives an unreadable file
     * its own negative status, whereas this stub sends whatever it reads and reports every
     * failure, the read error included, as -1; options is ignored, so no progress callback and no
     * cancelling.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler handler, Object options) {
        String data;
        try {
            data = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            finish(handler, key, new ResponseInfo(-1, "cannot read file: " + e), null);
            return;
        }
        FormBody body = new FormBody.Builder().add("token", token).add("key", key).add("file", data).build();
        Request request = new Request.Builder().url(HostSettings.server + "/qiniu/up/" + config.zone.region).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(handler, key, new ResponseInfo(-1, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                JSONObject json = null;
                String error = null;
                try {
                    json = new JSONObject(text);
                    error = json.has("error") ? json.getString("error") : null;
                } catch (Exception e) {
                    error = "bad answer: " + text;
                }
                finish(handler, key, new ResponseInfo(response.code(), error), json);
            }
        });
    }

    private static void finish(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject json) {
        MAIN.post(() -> handler.complete(key, info, json));
    }
}

// Stand-in for the Kuaishou (KS) SDK's file downloader: builds a task (url, tag, path, listener)
// and e() downloads the URL to the path on a background thread, then calls the listener.
package com.kwai.filedownloader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class r {
    private static final r INSTANCE = new r();

    public static r a() {
        return INSTANCE;
    }

    public Task a(String url) {
        Task task = new Task();
        task.url = url;
        return task;
    }

    public static class Task extends a_2 {
        public Task a(Object tag) {
            this.tag = tag;
            return this;
        }

        public Task a(String path) {
            this.path = path;
            return this;
        }

        public Task a(m listener) {
            this.listener = listener;
            return this;
        }

        public void e() {
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    status = -3;
                    listener.c(this);
                } catch (Exception e) {
                    status = -1;
                    listener.a(this, e);
                }
            }).start();
        }
    }
}

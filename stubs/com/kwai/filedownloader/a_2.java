// Stand-in for the Kuaishou (KS) SDK's file downloader: one download task (status -3 = done,
// -1 = failed) with its tag.
package com.kwai.filedownloader;

public class a_2 {
    String url;
    Object tag;
    String path;
    m listener;
    volatile int status;

    public int v() {
        return status;
    }

    public Object z() {
        return tag;
    }
}

// Stand-in for the Kuaishou (KS) SDK's file downloader: a task's listener (completed / error).
package com.kwai.filedownloader;

public class m {
    public void c(a_2 task) {
    }

    public void a(a_2 task, Throwable e) {
    }
}

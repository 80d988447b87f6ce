/*
 * Starts one download for the given info and reports its end to an optional listener. It logs a
 * start through com.kwad.sdk.c.b.b, derives a directory name from the file name f gives for the
 * url, passes that name and a cache path to info, then builds the task through r with the url,
 * info, cache path and a callback and calls e(). When f gives no file name the method returns
 * without starting anything.
 */
package com.kwad.sdk.c;

import android.content.Context;

import com.kwad.sdk.c.a.b;
import com.kwad.sdk.c.kwai.d;
import com.kwad.sdk.c.kwai.f;
import com.kwai.filedownloader.m;
import com.kwai.filedownloader.r;

public class PackageDownloader implements b {

  public final Context context;


  public PackageDownloader(Context context) {
    this.context = context;
  }

  @Override
  public void a(final d info, final b.a listener) {
    com.kwad.sdk.c.b.b.a(info, 1);
    String url = info.d();
    f fileNameResolver = new f(url);
    final String name = fileNameResolver.c();

    if (name == null) {
      return;
    }
    // Example: a file name "pack.zip" gives the directory name "pack".
    String dirName = name.substring(0, name.indexOf(".zip"));
    info.d(dirName);
    String cachePath = com.kwad.sdk.c.b.a.b(context, info.f());
    info.c(cachePath);
    r.a().a(url)
            .a(info)
            .a(cachePath)
            .a(new m() {
              @Override
              public void c(com.kwai.filedownloader.a_2 task) {
                super.c(task);
                // A task whose v() is -3 goes to listener.a and any other to listener.b; the
                // status is logged only when a listener exists.
                if (listener != null && task.v() == -3) {
                  listener.a((d) task.z());
                } else if (listener != null) {
                  listener.b((d) task.z());
                  com.kwad.sdk.c.b.b.a(info, 1, "task.getStatus()=" + task.v());
                }
              }

              @Override
              public void a(com.kwai.filedownloader.a_2 task, Throwable e) {
                super.a(task, e);
                // The error message is logged before the listener hears of the failure.
                com.kwad.sdk.c.b.b.a(info, 1, e.getMessage());
                if (listener != null) {
                  listener.b((d) task.z());
                }
              }
            })
            .e();
  }
}

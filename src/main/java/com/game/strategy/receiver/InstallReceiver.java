/*
 * On a package-added broadcast, sends the stored installed URLs, launches the new package, and
 * then sends the stored start URLs. URLs are read through SpUtils under keys of the form prefix +
 * event + index, with prefix + event + Size holding the count. Subclasses override prefix to read
 * their own set of keys.
 */
package com.game.strategy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.SpUtils;

/**
 * 监听应用安装：安装完成后上报已安装地址，启动该应用并上报激活地址。地址由 AdDownloadManager.installApk
 * 按前缀存入（开屏 splash_，横幅 banner_ 见 BannerInstallReceiver，信息流 infor_ 见 FeedInstallReceiver），各报一次。
 */
public class InstallReceiver extends BroadcastReceiver {

    /**
     * Key prefix for this receiver; subclasses return another prefix so each ad kind keeps
     * separate stored URLs.
     */
    public String prefix() {
        return "splash_";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and intents without a data URI, are ignored. The package name is the data
        // URI's scheme-specific part.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        sendStored(context, "installed");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(intent.getData().getSchemeSpecificPart());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            // Start URLs are sent only when the package has a launch intent and it has been
            // started.
            sendStored(context, "start");
        }
    }

    public void sendStored(Context context, String name) {
        String size = SpUtils.getString(prefix() + name + "Size", context);
        // A missing count means nothing was stored, or the set was already sent.
        if (TextUtils.isEmpty(size)) {
            return;
        }
        // The count is removed before any request goes out, so each set is sent at most once, even
        // when requests fail. For example, a size of "2" for splash_ and installed reads
        // splash_installed0 and splash_installed1.
        SpUtils.remove(prefix() + name + "Size", context);
        String clickId = SpUtils.getString("clickId", context);
        String userAgent = SpUtils.getString("userAgent", context);
        OkHttpClient client = new OkHttpClient();
        for (int i = 0; i < Integer.parseInt(size); i++) {
            String url = SpUtils.getString(prefix() + name + i, context);
            // Both time placeholders are replaced with the current time in milliseconds, read
            // separately for each URL.
            url = url.replaceAll("__TIME_START__", new Date().getTime() + "")
                    .replaceAll("__TIME_END__", new Date().getTime() + "");
            if (!TextUtils.isEmpty(clickId)) {
                url = url.replaceAll("__CLICK_ID__", clickId);
            }
            Request.Builder request = new Request.Builder().url(url).get();
            if (!TextUtils.isEmpty(userAgent)) {
                request.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
            }
            // Requests run asynchronously. Failures are dropped, and each response is closed to
            // release its connection.
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}

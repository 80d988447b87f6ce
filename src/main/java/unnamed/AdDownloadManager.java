/*
 * Carries a downloaded ad app from click to launch: it sends tracking requests, downloads the APK
 * on a worker thread with progress in a notification, opens the system installer, registers
 * package receivers and builds an ad request body. Tracking goes either through plain URL lists
 * (sendClickTracks, sendTracks, sendGetTracks, sendPostBodyTracks) or through TrackBean entries,
 * which reportTracks picks by event type and routes to the GET or POST dispatcher. create must
 * come first, because it sets the activity and the static sentUrls list that every de-duplicating
 * sender reads and writes. The user agent is read from a WebView on the first send and then shared
 * by all later requests.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.game.strategy.receiver.BannerInstallReceiver;
import com.game.strategy.receiver.FeedInstallReceiver;
import com.game.strategy.receiver.InstallReceiver;
import com.game.strategy.ui.bean.ad.AdSlotBean;
import com.game.strategy.ui.bean.ad.AdSplashData;
import com.game.strategy.ui.bean.ad.SplashAd;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 广告下载管理器
 */
public class AdDownloadManager {

    /**
     * Used for toasts, the WebView user agent, FileProvider lookups, starting intents, registering
     * receivers and SpUtils storage; only create sets it.
     */
    public Activity activity;
    /**
     * Set by the download thread just before the file is written, and read by installApk to find
     * the APK, so installApk only finds a file after a download has set this path.
     */
    public String savePath;
    /**
     * This receiver and the two below are each created and registered at most once per manager in
     * installApk: installReceiver for type 1, bannerInstallReceiver for type 2 and
     * feedInstallReceiver for type 3; null means not yet registered.
     */
    public BroadcastReceiver installReceiver;
    public BroadcastReceiver bannerInstallReceiver;
    public BroadcastReceiver feedInstallReceiver;
    //安装包名称
    public String apkName = "saierda_down.apk";
    //下载进度
    public int progress;

    /**
     * Cached user agent; each sender fills it only when it is empty, while requestAd always
     * overwrites it.
     */
    public String userAgent;

    /**
     * Checked before every read in the download loop; setting it to true ends the loop at the next
     * chunk, with no completion report and no install.
     */
    public boolean cancelled = false;

    /**
     * URL lists that have already been sent; contains uses List.equals, so a different list
     * holding the same URLs in the same order also counts as sent. The field is static and shared
     * by all instances, and each call to create replaces it with an empty list, which forgets
     * every earlier send.
     */
    public static List<List<String>> sentUrls;

    public AdDownloadManager() {
    }


    /**
     * The only place that sets activity and resets sentUrls; a manager built with the bare
     * constructor has a null activity.
     */
    public static AdDownloadManager create(Activity activity) {
        AdDownloadManager instance = new AdDownloadManager();
        instance.activity = activity;
        sentUrls = new ArrayList<>();
        return instance;
    }


    /**
     * 上报点击链接
     */
    public void sendClickTracks(List<String> clickUrls, int aup_x, int aup_y, int adown_x, int adown_y, String localClickId, Callback callback) {
        // The list is recorded before any request is enqueued, so it is reported at most once per
        // create, even if every request fails.
        if (sentUrls.contains(clickUrls)) {
            return;
        }
        sentUrls.add(clickUrls);
        int size = clickUrls.size();
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            };
        }
        // Later sends reuse the cached value and don't build another WebView.
        if (TextUtils.isEmpty(userAgent))
            userAgent = new WebView(activity).getSettings().getUserAgentString();
        for (int i = 0; i < size; i++) {
            String url = clickUrls.get(i);

            // 替换链接中的坐标与时间宏
            url = url.replaceAll("__AUP_X__", String.valueOf(aup_x));
            url = url.replaceAll("__AUP_Y__", String.valueOf(aup_y));
            url = url.replaceAll("__ADOWN_X__", String.valueOf(adown_x));
            url = url.replaceAll("__ADOWN_Y__", String.valueOf(adown_y));
            // The unprefixed UP/DOWN macros get the same values as the A-prefixed ones; "__UP_X__"
            // cannot match inside "__AUP_X__" because the character before UP there is A.
            url = url.replaceAll("__UP_X__", String.valueOf(aup_x));
            url = url.replaceAll("__UP_Y__", String.valueOf(aup_y));
            url = url.replaceAll("__DOWN_X__", String.valueOf(adown_x));
            url = url.replaceAll("__DOWN_Y__", String.valueOf(adown_y));
            // Start and end each read the clock separately, in epoch milliseconds, so they can
            // differ by a millisecond.
            url = url.replaceAll("__TIME_START__", new Date().getTime() + "");
            url = url.replaceAll("__TIME_END__", new Date().getTime() + "");
            // Without a click id, any __CLICK_ID__ macro is sent unchanged.
            if (!TextUtils.isEmpty(localClickId)) {
                url = url.replaceAll("__CLICK_ID__", localClickId);
            }

            // A new client is made for each URL; enqueue is asynchronous, so the method returns
            // before any request completes, and every response reaches the same callback.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)

                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)//设置UA
                    .get()
                    .build();

            // Removing the header before adding it leaves exactly one User-Agent value on the
            // request.
            Call call = client.newCall(request);

            call.enqueue(callback);
        }
    }


    /**
     * 下载广告APK
     */
    public void downloadApk(final String downloadUrl, NotificationCompat.Builder builder, NotificationManager manager, final int aup_x, final int aup_y, final int adown_x, final int adown_y, List<String> clickTracks, List<String> downloadTracks
            , List<String> installTracks, List<String> installedTracks, List<String> startTracks, List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks, Callback callback, String localClickId, int type) {
        // Runs on the caller's thread before the worker starts, so the toast, the click or start
        // report and the 0% notification all come before any bytes are read.
        startDownload(clickTracks, localClickId, callback, builder, manager, type, tracks, aup_x, aup_y, adown_x, adown_y);


        //开启子线程下载
        Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    //创建存储路径
                    if (Environment.getExternalStorageState().equals(Environment
                            .MEDIA_MOUNTED)) {
                        // Nothing happens when external storage isn't mounted: no download, no
                        // reports and no install.
                        String sdPath = Environment.getExternalStorageDirectory() + "/";
                        savePath = sdPath + "gameStrategy";
                        File file = new File(savePath);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        URL url = new URL(downloadUrl);
                        //创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        //获取文件大小
                        InputStream is = conn.getInputStream();
                        // The content length is used only to turn the byte count into a
                        // percentage.
                        int fileSize = conn.getContentLength();
                        //创建文件
                        File apkFile = new File(savePath, apkName);
                        FileOutputStream fos = new FileOutputStream(apkFile);

                        //下载文件
                        int count = 0;
                        byte[] buffer = new byte[1024];

                        // Each pass reads up to 1024 bytes, refreshes the notification and writes
                        // the chunk; the end is detected when read returns -1.
                        while (!cancelled) {
                            int num = is.read(buffer);
                            count += num;
                            //计算进度条的当前位置
                            progress = (int) (((float) count / fileSize) * 100);

                            builder.setProgress(100, progress, false);
                            // The notification id is the ad type, so downloads of the same type
                            // share and overwrite one notification.
                            manager.notify(type, builder.build());

                            //下载完成
                            if (num < 0) {
                                if (downloadTracks != null && callback != null)
                                    sendTracks(downloadTracks, localClickId, callback);
                                else {
                                    reportTracks(4, tracks, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                                }
                                installApk(installTracks, installedTracks, startTracks, tracks, aup_x, aup_y, adown_x, adown_y, localClickId, callback, type);

                                // A zero max and progress removes the progress bar and leaves only
                                // the text.
                                builder.setProgress(0, 0, false).setContentText("已经下载完成");
                                manager.notify(type, builder.build());
                                break;
                            }
                            fos.write(buffer, 0, num);
                        }
                        // The streams are closed only after the loop exits without an exception.
                        fos.close();
                        is.close();
                    }
                } catch (Exception e) {
                    // Any network or file error ends the thread here, and the notification stays
                    // at the last progress shown.
                    e.printStackTrace();
                }
            }
        };
        new Thread(downloadRunnable).start();
    }

    /**
     * Shows the start toast, reports the click through the plain list when both clickTracks and
     * callback are given and otherwise through the type-3 TrackBean entry, then shows the bar at 0
     * of 100.
     */
    public void startDownload(List<String> clickTracks, String localClickId, Callback callback, NotificationCompat.Builder builder, NotificationManager manager, int type, List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks, int
            aup_x, int aup_y, int adown_x, int adown_y) {
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        if (clickTracks != null && callback != null)
            sendTracks(clickTracks, localClickId, callback);
        else {
            reportTracks(3, tracks, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
        }

        builder.setProgress(100, 0, false);
        manager.notify(type, builder.build());
    }

    /**
     * 安装apk
     */
    public void installApk(List<String> installTracks, List<String> installedTracks, List<String> startTracks, List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks, int aup_x, int aup_y, int adown_x, int adown_y, String
            localClickId, Callback callback, int type) {
        // The type-5 report is sent before the file check, so it goes out even when no APK is
        // found.
        reportTracks(5, tracks, aup_x, aup_y, adown_x, adown_y, localClickId, callback);

        // Uses the directory the download thread stored in savePath.
        File file = new File(savePath, apkName);
        //如果文件不存在，直接返回
        if (!file.exists()) {
            return;
        }
        //跳转页面到安装页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".myprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //设置Uri和类型
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

        } else {
            // The new-task flag is added only in the pre-N branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);

        // One filter serves whichever branch runs below; it only gets actions when that branch
        // creates its receiver.
        IntentFilter filter = new IntentFilter();
        AdSlotBean.DataBean.AdsBean.TrackBean it = null, st = null;
        // Each type looks up the type-6 (installed) and type-7 (start) TrackBean URLs, which
        // replace the lists passed in when found, and stores them in SpUtils under its own prefix
        // as a count plus indexed keys so they persist beyond this call. For example, two
        // installed URLs give splash_installedSize="2", splash_installed0 and splash_installed1.
        if (type == 1) {
            for (AdSlotBean.DataBean.AdsBean.TrackBean track : tracks) {
                // If no type-6 entry exists, the installedTracks list the caller passed is the one
                // stored.
                if (track.getType() == 6) {
                    it = track;
                    installedTracks = it.getUrls();
                    break;
                }
            }

            if (installedTracks != null && installedTracks.size() > 0) {
                // The count is stored as a string.
                SpUtils.putString(activity, "splash_installedSize", "" + installedTracks.size());
                for (int i = 0; i < installedTracks.size(); i++) {
                    SpUtils.putString(activity, "splash_installed" + i, installedTracks.get(i));
                }
            }
            for (AdSlotBean.DataBean.AdsBean.TrackBean track : tracks) {
                // As above, a missing type-7 entry leaves the caller's startTracks in place.
                if (track.getType() == 7) {
                    st = track;
                    startTracks = st.getUrls();
                    break;
                }
            }

            if (startTracks != null && startTracks.size() > 0) {
                SpUtils.putString(activity, "splash_startSize", "" + startTracks.size());
                for (int i = 0; i < startTracks.size(); i++) {
                    SpUtils.putString(activity, "splash_start" + i, startTracks.get(i));
                }
            }
            // Registered only once per manager; package added/removed broadcasts carry a package:
            // URI, so the data scheme is needed for the filter to match them.
            if (installReceiver == null) {
                installReceiver = new InstallReceiver();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                filter.addDataScheme("package");
                activity.registerReceiver(installReceiver, filter);
            }
        } else if (type == 2) {
            // Same steps as type 1, with the banner_ key prefix and the banner receiver.
            for (AdSlotBean.DataBean.AdsBean.TrackBean track : tracks) {
                if (track.getType() == 6) {
                    it = track;
                    installedTracks = it.getUrls();
                    break;
                }
            }

            if (installedTracks != null && installedTracks.size() > 0) {
                SpUtils.putString(activity, "banner_installedSize", "" + installedTracks.size());
                for (int i = 0; i < installedTracks.size(); i++) {
                    SpUtils.putString(activity, "banner_installed" + i, installedTracks.get(i));
                }
            }
            for (AdSlotBean.DataBean.AdsBean.TrackBean track : tracks) {
                if (track.getType() == 7) {
                    st = track;
                    startTracks = st.getUrls();
                    break;
                }
            }

            if (startTracks != null && startTracks.size() > 0) {
                SpUtils.putString(activity, "banner_startSize", "" + startTracks.size());
                for (int i = 0; i < startTracks.size(); i++) {
                    SpUtils.putString(activity, "banner_start" + i, startTracks.get(i));
                }
            }
            if (bannerInstallReceiver == null) {
                bannerInstallReceiver = new BannerInstallReceiver();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                filter.addDataScheme("package");
                activity.registerReceiver(bannerInstallReceiver, filter);
            }
        } else if (type == 3) {
            // Same steps as type 1, with the infor_ key prefix and the feed receiver.
            for (AdSlotBean.DataBean.AdsBean.TrackBean track : tracks) {
                if (track.getType() == 6) {
                    it = track;
                    installedTracks = it.getUrls();
                    break;
                }
            }

            if (installedTracks != null && installedTracks.size() > 0) {
                SpUtils.putString(activity, "infor_installedSize", "" + installedTracks.size());
                for (int i = 0; i < installedTracks.size(); i++) {
                    SpUtils.putString(activity, "infor_installed" + i, installedTracks.get(i));
                }
            }

            for (AdSlotBean.DataBean.AdsBean.TrackBean track : tracks) {
                if (track.getType() == 7) {
                    st = track;
                    startTracks = st.getUrls();
                    break;
                }
            }

            if (startTracks != null && startTracks.size() > 0) {
                SpUtils.putString(activity, "infor_startSize", "" + startTracks.size());
                for (int i = 0; i < startTracks.size(); i++) {
                    SpUtils.putString(activity, "infor_start" + i, startTracks.get(i));
                }


            }
            if (feedInstallReceiver == null) {
                feedInstallReceiver = new FeedInstallReceiver();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                filter.addDataScheme("package");
                activity.registerReceiver(feedInstallReceiver, filter);
            }
        }
    }

    /**
     * Collects the names of every installed package visible to the app and checks membership, so a
     * name not in the list, including null, gives false.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 上报监测链接
     */
    public void sendTracks(List<String> trackUrls, String localClickId, Callback callback) {
        // Same once-per-list rule as the click sender, but only the time and click-id macros are
        // replaced; coordinate macros stay in the URL.
        if (sentUrls.contains(trackUrls)) {
            return;
        }
        sentUrls.add(trackUrls);
        int size = trackUrls.size();

        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            };
        }

        if (TextUtils.isEmpty(userAgent))
            userAgent = new WebView(activity).getSettings().getUserAgentString();

        for (int i = 0; i < size; i++) {
            String url = trackUrls.get(i);
            url = url.replaceAll("__TIME_START__", new Date().getTime() + "");
            url = url.replaceAll("__TIME_END__", new Date().getTime() + "");
            if (!TextUtils.isEmpty(localClickId)) {
                url = url.replaceAll("__CLICK_ID__", localClickId);
            }

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)//设置UA
                    .get()
                    .build();

            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * 以post方式上报监测内容
     */
    public void sendPostTracks(List<AdSlotBean.DataBean.AdsBean.PostUrlBean> trackUrls, int aup_x, int aup_y, int adown_x, int adown_y, Callback callback) {
        // This sender does not check or record sentUrls, so each call posts again.
        int size = trackUrls.size();
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            };
        }
        if (TextUtils.isEmpty(userAgent))
            userAgent = new WebView(activity).getSettings().getUserAgentString();
        for (int i = 0; i < size; i++) {
            // The target comes from getShowUrl and the body from getContent; coordinate and time
            // macros are replaced in the body only, and there is no click-id substitution.
            String url = trackUrls.get(i).getShowUrl();
            String body = trackUrls.get(i).getContent();
            // 替换请求体中的坐标与时间宏
            body = body.replaceAll("__AUP_X__", String.valueOf(aup_x));
            body = body.replaceAll("__AUP_Y__", String.valueOf(aup_y));
            body = body.replaceAll("__ADOWN_X__", String.valueOf(adown_x));
            body = body.replaceAll("__ADOWN_Y__", String.valueOf(adown_y));
            body = body.replaceAll("__UP_X__", String.valueOf(aup_x));
            body = body.replaceAll("__UP_Y__", String.valueOf(aup_y));
            body = body.replaceAll("__DOWN_X__", String.valueOf(adown_x));
            body = body.replaceAll("__DOWN_Y__", String.valueOf(adown_y));

            body = body.replaceAll("__TIME_START__", new Date().getTime() + "");
            body = body.replaceAll("__TIME_END__", new Date().getTime() + "");
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)//设置UA
                    .post(RequestBody.create(null, body))
                    .build();

            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * 以get方式上报监测链接
     */
    public void sendGetTracks(List<String> trackUrls, int aup_x, int aup_y, int adown_x, int adown_y, String localClickId, Callback callback) {
        // A null list is recorded too, so later calls with null return at this check.
        if (sentUrls.contains(trackUrls)) {
            return;
        }
        sentUrls.add(trackUrls);

        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            };
        }

        if (TextUtils.isEmpty(userAgent))
            userAgent = new WebView(activity).getSettings().getUserAgentString();

        // The user agent has already been filled by this point even when the method returns here.
        if (trackUrls == null)
            return;
        int size = trackUrls.size();
        for (int i = 0; i < size; i++) {
            String url = trackUrls.get(i);
            // 替换链接中的坐标与时间宏
            url = url.replaceAll("__AUP_X__", String.valueOf(aup_x));
            url = url.replaceAll("__AUP_Y__", String.valueOf(aup_y));
            url = url.replaceAll("__ADOWN_X__", String.valueOf(adown_x));
            url = url.replaceAll("__ADOWN_Y__", String.valueOf(adown_y));
            url = url.replaceAll("__UP_X__", String.valueOf(aup_x));
            url = url.replaceAll("__UP_Y__", String.valueOf(aup_y));
            url = url.replaceAll("__DOWN_X__", String.valueOf(adown_x));
            url = url.replaceAll("__DOWN_Y__", String.valueOf(adown_y));
            url = url.replaceAll("__TIME_START__", new Date().getTime() + "");
            url = url.replaceAll("__TIME_END__", new Date().getTime() + "");
            if (!TextUtils.isEmpty(localClickId)) {
                url = url.replaceAll("__CLICK_ID__", localClickId);
            }

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)//设置UA
                    .get()//get请求
                    .build();

            Call call = client.newCall(request);
            call.enqueue(callback);
        }
    }

    /**
     * 依赖类型接口get形式请求接口上报
     */
    public void dispatchTracks(int type, List<String> trackUrls, int aup_x, int aup_y, int adown_x, int adown_y, String localClickId, Callback callback) {
        // Every listed type sends the same GET requests; any other type, such as 6 or 7, sends
        // nothing.
        switch (type) {

            case 1:

                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                break;
            case 2:

                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                break;
            case 3:

                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                //下载开始
                break;
            case 4:
                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                //下载成功
                break;
            case 5:
                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                //安装
                break;
            case 16:
                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                break;
            case 17:
                sendGetTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback);
                break;
        }
    }

    /**
     * 直接发送post请求
     */
    public void sendPostBodyTracks(List<String> trackUrls, int aup_x, int aup_y, int adown_x, int adown_y, String localClickId, Callback callback, String requestBody) {
        // Same once-per-list rule; the URLs are sent as-is and only the body gets macro values.
        if (sentUrls.contains(trackUrls)) {
            return;
        }
        sentUrls.add(trackUrls);
        if (callback == null) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            };
        }

        if (TextUtils.isEmpty(userAgent))
            userAgent = new WebView(activity).getSettings().getUserAgentString();

        // The list was already recorded above, so returning here still counts it as sent, and a
        // later call with the same list returns early.
        if (TextUtils.isEmpty(requestBody)) return;

        if (trackUrls == null)
            return;

        int size = trackUrls.size();
        // 请求体在各链接之间沿用上一次替换后的结果
        String body = requestBody;
        // Macros are replaced in the first pass, so later URLs receive the same body with the
        // first pass's values; with three URLs, all three carry the same __TIME_START__ value.
        for (int i = 0; i < size; i++) {
            String url = trackUrls.get(i);
            // 替换请求体中的坐标与时间宏

            body = body.replaceAll("__AUP_X__", String.valueOf(aup_x));
            body = body.replaceAll("__AUP_Y__", String.valueOf(aup_y));
            body = body.replaceAll("__ADOWN_X__", String.valueOf(adown_x));
            body = body.replaceAll("__ADOWN_Y__", String.valueOf(adown_y));
            body = body.replaceAll("__UP_X__", String.valueOf(aup_x));
            body = body.replaceAll("__UP_Y__", String.valueOf(aup_y));
            body = body.replaceAll("__DOWN_X__", String.valueOf(adown_x));
            body = body.replaceAll("__DOWN_Y__", String.valueOf(adown_y));


            body = body.replaceAll("__TIME_START__", new Date().getTime() + "");
            body = body.replaceAll("__TIME_END__", new Date().getTime() + "");
            if (!TextUtils.isEmpty(localClickId)) {
                body = body.replaceAll("__CLICK_ID__", localClickId);
            }

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)//设置UA
                    .post(RequestBody.create(null, body))
                    .build();

            Call call = client.newCall(request);

            call.enqueue(callback);
        }
    }

    /**
     * 依赖type选择需要上报的汇报点
     */
    public void dispatchPostTracks(int type, List<String> trackUrls, String requestBody, int aup_x, int aup_y, int adown_x, int adown_y, String localClickId, Callback callback) {
        // An empty body sends nothing; only types 1 to 5 send anything.
        if (TextUtils.isEmpty(requestBody))
            return;
        switch (type) {
            case 1:
                sendPostBodyTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback, requestBody);
                break;
            case 2:
                sendPostBodyTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback, requestBody);
                break;
            case 3:
                sendPostBodyTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback, requestBody);
                //下载开始
                break;
            case 4:
                sendPostBodyTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback, requestBody);
                //下载成功
                break;
            case 5:
                sendPostBodyTracks(trackUrls, aup_x, aup_y, adown_x, adown_y, localClickId, callback, requestBody);
                //安装
                break;
        }
    }


    /**
     * 构建广告请求参数并交给回调
     *
     * @param ip              客户端IP，可为空
     * @param requestCallback 请求回调
     */
    public void requestAd(String ip, AdRequestCallback requestCallback) {
        // No request is sent here: app, device and slot details are gathered into three nested
        // objects, combined into one body, and handed to the callback.
        AdSplashData adSplashData = new SplashAd();


        JsonObject appInfoParam = new JsonObject();
        appInfoParam.addProperty("appId", "YOUR_APP_ID");
        appInfoParam.addProperty("appName", adSplashData.getAppName(activity));
        appInfoParam.addProperty("packageName", adSplashData.getPackageName(activity));
        appInfoParam.addProperty("version", adSplashData.getVersion(activity));
        appInfoParam.addProperty("storeUrl", adSplashData.getStoreUrl());

        JsonObject deviceInfoParam = new JsonObject();
        deviceInfoParam.addProperty("deviceId", adSplashData.getDeviceId(activity));
        deviceInfoParam.addProperty("imei", adSplashData.getImei(activity));
        String imsi = DeviceInfoUtils.getImsi(activity);
        deviceInfoParam.addProperty("imsi", imsi);
        deviceInfoParam.addProperty("deviceType", adSplashData.getDeviceType());
        deviceInfoParam.addProperty("os", adSplashData.getOs());
        deviceInfoParam.addProperty("osVersion", adSplashData.getOsVersion());
        deviceInfoParam.addProperty("vendor", adSplashData.getVendor());
        deviceInfoParam.addProperty("model", adSplashData.getModel());
        deviceInfoParam.addProperty("language", adSplashData.getLanguage());
        deviceInfoParam.addProperty("connType", adSplashData.getConnType(activity));
        deviceInfoParam.addProperty("screenWidth", adSplashData.getScreenWidth(activity));
        deviceInfoParam.addProperty("screenHeight", adSplashData.getScreenHeight(activity));
        String mac = DeviceInfoUtils.getMacAddress(activity);
        deviceInfoParam.addProperty("mac", mac);
        int dpi = DeviceInfoUtils.getDensityDpi(activity);
        deviceInfoParam.addProperty("pixel", dpi);
        int operatorType = DeviceInfoUtils.getOperatorType(activity);
        deviceInfoParam.addProperty("operatorType", operatorType);
        String openDeviceID = OaidHelper.getOaid();
        deviceInfoParam.addProperty("oaid", openDeviceID);

        JsonObject adSlotInfoParam = new JsonObject();
        // adType is sent as a string, while channelId below is sent as a number.
        adSlotInfoParam.addProperty("adType", "3");
        adSlotInfoParam.addProperty("position", adSplashData.getPosition());
        adSlotInfoParam.addProperty("width", adSplashData.getWidth());
        adSlotInfoParam.addProperty("height", adSplashData.getHeight());

        JsonObject body = new JsonObject();
        // 客户端的User Agent
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        body.addProperty("userAgent", userAgent);
        // 请求id
        body.addProperty("requestId", adSplashData.getRequestId());
        // 广告请求API的版本号
        body.addProperty("apiVersion", adSplashData.getApiVersion());
        // IP，可选
        if (!TextUtils.isEmpty(ip))
            body.addProperty("ip", ip);
        // 渠道id
        body.addProperty("channelId", 26);
        body.add("appInfoParam", appInfoParam);
        body.add("deviceInfoParam", deviceInfoParam);
        body.add("adSlotInfoParam", adSlotInfoParam);

        // The null check comes after the body is built, so device details are gathered even when
        // no callback is given.
        if (requestCallback == null) return;
        requestCallback.onRequestBody(body);
    }

    /**
     * 统一的汇报，通过type筛选相应的汇报链接要素
     * <p>
     * 3->下载开始
     * 4->下载成功
     * 5->安装
     * 6->已安装汇报
     * 7->启动汇报
     */
    public void reportTracks(int type, List<AdSlotBean.DataBean.AdsBean.TrackBean> ads, int aup_x, int aup_y, int adown_x, int adown_y, String localClickId, Callback callback) {

        // Only the first entry whose type matches is used, because of the break below. Example:
        // for type 4 with entries [3 get, 4 post, 4 get], only the 4 post entry is reported.
        if (ads == null) {
            return;

        }

        for (AdSlotBean.DataBean.AdsBean.TrackBean track : ads
        ) {
            if (track.getType() != type)
                continue;
            // The method must be exactly "post", lower case; any other value, null included, goes
            // to the GET path.
            if ("post".equals(track.getMethod())) {
                //非标准上报
                dispatchPostTracks(type, track.getUrls(), track.getContent(), aup_x, aup_y, adown_x, adown_y, localClickId, callback);
            } else {
                //标准上报
                dispatchTracks(type, track.getUrls(), aup_x, aup_y, adown_x, adown_y, localClickId, callback);
            }
            // Types 6 and 7 match here, but neither dispatcher handles them, so reporting them
            // sends nothing.
            break;
        }
    }

    /**
     * 启动App
     */
    public void launchApp(String packageName) {
        // The launch intent is null when the package has no launcher activity or isn't visible,
        // and then nothing is started.
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The launched app receives the extra "type" set to "110"; the new-task flag replaces
            // any flags already on the intent.
            intent.putExtra("type", "110");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}

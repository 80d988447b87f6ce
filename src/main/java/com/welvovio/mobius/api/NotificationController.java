/*
 * Downloads an ad's file while a custom notification shows progress and a pause/resume button,
 * then reports the ad to DownloadTracker and passes the URL to DownloadManager.install.
 * showNotification builds the notification and starts a background download, and the listener
 * updates the notification until onComplete. The single instance holds the current URL, ad,
 * running and finished flags, which ClickReceiver reads and toggles, so registerClickReceiver must
 * be called for the button to work. Completed ads wait in pendingAds until removeInstalledApps
 * finds their package installed.
 */
package com.welvovio.mobius.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.game.strategy.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.DownloadManager;
import unnamed.DownloadTracker;
import unnamed.ExtractResult;
import unnamed.LogHelper;
import unnamed.ScheduleEntry;

/**
 * 用于在通知栏显示下载进度，并控制下载的暂停和继续
 */
public class NotificationController {
    /**
     * Created lazily by getInstance; the static helpers below take this object as an argument.
     */
    public static NotificationController instance;
    public Context context;
    public NotificationManager notificationManager = null;
    public Notification notification;
    /**
     * Set by onComplete so that late progress callbacks stop redrawing the removed notification;
     * reset for each new download.
     */
    public boolean finished = false;
    /**
     * Toggled by the notification button; it picks the button label and decides whether a click
     * pauses or resumes.
     */
    public boolean running = true;
    /**
     * URL and ad from the latest createNotification call, read by ClickReceiver, so a click always
     * acts on the most recent download.
     */
    private String currentUrl;
    private ExtractResult currentAd;

    // 保存下载完成、等待安装的广告
    public ConcurrentLinkedQueue<ExtractResult> pendingAds = new ConcurrentLinkedQueue<>();

    /**
     * Synchronized so that two threads cannot create separate instances.
     */
    public synchronized static NotificationController getInstance() {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    /**
     * Each call registers another ClickReceiver, and every registered one flips the shared running
     * flag on each click, so it should be called only once.
     */
    public void registerClickReceiver(Context mContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("mobius.click");
        mContext.registerReceiver(new ClickReceiver(), filter);
    }

    /**
     * 显示下载通知并开始下载
     *
     * @param context      上下文
     * @param extractResult 广告数据对象
     */
    public void showNotification(Context context, ExtractResult extractResult) {
        // 下载路径
        String downloadUrl;
        // The download URL comes from the image field, or from the title when the image is empty;
        // if both are empty, nothing is shown or started and no state changes.
        if (TextUtils.isEmpty(extractResult.getImage())) {
            downloadUrl = extractResult.getTitle();
        }else {
            downloadUrl = extractResult.getImage();
        }


        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        this.context = context;
        // A new download starts running, with its progress shown again.
        finished = false;
        running = true;
        // 创建通知
        createNotification(context, downloadUrl, extractResult);
        // 开启下载任务
        startDownload(downloadUrl, extractResult);
    }

    /**
     * 创建通知视图
     *
     * @param downloadUrl 下载地址，点击按钮时随广播传回
     */
    public final void createNotification(final Context mContext, String downloadUrl, ExtractResult extractResult) {
        // Channels are required from API 26. This one is created with default importance, then
        // lowered to low, and its sound is removed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //API 26及以上需要创建通知渠道
            String channelId = "myChannelId";
            String channelName = "myChannelName";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("this is myChannel's description");
            notificationChannel.setSound(null, null);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);

            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            //小于26
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 设置按钮布局和点击监听
        String packageName = mContext.getPackageName();
        RemoteViews mRemoteViews = new RemoteViews(packageName, R.layout.mobius_notification_view);
        // Stored for ClickReceiver, because the broadcast intent carries no URL.
        currentUrl = downloadUrl;
        currentAd = extractResult;
        Intent clickIntent = new Intent();
        clickIntent.setAction("mobius.click");
        clickIntent.setPackage(packageName);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(mContext, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.tv_btn, clickPendingIntent);

        // Uses the same channel id as above; below API 26, NotificationCompat ignores it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "myChannelId");
        builder.setOngoing(true)
                .setAutoCancel(true)
                .setWhen(0)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // Icon, ticker and custom view are set directly on the built Notification, which is not
        // posted here but by the first progress callback.
        notification = builder.build();
        notification.icon = R.drawable.mobius_ad_logo;
        notification.tickerText = "开始下载";
        notification.contentView = mRemoteViews;
    }

    public final void startDownload(final String url, final ExtractResult extractResult) {
        // Every call, including every resume, starts a new thread; an IOException is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadManager.getInstance().download(url, getContext(NotificationController.this), new DownloadManager.DownloadListener() {

                        @Override
                        public void onProgress(ScheduleEntry scheduleEntry) {
                            if (finished) return;
                            // Skips updates where the downloaded count equals the total, which
                            // also covers a total of zero.
                            if (scheduleEntry.getStart() == scheduleEntry.getEnd()) return;

                            getNotification(NotificationController.this).contentView.setTextViewText(R.id.tv_btn, isRunning(NotificationController.this) ? "暂停" : "继续");

                            // Bytes become megabytes rounded half up to two places: 1,234,567
                            // bytes gives 1.18 and 5,242,880 gives 5.0, shown as 1.18 MB/5.0 MB.
                            double downloadedSize = new BigDecimal(scheduleEntry.getStart() / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            double totalSize = new BigDecimal(scheduleEntry.getEnd() / 1024.0 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();


                            // 更新进度
                            getNotification(NotificationController.this).contentView.setTextViewText(R.id.tv_progress, downloadedSize + " MB/" + totalSize + " MB");
                            // The byte counts are cast to int to serve as the progress bar's
                            // maximum and current values.
                            getNotification(NotificationController.this).contentView.setProgressBar(R.id.content_view_progress, (int) scheduleEntry.getEnd(), (int) scheduleEntry.getStart(), false);
                            // Id 0 is shared with cancel in onComplete and with the click handler,
                            // so each update replaces the same notification.
                            getNotificationManager(NotificationController.this).notify(0, getNotification(NotificationController.this));
                        }

                        @Override
                        public void onComplete() {
                            // 标记下载已完毕
                            finished = true;
                            // The progress notification is removed first. The ad is then reported
                            // as downloaded, queued for install tracking and handed to the installer.
                            getNotificationManager(NotificationController.this).cancel(0);
                            enqueueAd(getContext(NotificationController.this), extractResult);
                            // Installation is handed to DownloadManager with the same URL that was
                            // downloaded.
                            DownloadManager.getInstance().install(getContext(NotificationController.this), url);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /*
     * 继续或者暂停下载任务
     * */
    public class ClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once so that the checks and the actions below use the same values.
            String downUrl = currentUrl;
            ExtractResult extractResult = currentAd;
            // Clicks that arrive before any notification has been created are ignored.
            if (TextUtils.isEmpty(downUrl) || getNotification(NotificationController.this) == null) {
                return;
            }
            // The flag flips before the label is redrawn, so the button shows the action that the
            // next click will take.
            running = !running;

            getNotification(NotificationController.this).contentView.setTextViewText(R.id.tv_btn, isRunning(NotificationController.this) ? "暂停" : "继续");
            getNotificationManager(NotificationController.this).notify(0, getNotification(NotificationController.this));

            // Resuming starts a new download call through startDownload with the same URL and ad,
            // while pausing asks DownloadManager to pause that URL.
            if (isRunning(NotificationController.this)) {
                // 开始下载
                resumeDownload(NotificationController.this, downUrl, extractResult);
            } else {
                // 停止下载
                DownloadManager.getInstance().pause(downUrl);
            }
        }
    }

    // 恢复任务
    public static void resumeDownload(NotificationController instance, String url, ExtractResult extractResult) {
        instance.startDownload(url, extractResult);
    }

    public static Context getContext(NotificationController instance) {
        return instance.context;
    }

    /**
     * Returns the value just stored, as setRunning does.
     */
    public static boolean setFinished(NotificationController instance, boolean finished) {
        instance.finished = finished;
        return finished;
    }

    public static boolean isFinished(NotificationController instance) {
        return instance.finished;
    }

    public static boolean isRunning(NotificationController instance) {
        return instance.running;
    }

    public static boolean setRunning(NotificationController instance, boolean running) {
        instance.running = running;
        return running;
    }

    public static Notification getNotification(NotificationController instance) {
        return instance.notification;
    }

    public static NotificationManager getNotificationManager(NotificationController instance) {
        return instance.notificationManager;
    }

    /**
     * Treats each queued ad's getUrl() as a package name. The first ad whose package is installed
     * is reported and removed, and the method then returns, so at most one ad leaves the queue per
     * call. Removing from a ConcurrentLinkedQueue while iterating over it does not throw.
     */
    public void removeInstalledApps(Context context) {
        for (ExtractResult ad : pendingAds) {
            if (ad == null || ad.getUrl().isEmpty()) {
                continue;
            }

            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(ad.getUrl(), 0).applicationInfo;
                if (applicationInfo != null) {
                    DownloadTracker.getInstance().reportInstalled(ad.getFooter(), ad.getSubtitle());
                    pendingAds.remove(ad);
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException means the package is not installed yet, so the ad stays
                // queued.
                e.printStackTrace();
                continue;
            }
        }
    }

    public void enqueueAd(Context context, ExtractResult ad) {
        // Without a context, nothing is reported or queued, even when an ad is given.
        if (context == null) {
            LogHelper.error("MobiusAd", "context不应该为空");
            return;
        }
        // A null ad is neither reported nor queued.
        if (ad != null) {
            DownloadTracker.getInstance().reportDownloaded(ad.getFooter(), ad.getSubtitle());
        }

        if (ad != null) {
            DownloadTracker.getInstance().reportInstallStarted(ad.getFooter(), ad.getSubtitle());
            pendingAds.add(ad);
        }
    }

}

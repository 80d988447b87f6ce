/*
 * Runs the splash screen: it shows either a third-party splash ad or a self-served ad slot, then
 * always ends by starting MainActivity and finishing. initView builds the BannerAdAdapter, starts
 * AdManager and the helper objects, then shows the privacy dialog or goes straight to the
 * permission request. The permission result either goes to MainActivity directly (when the "ad"
 * preference is true) or calls permissionRequester.proceed(), and the listener callbacks
 * onControlLoaded, onSlotLoaded, showError and onAdFinished arrive on this activity. onSlotLoaded
 * renders the slot image, wires touch and click reporting, and starts a countdown whose pace is
 * held by the shared suspended flag. The touch coordinates, tracking lists, clickId, userAgent and
 * landingUrl fields are written by onSlotLoaded and the network callback and read later by click
 * and download reporting.
 */
package com.game.strategy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.game.strategy.MainActivity;
import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.bean.ad.AdControlBean;
import com.game.strategy.ui.bean.ad.AdSlotBean;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdControlListener;
import unnamed.AdDownloadManager;
import unnamed.AdErrorCode;
import unnamed.AdManager;
import unnamed.AdRequestCallback;
import unnamed.AdSlotListener;
import unnamed.BannerAdAdapter;
import unnamed.BannerAdListener;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import unnamed.ImageLoader;
import unnamed.PermissionRequester;
import unnamed.SpUtils;

public class SplashActivity extends BaseActivity implements AdControlListener, AdSlotListener {

    /**
     * Filled by SplashActivity_ViewBinding from the layout returned by getLayoutId, so these are
     * null until binding has run.
     */
    @BindView(R.id.splash_container)
    public ViewGroup container;
    @BindView(R.id.skip_view)
    public TextView skipView;
    @BindView(R.id.splash_holder)
    public RelativeLayout splashHolder;
    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.rl_authority)
    public RelativeLayout rlAuthority;

    /**
     * Built in initView. It receives skipView, and its listener sends every outcome (error, close,
     * skip) to goToMainActivity.
     */
    public BannerAdAdapter splashAd;
    public Activity activity;
    /**
     * Decremented before it is shown, so the skip label reads 4, 3, 2, 1, 0, then -1, and the tick
     * that reaches -1 leaves the screen: six ticks in all.
     */
    public int countdown = 5;
    /**
     * Created only in onSlotLoaded, so null means the self-served countdown has not started; the
     * catch block in onSlotLoaded relies on this.
     */
    public Timer timer;
    // 为 true 时倒计时暂停
    public boolean suspended;

    /**
     * These three receive this activity, so their results come back through the AdControlListener
     * and AdSlotListener methods below.
     */
    public PermissionRequester permissionRequester;
    public AdRequestCallback adHelper;
    public AdDownloadManager adTracker;

    /**
     * Can differ from the local landingUrl in onSlotLoaded: the interaction-type-4 response
     * overwrites it with "dstlink", and the click paths prefer it when it is non-empty.
     */
    public String landingUrl;
    public String appName;//应用名称
    /**
     * These lists are copied from the slot result in onSlotLoaded and passed unchanged to
     * adTracker.downloadApk.
     */
    public List<String> downloadUrls;
    public List<String> downloadedUrls;
    public List<String> installUrls;
    public List<String> installedUrls;
    public List<String> startedUrls;
    public List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks;
    /**
     * Stays null until onSlotLoaded has an ad. The deeplink reporting loops skip their direct
     * requests while it is null and use reportTracks instead.
     */
    public Callback callback;
    /**
     * Filled asynchronously from the interaction-type-4 response; it is substituted for
     * __CLICK_ID__ only when non-empty.
     */
    public String clickId;
    /**
     * Read from a throwaway WebView in onSlotLoaded and sent as the User-Agent header on direct
     * tracking requests.
     */
    public String userAgent;
    // 自有广告位：msg 17 带广告位 id
    public Handler handler;
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    {
        // Created by an instance initializer, so it exists before initView runs. adTracker and
        // adHelper are only assigned in initView, so message 17 must not arrive before then. An
        // empty slot id skips the ad and goes to MainActivity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 17) {
                    String slotId = ((String) msg.obj);

                    if (TextUtils.isEmpty(slotId)) {
                        startActivity(new Intent(activity, MainActivity.class));
                        finish();
                    } else {
                        adTracker.requestAd(slotId, adHelper);
                    }
                }

            }
        };
    }

    /**
     * Back and Home are consumed, so the splash can only be left through the ad, skip or countdown
     * paths.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        activity = this;
        // The listener's error, close and skip callbacks all funnel into goToMainActivity, whose
        // isFinishing guard keeps repeated callbacks from opening MainActivity twice.
        splashAd = new BannerAdAdapter(this, container, "YOUR_SPLASH_AD_ID", new BannerAdListener() {
            @Override
            public void onError(AdErrorCode code) {
                String s = "splash onError " + code.getCode() + " " + code.getMessage();
                goToMainActivity();
            }

            @Override
            public void onCountdown(int second) {
                skipView.setVisibility(View.VISIBLE);
                // The adapter supplies the remaining seconds, which fill the placeholder in the
                // splash_skip_text resource.
                skipView.setText(String.format(getString(R.string.splash_skip_text), second));
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                goToMainActivity();
            }

            @Override
            public void onAdLoaded() {
                // The placeholder is hidden only once an ad has actually loaded, so a failed load
                // never shows an empty container.
                splashHolder.setVisibility(View.INVISIBLE);
                splashAd.showAd();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdSkip() {
                goToMainActivity();
            }
        }, 5 * 1000);
        // The adapter shares the same skip label that the self-served countdown writes to.
        splashAd.skipView = skipView;
        // 启动SDK
        AdManager.getInstance(this).init();

        // The value "1" under key "first" marks the privacy agreement as already accepted;
        // anything else, including a missing value, shows the dialog instead of requesting
        // permissions.
        String privacyAgreed = SpUtils.getString("first", context);
        permissionRequester = new PermissionRequester(SplashActivity.this, this);
        adTracker = AdDownloadManager.create(activity);
        adHelper = new AdRequestCallback(activity, this);
        //是否显示过隐私协议了
        if (!"1".equals(privacyAgreed)) {
            DialogUtils.showPrivacyDialog(context);
        } else {
            requestRequiredPermissions();
        }

        // Cancelling both the Timer and the task stops any further countdown tick from starting
        // MainActivity a second time.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null && countdownTask != null) {
                    timer.cancel();
                    countdownTask.cancel();

                }
                suspended = false;
                startActivity(new Intent(activity, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Starts the third-party load; success arrives in onAdLoaded, which then shows the ad.
     */
    @Override
    public void onControlLoaded(AdControlBean controlBean) {
        splashAd.loadAd();
    }
    /**
     * Runs on the Timer thread and sleeps at least one second per tick, looping while suspended so
     * that a pause or open dialog freezes the count. Only the UI update is posted to the main
     * thread. A TimerTask can be scheduled only once, so the countdown can start at most once per
     * activity.
     */
    public TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            } while (suspended);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setText("点击跳过 " + countdown );
                    // The isFinishing check keeps a late tick from starting MainActivity after
                    // another path already left the screen.
                    if (countdown < 0 && !isFinishing()) {
                        if (timer != null && countdownTask != null) {
                            timer.cancel();
                            countdownTask.cancel();

                        }
                        suspended = false;
                        skipView.setVisibility(View.GONE);
                        startActivity(new Intent(activity, MainActivity.class));
                        finish();
                    }
                }
            });
        }
    };
    /**
     * Setting suspended first freezes the countdown while the dialog is open, and both buttons
     * clear it. With type 1 the confirm button only dismisses the dialog. With type 2 it builds a
     * progress notification and hands the download, together with all tracking data and the
     * recorded touch coordinates, to adTracker.downloadApk.
     */
    public  void showDownloadDialog(Context context, String mes,final int type){
        suspended = true;
        Dialog dialog = new Dialog(context,R.style.DialogTheme);
        LayoutInflater inflater= LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.dialog_tip, null);
        dialog.setContentView(layout);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        tvContent.setText(mes);
        layout.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            dialog.dismiss();
            suspended = false;
        });
        layout.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            dialog.dismiss();
            suspended = false;
            if (type == 1) {
            }else if(type ==2){
                //显示通知栏下载进度
                int channelId = 1;
                notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a notification needs a channel. The channel id is the string "1",
                // and it is reused for the builder so the notification lands in that silent,
                // minimum-importance channel.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    NotificationChannel mChannel = new NotificationChannel(String.valueOf(channelId), "通知",NotificationManager.IMPORTANCE_MIN);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(ContextCompat.getColor(activity,R.color.gray));
                    mChannel.setShowBadge(true);
                    mChannel.setDescription("android 26+");
                    mChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(mChannel);
                    notificationBuilder = new NotificationCompat.Builder(activity, String.valueOf(channelId));
                    notificationBuilder.setContentTitle(TextUtils.isEmpty(appName) ? "内容下载" : appName)
                            .setContentText("下载中，请稍等")
                            .setSmallIcon(R.drawable.logo);

                }else{
                    // Below API 26 the builder's channel id has no effect, so sound, vibration and
                    // lights are set on the builder itself.
                    notificationBuilder = new NotificationCompat.Builder(activity, String.valueOf(channelId));
                    notificationBuilder.setContentTitle(TextUtils.isEmpty(appName) ? "内容下载" : appName)
                            .setContentText("下载中，请稍等")
                            .setSmallIcon(R.drawable.logo);
                    notificationBuilder.setVibrate(null);
                    notificationBuilder.setVibrate(new long[]{0});
                    notificationBuilder.setSound(null);
                    notificationBuilder.setLights(0, 0, 0);
                    notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                }
                // The landingUrl used here is the field; the click path copies the slot's local
                // URL into it before opening this dialog when it was empty.
                adTracker.downloadApk(landingUrl, notificationBuilder, notificationManager, upX, upY, downX, downY,downloadUrls,downloadedUrls,installUrls,installedUrls,startedUrls,tracks, callback,clickId,trackingMode);

            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams  attributes = window.getAttributes();
        // Window attributes are applied after show(), sizing the dialog to 265 by 150 dp converted
        // to pixels.
        attributes.width = DensityUtils.dp2px(context,265);
        attributes.height = DensityUtils.dp2px(context,150);;
        window.setAttributes(attributes);
    }
    public final void goToMainActivity() {
        if (isFinishing()) return; // 跳过之后还会回调 onAdClosed，首页只进一次
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onAdFinished() {
        goToMainActivity();
    }

    /**
     * The message is ignored; any slot error goes straight to MainActivity.
     */
    @Override
    public void showError(String msg) {
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * -999 marks coordinates not yet recorded. The impression reports in onSlotLoaded always send
     * these values, because they fire before any touch.
     */
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
    /**
     * These flags cap deeplink success and failure reporting at once per activity, however many
     * times the ad is clicked.
     */
    public boolean deeplinkTracked = false;
    public boolean deeplinkFailedTracked = false;
    /**
     * Passed through unchanged to adTracker.downloadApk.
     */
    public int trackingMode = 1;
    @Override
    public void onSlotLoaded(AdSlotBean result) {
        try{
            // A WebView is created only to read the platform's default user agent, which is also
            // saved to SpUtils at the end.
            WebView userAgentView = new WebView(activity);
            WebSettings settings = userAgentView.getSettings();
            userAgent = settings.getUserAgentString();
            if (result.getCode() == 0) {
                // get(0) throws on an empty image list, which sends control to the catch block
                // below.
                String imageUrl = (String) result.getData().getAds().getImageSrcs().get(0);
                // This local shadows the landingUrl field. Click handlers prefer the field and
                // fall back to this value when the field is empty.
                String landingUrl = result.getData().getAds().getClickAdUrl();
                ImageView imageView = new ImageView(activity);

                //铺满全屏
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                ImageLoader.with(activity).load(imageUrl).into(imageView);
                container.removeAllViews();
                container.addView(imageView);
                //安装地址
                installUrls = result.getData().getAds().getInstall_urls();
                //安装完成跟踪地址
                installedUrls = result.getData().getAds().getInstalled_urls();
                //下载跟踪地址
                downloadUrls = result.getData().getAds().getDownload_urls();
                //下载完成跟踪地址
                downloadedUrls = result.getData().getAds().getDownloaded_urls();
                //激活跟踪地址
                startedUrls = result.getData().getAds().getStarted_urls();
                //app的名称
                appName = result.getData().getAds().getAppName();
                //跟踪上报列表
                tracks = result.getData().getAds().getTracks();

                //复用的屏幕坐标数组
                final int[] location = new int[2] ;
                // Returning false lets the click listener still fire after down and up are
                // recorded. In absolute mode the recorded point is the view's top-left corner on
                // screen, not the finger position.
                container.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // 按下
                                if(!result.getData().getAds().isAbsoluteCoordinates()) {
                                    downX = (int) event.getX();
                                    downY = (int) event.getY();
                                }else {
                                    v.getLocationOnScreen(location);
                                    downX = location[0];
                                    downY = location[1];
                                }

                                break;
                            case MotionEvent.ACTION_UP:
                                // 抬起
                                if(!result.getData().getAds().isAbsoluteCoordinates()) {
                                    upX = (int) event.getX();
                                    upY = (int) event.getY();
                                }else {
                                    v.getLocationOnScreen(location);
                                    upX = location[0];
                                    upY = location[1];
                                }
                                break;
                        }

                        return false;
                    }
                });
                // Each click first reports itself, then opens the deeplink if there is one.
                // Without a deeplink, interaction type 1 opens an external viewer, type 2 opens
                // WebActivity, and any other type launches the installed package or offers a
                // download.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //有点击地址时按地址上报，否则按跟踪事件上报
                        if(result.getData().getAds().getClickUrl() == null){
                            // Code 2 goes to reportTracks when the ad carries no click URL list.
                            adTracker.reportTracks(2, tracks, upX, upY, downX, downY,clickId,callback);
                        }else{
                            adTracker.sendClickTracks(result.getData().getAds().getClickUrl(), upX, upY, downX, downY,clickId,callback);
                        }
                        if (!TextUtils.isEmpty(result.getData().getAds().getDeeplink())) {
                            try {
                                String deeplink = result.getData().getAds().getDeeplink();
                                Intent intent = Intent.parseUri(deeplink, 0);
                                // The parsed deeplink is limited to browsable activities with no
                                // explicit component or selector, and all URI-grant flags are
                                // stripped, so only the deeplink's own data decides which app
                                // opens it.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                //检测目标应用是否安装，避免抛出ActivityNotFoundException
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    SplashActivity.this.startActivity(intent);

                                    //deeplink成功逻辑
                                    List<String> deeplink_urls = result.getData().getAds().getDeeplink_urls();
                                    // Each URL gets both time placeholders set to the current
                                    // epoch milliseconds and is sent as its own GET request. When
                                    // there is no URL list or no callback yet, code 17 goes to
                                    // reportTracks instead.
                                    if (deeplink_urls != null && callback != null) {
                                        if (!deeplinkTracked) {
                                            for (int i = 0; i < deeplink_urls.size(); i++) {
                                                String s = deeplink_urls.get(i);
                                                // replaceAll treats the placeholder as a regular
                                                // expression; these placeholders contain no special
                                                // characters, so they match literally.
                                                s = s.replaceAll("__TIME_START__", "" + new Date().getTime())
                                                        .replaceAll("__TIME_END__", "" + new Date().getTime());
                                                if (!TextUtils.isEmpty(clickId)) {
                                                    s = s.replaceAll("__CLICK_ID__", clickId);
                                                }
                                                OkHttpClient client = new OkHttpClient();
                                                Request request = new Request.Builder().url(s).removeHeader("User-Agent").
                                                        addHeader("User-Agent",userAgent).
                                                        get().build();
                                                client.newCall(request).enqueue(callback);
                                            }
                                            deeplinkTracked = true;
                                        }
                                    } else {
                                        if (!deeplinkTracked) {
                                            adTracker.reportTracks(17, tracks, upX, upY, downX, downY,clickId,callback);
                                            deeplinkTracked = true;
                                        }
                                    }


                                } else {
                                    // 没有应用可以处理该Intent
                                    SplashActivity.this.startActivity(new Intent(context, WebActivity.class).putExtra("url",landingUrl));
                                    //deeplink失败逻辑
                                    List<String> deeplink_failed_urls = result.getData().getAds().getDeeplink_failed_urls();
                                    // This mirrors the success branch, using the failure URL list
                                    // and code 16 as the fallback.
                                    if (deeplink_failed_urls != null && callback != null) {
                                        if (!deeplinkFailedTracked) {
                                            for (int i = 0; i < deeplink_failed_urls.size(); i++) {
                                                String s = deeplink_failed_urls.get(i);
                                                s = s.replaceAll("__TIME_START__", "" + new Date().getTime())
                                                        .replaceAll("__TIME_END__", "" + new Date().getTime());
                                                if (!TextUtils.isEmpty(clickId)) {
                                                    s = s.replaceAll("__CLICK_ID__", clickId);
                                                }
                                                OkHttpClient client = new OkHttpClient();
                                                Request request = new Request.Builder().url(s).removeHeader("User-Agent").
                                                        addHeader("User-Agent",userAgent).
                                                        get().build();
                                                client.newCall(request).enqueue(callback);
                                            }
                                            deeplinkFailedTracked = true;
                                        }
                                    } else {
                                        if (!deeplinkFailedTracked) {
                                            adTracker.reportTracks(16, tracks, upX, upY, downX, downY,clickId,callback);
                                            deeplinkFailedTracked = true;
                                        }
                                    }
                                }

                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        } else if (result.getData().getAds().getInteractionType() == 1) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            if (TextUtils.isEmpty(SplashActivity.this.landingUrl)) {
                                Uri content_url = Uri.parse(landingUrl);
                                intent.setData(content_url);
                            } else {
                                Uri content_url = Uri.parse(SplashActivity.this.landingUrl);
                                intent.setData(content_url);
                            }
                            startActivity(intent);
                        } else if (result.getData().getAds().getInteractionType() == 2) {
                            Intent intent = new Intent(activity, WebActivity.class);
                            if (TextUtils.isEmpty(SplashActivity.this.landingUrl)) {
                                intent.putExtra("url", landingUrl);
                            } else {
                                intent.putExtra("url", SplashActivity.this.landingUrl);
                            }
                            startActivity(intent);
                        } else {
                            // An installed package is launched directly; otherwise the download
                            // dialog opens with type 2.
                            if (adTracker.isPackageInstalled(activity, result.getData().getAds().getPackageName())) {
                                adTracker.launchApp(result.getData().getAds().getPackageName());
                            } else {
                                // The field is filled here so that downloadApk, which reads the
                                // field, has a URL even before the type-4 response arrives.
                                if (TextUtils.isEmpty(SplashActivity.this.landingUrl)) {
                                    SplashActivity.this.landingUrl = landingUrl;
                                }
                                showDownloadDialog(activity,"是否前往下载？",2);
                            }
                        }
                    }
                });
                // The countdown starts only after the slot is rendered and its listeners are
                // wired, which is what makes timer non-null.
                splashHolder.setVisibility(View.GONE);
                timer = new Timer();
                timer.schedule(countdownTask,1000,1000);
                if(result != null && result.getData() != null && result.getData().getAds() != null ){
                    // The callback ignores every response and failure. It only has to be non-null
                    // so that tracking requests can be enqueued and the deeplink loops take their
                    // direct-request path.
                    callback = new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                        }
                    };
                    // Runs on OkHttp's thread, so clicks made before the reply use the local
                    // landingUrl and an empty clickId. The reply's "data" value is parsed again as
                    // JSON; optString returns a nested object's JSON text, so either a string or
                    // an object there works. Its "clickid" is saved to SpUtils and its "dstlink"
                    // replaces the landingUrl field.
                    if(result.getData().getAds().getInteractionType() == 4){
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(landingUrl).get().removeHeader("User-Agent").addHeader("User-Agent", userAgent).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String s = response.body().string();
                                if(s!=null && !s.equals("")) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        String data = jsonObject.optString("data");
                                        jsonObject = new JSONObject(data);
                                        clickId = jsonObject.optString("clickid");
                                        SpUtils.putString(activity,"clickId",clickId);

                                        SplashActivity.this.landingUrl =jsonObject.optString("dstlink");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                    // A non-null but empty show-URL list sends nothing and does not fall back.
                    // Only a null list reports code 1 through reportTracks.
                    if(result.getData().getAds().getShowUrl() != null ){
                        if(result.getData().getAds().getShowUrl().size()>0) adTracker.sendClickTracks(result.getData().getAds().getShowUrl(),upX, upY, downX, downY,clickId,callback);
                    }else{
                        adTracker.reportTracks(1, tracks, upX, upY, downX, downY,clickId,callback);
                    }
                    if(result.getData().getAds().getPostShowUrls() != null && result.getData().getAds().getPostShowUrls().size()>0 ){
                        adTracker.sendPostTracks(result.getData().getAds().getPostShowUrls(),upX, upY, downX, downY,callback);
                    }
                }
                SpUtils.putString(activity, "userAgent", userAgent);

            } else {
                startActivity(new Intent(activity, MainActivity.class));
                finish();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // 广告数据不全且倒计时未开始时直接进入首页
            if (timer == null) goToMainActivity();
        }
    }

    /**
     * Pausing holds the countdown thread in its sleep loop until onResume clears the flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        suspended = true;

    }

    /**
     * The overlay is hidden on every result. Request 1024 leads to the same routing whether or not
     * it was granted, so only request 1000 with full grants differs, and that only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        rlAuthority.setVisibility(View.GONE);
        if ((requestCode == 1024) && isAllGranted(grantResults)) {
            // 权限请求成功
            if (SpUtils.getBoolean("ad", context)) goToMainActivity(); else permissionRequester.proceed();
        } else if ((requestCode == 1000) && isAllGranted(grantResults)) {
            Toast.makeText(activity, "打开权限", Toast.LENGTH_SHORT).show();
        } else {
            if (SpUtils.getBoolean("ad", context)) goToMainActivity(); else permissionRequester.proceed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        suspended = false;
    }

    /**
     * Request all required permissions.
     */
    public void requestRequiredPermissions() {
        // 构建权限请求。添加需要申请的权限到列表：List<String> permissions;
        List<String> permissions = new ArrayList<>();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }


            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


            if (permissions.size() == 0) {
                // All used permissions granted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SpUtils.getBoolean("ad", context)) {
                            goToMainActivity();

                        } else {
                            permissionRequester.proceed();

                        }
                    }
                }, 0);
            } else {
                // 发起系统权限请求
                rlAuthority.setVisibility(View.VISIBLE);
                String[] permissionsArray = new String[permissions.size()];
                permissions.toArray(permissionsArray);
                this.requestPermissions(permissionsArray, 1024);
            }
        } else {

            if (SpUtils.getBoolean("ad", context)) {
                goToMainActivity();

            } else {
                permissionRequester.proceed();

            }
        }

    }

    /**
     * Stops at the first denial. An empty array, which the platform delivers when a request is
     * interrupted, counts as all granted.
     */
    public final boolean isAllGranted(int[] grantResults) {
        boolean isAllGranted = true;
        for (int grantResult : grantResults) {
            isAllGranted = grantResult == PackageManager.PERMISSION_GRANTED;
            if (!isAllGranted) {
                return false;
            }
        }
        return isAllGranted;
    }

}

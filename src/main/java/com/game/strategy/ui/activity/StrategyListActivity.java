/*
 * Shows a paged list of strategy entries in a RecyclerView with pull-to-refresh, and mixes ads
 * from two sources into the same dataList: one slot ad delivered through onAdLoaded, and native
 * express ads requested one at a time after the last page has been read. initView wires the
 * presenter and listeners and asks for page 0. onStrategyPageLoaded appends each page and requests
 * the next one until totalPages is reached, then arms a one-time trigger for native ads. The touch
 * coordinates, clickId, landingUrl, userAgent and trackCallback fields are filled by the ad
 * callbacks and fed into every tracking and download call. Ad clicks go to a deeplink, a browser,
 * the in-app WebActivity, an installed app or a download dialog.
 */
package com.game.strategy.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.adapter.WebViewAdAdapter;
import com.game.strategy.ui.bean.StrategyPageBean;
import com.game.strategy.ui.bean.ad.AdSlotBean;
import com.game.strategy.ui.bean.ad.GdtAdBean;
import com.game.strategy.ui.bean.ad.InforType;
import com.game.strategy.ui.bean.ad.InforTypeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdDownloadManager;
import unnamed.AdErrorCode;
import unnamed.AdView;
import unnamed.DialogUtils;
import unnamed.DensityUtils;
import unnamed.NativeAd;
import unnamed.NativeAdListener;
import unnamed.KleinNativeExpressAd;
import unnamed.SpUtils;
import unnamed.StrategyDataLoader;
import unnamed.StrategyPagePresenter;
import unnamed.StrategyPageView;

public class StrategyListActivity extends BaseActivity<StrategyPagePresenter> implements StrategyPageView, AdView {
    /**
     * Serves, as the string "1", both as the notification channel id and as the builder's channel
     * id, so the two always match.
     */
    private static final int MSG_NOTIFY = 1;
    public Activity activity;
    /**
     * Backing rows for the adapter: page rows tagged "information", the slot ad tagged "ad" and
     * native rows tagged "ads"; cleared on refresh, created in initView or lazily in onAdLoaded.
     */
    public List<InforTypeData> dataList;
    public WebViewAdAdapter adapter;
    public String title;
    /**
     * Parsed from each page response's message; page requests stop once pageIndex reaches it.
     */
    public int totalPages;
    public AdDownloadManager adHelper;
    public String appName;
    public KleinNativeExpressAd nativeExpressAd;
    /**
     * Shared no-op callback handed to every tracking request; it stays null until onAdLoaded
     * receives a valid ad, and the deeplink URL loops send nothing while it is null.
     */
    public Callback trackCallback;
    /**
     * Filled from "clickid" in the interaction-type-4 response, substituted for __CLICK_ID__ in
     * deeplink tracking URLs and passed to every adHelper tracking call.
     */
    public String clickId;
    public String userAgent;
    /**
     * Filled from "dstlink"; for interaction types 1 and 2 it takes precedence over the item's
     * click URL, and it is the URL handed to downloadApk.
     */
    public String landingUrl;
    /**
     * 通知构造器
     */
    public NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Index of the next page to request: incremented after each non-empty page and reset to 0 by
     * pull-to-refresh.
     */
    public int pageIndex = 0;
    /**
     * 已经展示过得广告位置
     */
    public List<Integer> shownPositions = new ArrayList<>();
    /**
     * Makes the page listener start native ad loading once per activity; refresh does not reset
     * it.
     */
    public boolean adRequested = false;
    /**
     * -999 means no touch recorded yet; the ad touch listener overwrites these values on
     * ACTION_DOWN and ACTION_UP.
     */
    public int downX = -999, downY = -999, upX = -999, upY = -999;
    /**
     * Target row for the slot ad, clamped to the list size at insert time.
     */
    public int adInsertIndex = 1;
    /**
     * These two flags make deeplink success and failure tracking fire once per activity, whichever
     * ad position is clicked.
     */
    public boolean deeplinkOpened = false;
    public boolean deeplinkFailedOpened = false;
    /**
     * Positions whose click tracking has already been sent, so repeated taps on one row report
     * only once.
     */
    public List<Integer> clickedPositions = new ArrayList<>();
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;
    @BindView(R.id.rv_webview)
    public RecyclerView rvWebview;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.webView)
    public WebView webView;
    public int adSpacing = 3;
    /**
     * Advances by 2 per inserted native ad, so native ads alternate with other rows; refresh
     * resets it to 1.
     */
    public int nextAdPosition = 1;//下一个广告的位置

    /**
     * Returns the display width in pixels; native ads are sized to this width minus 20dp.
     */
    private float getScreenWidth() {
        Display manager = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        manager.getSize(point);
        return point.x;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategylist;
    }

    /**
     * Builds a fresh express ad object on each call and asks for a single ad; addGdtAds calls this
     * again while free slots remain, so native ads arrive one by one in a chain.
     */
    public void loadNativeAd() {

        nativeExpressAd = new KleinNativeExpressAd(this, "YOUR_AD_POSITION_ID",
                new NativeAdListener() {
                    @Override
                    public void onError(AdErrorCode errorCode) {
                        String errorMsg = errorCode.msg;
                        // An error ends the chain; showContent clears the initial loading state so
                        // the list is not left invisible.
                        showContent();

                    }

                    @Override
                    public void onAdsLoaded(List<NativeAd> list) {
                        // Inserts the ad into dataList, which may start another request, and then
                        // redraws the whole list.
                        addGdtAds(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClosed(NativeAd nativeAd) {
                        // Closed or failed-to-render ads are removed from the list by the adapter.
                        adapter.removeExpressAd(nativeAd);
                    }

                    @Override
                    public void onRenderFail(NativeAd nativeAd, AdErrorCode errorCode) {
                        String errorMsg = errorCode.msg;
                        adapter.removeExpressAd(nativeAd);
                        showContent();

                    }
                },
                getScreenWidth() - DensityUtils.dp2px(context, 20),
                0
        );
        nativeExpressAd.loadAd(1);

    }

    /**
     * Ends the loading state set at the end of initView: hides the loading dialog and reveals the
     * list.
     */
    private void showContent() {
        DialogUtils.hideLoading();
        rvWebview.setVisibility(View.VISIBLE);
    }

    /**
     * 弹窗提示是否需要下载
     */
    public void showDownloadDialog(Context mContext, String msg, int type, List<String> downloadUrls,
                                   List<String> downloadedUrls,
                                   List<String> installUrls,
                                   List<String> installedUrls,
                                   List<String> startUrls,
                                   List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks
    ) {
        // Builds the confirm dialog: cancel only dismisses it; confirm with type 2 prepares a
        // download notification and passes landingUrl, the touch coordinates, clickId and every
        // tracking list to adHelper.downloadApk.
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View views = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(views);

        TextView tvContent = views.findViewById(R.id.tv_content);
        tvContent.setText(msg);
        views.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        views.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (type == 1) {


            } else if (type == 2) {
                // The notification manager is fetched only on confirm, so the field is null until
                // the first download is started.
                notificationManager = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
                // From API 26 a channel is required; it is created silently (no sound), and the
                // builder uses the same channel id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(MSG_NOTIFY), "通知",
                            NotificationManager.IMPORTANCE_MIN);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(activity, R.color.gray));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setDescription("android 26+");
                    notificationChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationBuilder = new NotificationCompat.Builder(activity, String.valueOf(MSG_NOTIFY));
                    notificationBuilder.setContentTitle(TextUtils.isEmpty(appName) ? "内容下载" : appName)
                            .setContentText("下载中，请稍等")
                            .setSmallIcon(R.drawable.logo);
                } else {
                    // Below API 26 the channel id given to NotificationCompat.Builder is ignored,
                    // and the alert behaviour is set on the builder instead.
                    notificationBuilder = new NotificationCompat.Builder(activity, String.valueOf(MSG_NOTIFY));
                    notificationBuilder.setContentTitle(TextUtils.isEmpty(appName) ? "内容下载" : appName)
                            .setContentText("下载中，请稍等")
                            .setSmallIcon(R.drawable.logo);

                    notificationBuilder.setVibrate(null);
                    notificationBuilder.setVibrate(new long[]{0});
                    notificationBuilder.setSound(null);
                    notificationBuilder.setLights(0, 0, 0);
                    notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                }
                adHelper.downloadApk(landingUrl, notificationBuilder,
                        notificationManager, upX, upY, downX,
                        downY, downloadUrls, downloadedUrls, installUrls,
                        installedUrls, startUrls, tracks, trackCallback, clickId, adSpacing);
            }
        });
        dialog.show();
        //设置宽高
        Window dialogWindow = dialog.getWindow();
        // The size is applied after show(), once the dialog window exists: 265dp by 150dp.
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = DensityUtils.dp2px(mContext, 265);
        p.height = DensityUtils.dp2px(mContext, 150);
        dialogWindow.setAttributes(p);
    }

    @Override
    public void showError(String msg) {
        // Stops the refresh spinner and reveals the list, so a failed load does not leave the
        // screen in its loading state.
        super.showError(msg);
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onStrategyPageLoaded(StrategyPageBean bean) {
        List<StrategyPageBean.DataBean> beanData = bean.getData();
        if (beanData == null || beanData.size() == 0) {
            if (refresh.isRefreshing()) {
                refresh.finishRefresh();
            }
            refresh.finishLoadMore();
            DialogUtils.hideLoading();
            rvWebview.setVisibility(View.VISIBLE);

            return;
        }
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }

        // The message must hold a decimal page count, or parseInt throws NumberFormatException.
        totalPages = Integer.parseInt(bean.getMessage());
        for (InforTypeData data : bean.getData()) {
            // The "information" tag tells the adapter and the scroll listener that these rows are
            // content, not ads.
            data.setInforType("information");
            dataList.add(data);
        }
        // The first page that arrives creates the adapter, unless the slot ad already did; later
        // pages only notify it.
        if (adapter == null) {
            adapter = new WebViewAdAdapter(context, dataList);
            rvWebview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Pages are chained without user action, for example with totalPages 3: pages 0, 1 and 2
        // are requested back to back, and after page 2 pageIndex becomes 3 and the chain stops.
        pageIndex++;
        if (pageIndex >= totalPages) {
            refresh.finishLoadMore();
            // Once all pages are in, the adapter's page listener starts native ad loading the
            // first time it fires.
            adapter.setPageListener(() -> {
                if (!adRequested) {
                    loadNativeAd();
                    adRequested = true;
                }

            });


        } else {
            // Without a presenter the page chain simply stops.
            if (presenter == null) {
                return;
            }
            presenter.loadStrategyPage(title, pageIndex + "");
        }
    }

    @Override
    public void onAdLoaded(AdSlotBean adSlotBean) {
        WebView webview = new WebView(activity);
        WebSettings settings = webview.getSettings();
        userAgent = settings.getUserAgentString();
        if (adSlotBean.getCode() == 0 && adSlotBean.getData() != null && adSlotBean.getData().getAds() != null) {
            final AdSlotBean ad = adSlotBean;
            final String clickAdUrl = ad.getData().getAds().getClickAdUrl();
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            InforTypeData ads = ad.getData().getAds();
            ads.setInforType("ad");
            // the ad may come before the first page: then it opens the list; after one, the list is told of the new row
            dataList.add(Math.min(adInsertIndex, dataList.size()), ads);
            if (adapter == null) {
                adapter = new WebViewAdAdapter(context, dataList);
                rvWebview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Replaces any previous click listener; clicks are dispatched by deeplink first, then
            // by interaction type.
            adapter.setOnClickAdItemListener(new WebViewAdAdapter.AdItemClickListener() {
                @Override
                public void onItemClick(int position, View view, final AdSlotBean.DataBean.AdsBean bean) {
                    final String itemClickUrl = bean.getClickAdUrl();
                    List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks = bean.getTracks();
                    // Click tracking goes once per position: through reportTracks type 2 with the
                    // track list when there is no click URL list, otherwise through
                    // sendClickTracks with that list.
                    if (!clickedPositions.contains(position)) {
                        if (bean.getClickUrl() == null) {
                            adHelper.reportTracks(2, tracks, upX, upY, downX, downY, clickId, trackCallback);

                        } else {
                            adHelper.sendClickTracks(bean.getClickUrl(), upX, upY, downX, downY, clickId, trackCallback);
                        }
                        clickedPositions.add(position);
                    }

                    List<String> installUrls = bean.getInstall_urls();
                    List<String> installedUrls = bean.getInstalled_urls();
                    List<String> downloadUrls = bean.getDownload_urls();
                    List<String> downloadedUrls = bean.getDownloaded_urls();
                    List<String> startUrls = bean.getStarted_urls();
                    // 根据交互类型来
                    appName = bean.getAppName();

                    // Whenever a deeplink is present this branch returns, so the interaction-type
                    // handling below never runs for that item.
                    if (!TextUtils.isEmpty(bean.getDeeplink())) {
                        try {
                            String deeplink = bean.getDeeplink();
                            // Clearing the component and selector and adding BROWSABLE means the
                            // URI resolves only to activities that accept browsable intents, not
                            // to an explicitly named component.
                            Intent intent = Intent.parseUri(deeplink, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // A resolvable deeplink opens in a new task, and success tracking
                            // follows: the explicit deeplink URLs if present, otherwise
                            // reportTracks type 17.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                List<String> deeplinkUrls = bean.getDeeplink_urls();
                                if (deeplinkUrls != null && trackCallback != null) {
                                    if (!deeplinkOpened) {
                                        for (int i = 0; i < deeplinkUrls.size(); i++) {
                                            String url = deeplinkUrls.get(i);
                                            // Both time macros get the current epoch milliseconds,
                                            // so start and end carry nearly the same value.
                                            url = url.replaceAll("__TIME_START__", new Date().getTime() + "");
                                            url = url.replaceAll("__TIME_END__", new Date().getTime() + "");
                                            if (!TextUtils.isEmpty(clickId)) {
                                                url = url.replaceAll("__CLICK_ID__", clickId);
                                            }
                                            // Each tracking URL is sent as its own GET with the
                                            // WebView user agent, and the shared no-op callback
                                            // receives the response.
                                            OkHttpClient client = new OkHttpClient();
                                            Request request = new Request.Builder()
                                                    .url(url)
                                                    .removeHeader("User-Agent")
                                                    .addHeader("User-Agent", userAgent)
                                                    .get()
                                                    .build();
                                            client.newCall(request).enqueue(trackCallback);
                                        }
                                        deeplinkOpened = true;
                                    }
                                } else if (!deeplinkOpened) {
                                    adHelper.reportTracks(17, tracks, upX, upY, downX, downY, clickId, trackCallback);
                                    deeplinkOpened = true;
                                }
                            } else {
                                // url 重定向
                                startActivity(new Intent(context, WebActivity.class).putExtra("url", itemClickUrl));
                                // An unresolvable deeplink falls back to WebActivity with the
                                // click URL; failure tracking uses the slot ad's failure URLs, or
                                // reportTracks type 16 if there are none, once per activity.
                                List<String> deeplinkUrls = ad.getData().getAds().getDeeplink_failed_urls();
                                if (deeplinkUrls != null && trackCallback != null) {
                                    if (!deeplinkFailedOpened) {
                                        for (int i = 0; i < deeplinkUrls.size(); i++) {
                                            String url = deeplinkUrls.get(i);
                                            url = url.replaceAll("__TIME_START__", new Date().getTime() + "");
                                            url = url.replaceAll("__TIME_END__", new Date().getTime() + "");
                                            if (!TextUtils.isEmpty(clickId)) {
                                                url = url.replaceAll("__CLICK_ID__", clickId);
                                            }
                                            OkHttpClient client = new OkHttpClient();
                                            Request request = new Request.Builder()
                                                    .url(url)
                                                    .removeHeader("User-Agent")
                                                    .addHeader("User-Agent", userAgent)
                                                    .get()
                                                    .build();
                                            client.newCall(request).enqueue(trackCallback);
                                        }
                                        deeplinkFailedOpened = true;
                                    }

                                } else if (!deeplinkFailedOpened) {
                                    adHelper.reportTracks(16, tracks, upX, upY, downX, downY, clickId, trackCallback);
                                    deeplinkFailedOpened = true;
                                }

                            }
                        } catch (URISyntaxException e) {
                            // A malformed deeplink is only logged, and the click ends without any
                            // navigation.
                            e.printStackTrace();
                        }
                        return;
                    }

                    // Type 1 hands landingUrl, or the click URL when that is empty, to the system
                    // VIEW intent; types other than 1 and 2 launch the app if it is installed, or
                    // otherwise offer the download.
                    if (bean.getInteractionType() == 1) {
                        //跳转系统浏览器下载
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        if (!TextUtils.isEmpty(landingUrl)) {
                            intent.setData(Uri.parse(landingUrl));
                        } else {
                            intent.setData(Uri.parse(bean.getClickAdUrl()));
                        }
                        startActivity(intent);
                    } else if (bean.getInteractionType() == 2) {
                        //跳转应用内浏览器打开
                        Intent intent = new Intent(activity, WebActivity.class);
                        if (!TextUtils.isEmpty(landingUrl)) {
                            intent.putExtra("url", landingUrl);
                        } else {
                            intent.putExtra("url", itemClickUrl);
                        }

                        startActivity(intent);
                        return;
                    } else {
                        //判断app是否安装
                        boolean packageInstalled = adHelper.isPackageInstalled(activity, bean.getPackageName());

                        if (packageInstalled) {
                            //调起app
                            adHelper.launchApp(bean.getPackageName());
                        } else {
                            if (TextUtils.isEmpty(landingUrl)) {
                                // The click URL becomes the fallback landingUrl, so downloadApk
                                // receives a URL.
                                landingUrl = itemClickUrl;
                            }
                            //提示是否下载
                            showDownloadDialog(activity, "是否前往下载？", 2,
                                    downloadUrls,
                                    downloadedUrls,
                                    installUrls,
                                    installedUrls,
                                    startUrls,
                                    tracks
                                    );

                        }
                    }
                }
            });

            // A reused buffer for getLocationOnScreen results.
            final int[] location = new int[2];
            // Records where the ad was pressed and released: coordinates inside the view, or the
            // view's screen position when the ad asks for absolute coordinates. Returning false
            // leaves the event to continue to click handling.
            adapter.setTouchListener(new WebViewAdAdapter.AdTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    switch (action) {

                        case MotionEvent.ACTION_DOWN:
                            if (!adSlotBean.getData().getAds().isAbsoluteCoordinates()) {
                                downX = (int) event.getX();
                                downY = (int) event.getY();
                            } else {
                                v.getLocationOnScreen(location);
                                downX = location[0];
                                downY = location[1];
                            }


                            break;
                        case MotionEvent.ACTION_UP:
                            if (!adSlotBean.getData().getAds().isAbsoluteCoordinates()) {
                                upX = (int) event.getX();
                                upY = (int) event.getY();
                            } else {
                                v.getLocationOnScreen(location);
                                upX = location[0];
                                upY = location[1];
                            }

                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }

                    return false;
                }
            });
            if (ad == null || ad.getData() == null || ad.getData().getAds() == null) {
                SpUtils.putString(activity, "userAgent", userAgent);
                return;
            }
            trackCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                }
            };
            // For interaction type 4 the click URL is fetched at once; its JSON "data" field holds
            // a JSON string from which clickid and dstlink are read, and clickId is persisted.
            if (ad.getData().getAds().getInteractionType() == 4) {
                OkHttpClient client = new OkHttpClient();
                Request request2 = new Request.Builder()
                        .url(clickAdUrl)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", userAgent)
                        .get()
                        .build();
                client.newCall(request2).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This runs on an OkHttp thread, so clickId and landingUrl are written off
                        // the main thread; an empty body leaves them unchanged.
                        String string = response.body().string();
                        if (string == null || string.equals("")) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                String dataStr = jsonObject.optString("data");
                                JSONObject data = new JSONObject(dataStr);
                                clickId = data.optString("clickid");
                                landingUrl = data.optString("dstlink");
                                SpUtils.putString(activity, "clickId", clickId);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });

            }
            // The user agent is persisted for later use under the key "userAgent".
            SpUtils.putString(activity, "userAgent", userAgent);
        } else {
            // A failed ad response still ends the loading state.
            showContent();
        }

    }

    @Override
    public void initView() {
        activity = this;
        tvTitle.setText("");
        title = getIntent().getStringExtra("title");
        //创建默认的线性LayoutManager
        rvWebview.setLayoutManager(new LinearLayoutManager(context));
        presenter = new StrategyPagePresenter(this, this);
        presenter.loadStrategyPage(title, pageIndex + "");
        dataList = new ArrayList<>();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                pageIndex = 0;
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                shownPositions.clear();
                nextAdPosition = 1;
                DialogUtils.showLoading(context);
                presenter.loadStrategyPage(title, pageIndex + "");

            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                DialogUtils.showLoading(context);
                presenter.loadStrategyPage(title, pageIndex + "");

            }
        });
        // Auto load-more is off; pages are chained by onStrategyPageLoaded instead.
        refresh.setEnableAutoLoadMore(false);

        new StrategyDataLoader(activity, this);
        adHelper = AdDownloadManager.create(activity);
        // Increments a launch counter stored under "count".
        int count = SpUtils.getInt("count", context);
        SpUtils.putInt(context, "count", ++count);

        // When the scroll state changes, the row just above the last visible one is checked; for
        // example, with row 4 as the last visible row, row 3 is checked. Only slot-ad rows are
        // reported, and each position only once.
        rvWebview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int position = layoutManager.findLastVisibleItemPosition() - 1;

                if (adapter == null || adapter.dataList == null) {
                    return;
                }

                if (shownPositions.contains(position)) {
                    return;
                }
                if (position >= adapter.dataList.size() || position < 0 || adapter.dataList.get(position).getInforType() != InforType.INFOR_TYPE.ad) {
                    return;
                }

                shownPositions.add(position);
                AdSlotBean.DataBean.AdsBean adsBean = (AdSlotBean.DataBean.AdsBean) adapter.dataList.get(position);
                // A non-null show URL list is sent only when it is non-empty; when it is null,
                // reportTracks type 1 is used with the track list.
                if (adsBean.getShowUrl() != null) {
                    if (adsBean.getShowUrl().size() > 0) {
                        adHelper.sendClickTracks(adsBean.getShowUrl(), upX, upY, downX, downY, clickId, trackCallback);
                    }
                } else {
                    List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks = adsBean.getTracks();
                    adHelper.reportTracks(1, tracks, upX, upY, downX, downY, clickId, trackCallback);
                }

                if (adsBean.getPostShowUrls() != null && adsBean.getPostShowUrls().size() > 0) {
                    adHelper.sendPostTracks(adsBean.getPostShowUrls(), upX, upY, downX, downY, trackCallback);
                }
            }
        });
        // The list stays invisible behind a loading dialog until showContent or the empty-page
        // branch reveals it.
        DialogUtils.showLoading(context);
        rvWebview.setVisibility(View.INVISIBLE);


    }

    /**
     * Inserts native ads at nextAdPosition, 2 apart. For example, with 4 rows: an ad at 1 gives 5
     * rows, then 3 gives 6 rows, then 5 gives 7 rows, and then 7 is past the end, which stops the
     * chain and shows the content.
     */
    private void addGdtAds(List<NativeAd> list) {
        for (int i = 0; i < list.size(); i++) {
            if (nextAdPosition > dataList.size()) {
                break;
            }

            GdtAdBean gdtAdBean = new GdtAdBean();
            gdtAdBean.setInforType("ads");
            NativeAd nativeAd = list.get(i);
            gdtAdBean.setAdKleinNativeExpressAd(nativeAd);
            gdtAdBean.setType(1);
            dataList.add(nextAdPosition, gdtAdBean);
            nextAdPosition += 2;
        }
        if (nextAdPosition > dataList.size()) {
            showContent();
        } else {
            loadNativeAd();
        }

    }
}

/*
 * Shows a mixed list of articles and ads in a RecyclerView. getItemViewType maps each element's
 * info type to one of three row kinds, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the element to the bean that row kind expects. Article rows go into a
 * WebView, either as a URL or as an HTML fragment wrapped by buildHtml. Image-ad clicks and
 * touches are forwarded to listeners set by the host. Ad rows take a native ad, drawn by one of
 * the add*Ad methods, or an express ad view, which removeExpressAd can destroy and clear from the
 * list.
 */
package com.game.strategy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;
import com.game.strategy.ui.bean.StrategyPageBean;
import com.game.strategy.ui.bean.ad.AdSlotBean;
import com.game.strategy.ui.bean.ad.GdtAdBean;
import com.game.strategy.ui.bean.ad.InforTypeData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.NativeAd;
import unnamed.NativeExpressAd;

/**
 * Host code must set the click and touch listeners before image-ad rows are clicked or touched,
 * since the bound handlers call them directly.
 */
public class WebViewAdAdapter extends RecyclerView.Adapter {
    /**
     * These view-type codes are what getItemViewType returns and what onCreateViewHolder switches
     * on, so the two methods must stay in step.
     */
    private final static int TYPE_INFORMATION = 0;
    private final static int TYPE_AD_IMAGE = 1;
    private final static int TYPE_AD_FRAGMENT = 2;
    /**
     * Positions in this list are the adapter positions, and the element at each position must be
     * the bean type its info type implies, because onBindViewHolder casts without checking.
     */
    public List<InforTypeData> dataList;
    public AdItemClickListener clickListener;
    public AdTouchListener touchListener;
    public PageFinishedListener pageListener;
    public Context context;

    /**
     * Keeps the caller's list, so changes the caller makes to it show up here only after a notify
     * call on this adapter.
     */
    public WebViewAdAdapter(Context context, List<InforTypeData> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setOnClickAdItemListener(AdItemClickListener clickAdItemListener) {
        clickListener = clickAdItemListener;
    }

    public void setTouchListener(AdTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageListener(PageFinishedListener listener) {
        pageListener = listener;
    }

    /**
     * Image ads use ImageAdViewHolder, articles use the library's generic BaseViewHolder, and ad
     * containers use ContainerViewHolder; onBindViewHolder relies on these holder classes to pick
     * its branch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_AD_IMAGE == viewType) {
            return new ImageAdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false));
        } else if (TYPE_INFORMATION == viewType) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_webview, parent, false));
        } else if (TYPE_AD_FRAGMENT == viewType) {
            return new ContainerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ads, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Types outside these three fall through to -1, for which onCreateViewHolder has no
        // layout.
        switch (dataList.get(position).getInforType()) {
            case information:
                return TYPE_INFORMATION;
            case ad:
                return TYPE_AD_IMAGE;
            case ads:
                return TYPE_AD_FRAGMENT;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, picks the branch, so the order of these checks
        // only matters if a holder class could match more than one of them.
        if (holder instanceof ImageAdViewHolder) {
            // For an image-ad row the element must be an AdsBean; any other element throws
            // ClassCastException here.
            AdSlotBean.DataBean.AdsBean adsBean = (AdSlotBean.DataBean.AdsBean) dataList.get(position);
            ImageAdViewHolder imageAdViewHolder = (ImageAdViewHolder) holder;
            imageAdViewHolder.adInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, so if items are inserted or
                    // removed without a rebind, the listener reports the old position.
                    clickListener.onItemClick(position, v, adsBean);
                }
            });
            imageAdViewHolder.adInfo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return touchListener.onTouch(v, event);
                }
            });
            // Only the first image URL is shown, so the list must hold at least one entry.
            ImageLoader.with(context).load((String) adsBean.getImageSrcs().get(0)).into(imageAdViewHolder.image);
            imageAdViewHolder.title.setText(TextUtils.isEmpty(adsBean.getTitle()) ? "title为空" : adsBean.getTitle());
        } else if (holder instanceof BaseViewHolder) {
            StrategyPageBean.DataBean bean = (StrategyPageBean.DataBean) dataList.get(position);
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            // The sc field holds either a web address or raw HTML body content, and the check
            // below tells them apart.
            String data = bean.getSc();
            WebView webView = baseViewHolder.getView(R.id.web_view);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            //支持使用localStorage&sessionStorage
            settings.setDomStorageEnabled(true);
            //调整图片至适合webview的大小
            settings.setUseWideViewPort(true);
            // 缩放至屏幕的大小
            settings.setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // setMixedContentMode exists only from API 21, hence the guard; compatibility mode
            // lets an HTTPS page load some HTTP content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // A string such as a full http address passes either check and is loaded directly,
            // while a string such as <p>text</p> fails both and is wrapped into a styled page
            // first.
            if (Patterns.WEB_URL.matcher(data).matches() || URLUtil.isValidUrl(data)) {
                webView.loadUrl(data);
            } else {
                String newContent = buildHtml(data);
                // In base64, so that a '#' or '%' in the page is not read as part of the data address
                webView.loadData(Base64.encodeToString(newContent.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html;charset=utf-8", "base64");
            }

            // Set on every bind, so each rebind replaces the client with a new AdWebViewClient.
            webView.setWebViewClient(new AdWebViewClient());
        } else if (holder instanceof ContainerViewHolder) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
            GdtAdBean gdtAdBean = (GdtAdBean) dataList.get(position);
            // Type 0 means a native ad that this adapter draws itself; any other type is treated
            // as an express ad whose view comes ready-made from the ad SDK.
            if (gdtAdBean.getType() == 0) {
                addNativeAd(gdtAdBean.getAdKleinNativeAd(), containerViewHolder.container);
            } else {
                // Clearing first means a recycled container never keeps an earlier row's ad view,
                // so after a rebind the container holds at most this one ad view.
                containerViewHolder.container.removeAllViews();
                // 已移除的模板广告不再添加
                if (containerViewHolder.container.getChildCount() == 0 && gdtAdBean.getAdKleinNativeExpressAd() != null) {
                    NativeExpressAd nativeExpressAd = gdtAdBean.getAdKleinNativeExpressAd();
                    View adView = nativeExpressAd.getExpressView();
                    // An Android View can have only one parent, and addView would throw
                    // IllegalStateException if the express view were still attached to a container
                    // from an earlier bind.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    containerViewHolder.container.addView(adView);
                    // render is called only after the view is in the container, and it runs again
                    // on each rebind of this row.
                    gdtAdBean.getAdKleinNativeExpressAd().render();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Picks a layout by the ad's format; for any other format nothing is added and the container
     * stays as it was.
     */
    public final void addNativeAd(NativeAd nativeAd, ViewGroup viewGroup) {
        switch (nativeAd.getType()) {
            case IMAGE_SINGLE_LARGE:
                this.addLargeImageAd(nativeAd, viewGroup);
                break;
            case IMAGE_SINGLE_SMALL:
                this.addSmallImageAd(nativeAd, viewGroup);
                break;
            case VIDEO:
                this.addVideoAd(nativeAd, viewGroup);
                break;
            case IMAGE_THREE_SMALL:
                this.addThreeImageAd(nativeAd, viewGroup);
                break;
            default:
                return;
        }
    }

    public interface PageFinishedListener {
        void onPageFinished();
    }

    public interface AdItemClickListener {
        void onItemClick(int position, View view, AdSlotBean.DataBean.AdsBean adsBean);
    }

    public interface AdTouchListener {
        boolean onTouch(View view, MotionEvent event);
    }

    public static class ImageAdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adInfo;
        public ImageView image;
        public TextView title;

        public ImageAdViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.tv_title);
            adInfo = itemView.findViewById(R.id.ad_info);
        }
    }

    public static class ContainerViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public ContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Finds the list element that holds this exact express ad object, compared by reference, then
     * destroys the ad, clears the bean's reference and rebinds that row; the rebind empties the
     * container and, since the reference is now null, adds nothing back. Only the first match is
     * handled, and an ad not in the list is ignored.
     */
    public void removeExpressAd(NativeExpressAd expressAd) {
        for (int index = 0; index < dataList.size(); index++) {
            if (dataList.get(index) instanceof GdtAdBean) {
                GdtAdBean gdtBean = (GdtAdBean) dataList.get(index);
                if (gdtBean.getAdKleinNativeExpressAd() != null && gdtBean.getAdKleinNativeExpressAd() == expressAd) {
                    expressAd.destroy();
                    gdtBean.setAdKleinNativeExpressAd(null);
                    // Sets the same bean object back at its index, so the list contents do not
                    // change beyond the cleared field.
                    dataList.set(index, gdtBean);
                    // notifyItemChanged makes RecyclerView call onBindViewHolder for this
                    // position, which is what removes the destroyed view from the screen.
                    notifyItemChanged(index);
                    return;
                }
            }
        }
    }

    /**
     * Shared by every article WebView in this adapter and uses the adapter's context to start
     * external activities.
     */
    public class AdWebViewClient extends WebViewClient {
        public AdWebViewClient() {}

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the load, so a page with a certificate error shows nothing rather
            // than going ahead.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The first address is matched as a prefix and the second anywhere in the URL; either
            // one is opened with an ACTION_VIEW intent outside this WebView.
            if (url.startsWith("https://open.weixin.qq.com")
                    || url.contains("https://newsxmwb.xinmin.cn/special/classify/save.html")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true every time means WebView never navigates on its own; every other URL
            // is loaded in the same view by the loadUrl call above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires for every page finished in any article row, so a listener sees one call per
            // load, not one per list.
            if (pageListener != null)
                pageListener.onPageFinished();
        }
    }

    /**
     * 大图广告
     */
    public final void addLargeImageAd(NativeAd nativeAd, ViewGroup viewGroup) {
        // attachToRoot is false because bindView receives the container and the render view
        // separately and does the attaching.
        View renderView = LayoutInflater.from(context).inflate(R.layout.item_native_large_image, viewGroup, false);

        // 获取到渲染View上的各个控件
        TextView mTitle = renderView.findViewById(R.id.ad_title);
        TextView mDescription = renderView.findViewById(R.id.ad_desc);
        ImageView mImage = renderView.findViewById(R.id.image);
        ImageView mClose = renderView.findViewById(R.id.iv_close);
        mClose.setOnClickListener(v -> nativeAd.onClose(nativeAd));

        // 每个控件就行渲染
        mTitle.setText(nativeAd.getTitle());
        mDescription.setText(nativeAd.getDescription());
        ImageLoader.with(renderView).load((String) nativeAd.getImageUrls().get(0)).into(mImage);
        // 点击响应的View的集合
        List<View> clickViewList = new ArrayList<>();
        // The whole render view is the only click target, so a tap anywhere on the card, close
        // button aside, is passed to the ad.
        clickViewList.add(renderView);
        // 最后把渲染View和点击View的集合绑定到广告
        nativeAd.bindView(nativeAd, viewGroup, renderView, null, clickViewList);
    }

    /**
     * 小图片广告
     */
    public final void addSmallImageAd(NativeAd nativeAd, ViewGroup viewGroup) {
        // Same steps as addLargeImageAd with the small-image layout, and again only the first
        // image URL is used.
        View renderView = LayoutInflater.from(context).inflate(R.layout.item_native_small_image, viewGroup, false);

        // 获取到渲染View上的各个控件
        TextView mTitle = renderView.findViewById(R.id.ad_title);
        TextView mDescription = renderView.findViewById(R.id.ad_desc);
        ImageView mImage = renderView.findViewById(R.id.image);
        ImageView mClose = renderView.findViewById(R.id.iv_close);
        mClose.setOnClickListener(v -> nativeAd.onClose(nativeAd));

        // 每个控件就行渲染
        mTitle.setText(nativeAd.getTitle());
        mDescription.setText(nativeAd.getDescription());
        ImageLoader.with(renderView).load((String) nativeAd.getImageUrls().get(0)).into(mImage);
        // 点击响应的View的集合
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(renderView);
        // 最后把渲染View和点击View的集合绑定到广告
        nativeAd.bindView(nativeAd, viewGroup, renderView, null, clickViewList);
    }

    /**
     * 三图广告
     */
    public final void addThreeImageAd(NativeAd nativeAd, ViewGroup viewGroup) {
        // Needs at least three image URLs, one per image view; a shorter list throws
        // IndexOutOfBoundsException at get(1) or get(2).
        View renderView = LayoutInflater.from(context).inflate(R.layout.item_native_three_image, viewGroup, false);

        // 获取到渲染View上的各个控件
        TextView mTitle = renderView.findViewById(R.id.ad_title);
        TextView mDescription = renderView.findViewById(R.id.ad_desc);
        ImageView mImageThree_1 = renderView.findViewById(R.id.image1);
        ImageView mImageThree_2 = renderView.findViewById(R.id.image2);
        ImageView mImageThree_3 = renderView.findViewById(R.id.image3);
        ImageView mClose = renderView.findViewById(R.id.iv_close);
        mClose.setOnClickListener(v -> nativeAd.onClose(nativeAd));

        // 每个控件进行渲染
        mTitle.setText(nativeAd.getTitle());
        mDescription.setText(nativeAd.getDescription());
        ImageLoader.with(renderView).load((String) nativeAd.getImageUrls().get(0)).into(mImageThree_1);
        ImageLoader.with(renderView).load((String) nativeAd.getImageUrls().get(1)).into(mImageThree_2);
        ImageLoader.with(renderView).load((String) nativeAd.getImageUrls().get(2)).into(mImageThree_3);

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(renderView);
        // 最后把渲染View和点击View的集合绑定到广告
        nativeAd.bindView(nativeAd, viewGroup, renderView, null, clickViewList);
    }

    /**
     * 视频广告
     */
    public final void addVideoAd(NativeAd nativeAd, ViewGroup viewGroup) {
        // Unlike the image variants, no image is loaded here and the video wrapper is passed to
        // bindView as the media container in place of null.
        View renderView = LayoutInflater.from(context).inflate(R.layout.item_native_video, viewGroup, false);

        TextView mTitle = renderView.findViewById(R.id.ad_title);
        TextView mDescription = renderView.findViewById(R.id.ad_desc);
        ImageView mClose = renderView.findViewById(R.id.iv_close);
        mClose.setOnClickListener(v -> nativeAd.onClose(nativeAd));

        mTitle.setText(nativeAd.getTitle());
        mDescription.setText(nativeAd.getDescription());
        ViewGroup mVideoCover = renderView.findViewById(R.id.video_wrapper);

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(renderView);
        // 最后把渲染View、视频容器和点击View的集合绑定到广告
        nativeAd.bindView(nativeAd, viewGroup, renderView, mVideoCover, clickViewList);
    }

    /**
     * Puts the fragment in a full page with a device-width, non-zoomable viewport and !important
     * styles that force the background and text colors, cap images at the screen width, stretch
     * tables to full width and turn off pointer events on links, so taps on anchors do not
     * navigate.
     */
    public final String buildHtml(String data) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "html{background-color:rgb(66,49,38)!important;}" +
                "img{max-width: 100%; width:auto; height:auto!important;}" +
                "h1{background-color: rgb(66,49,38)!important; color : rgb(255,188,59)!important;" +
                "width: 100%!important;text-align: left!important;font-size: 18px!important;}" +
                "p{background-color: rgb(66,49,38)!important; color : rgba(255,255,255,0.8)!important;" +
                "font-size: 16px!important;}" +
                "span{background-color: rgb(66,49,38)!important; color : rgba(255,255,255,0.8)!important;" +
                "font-size: 16px!important;}" +
                "a{pointer-events:none}" +
                "table{width: 100%!important;}" +
                "</style></head><body>"
                + data
                + "</body></html>";
    }

}

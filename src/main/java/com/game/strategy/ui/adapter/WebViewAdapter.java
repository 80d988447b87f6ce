/*
 * Renders a list of strings, each one a web address or an HTML fragment, one WebView per row,
 * through BaseQuickAdapter's convert callback. Fragments are wrapped in a styled page and loaded
 * as base64 data. Taps on links go either to an outside activity or back into the same WebView.
 */
package com.game.strategy.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.util.Patterns;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;

import java.nio.charset.StandardCharsets;

/**
 * Built with layout id 0 and no data, so the row layout and items have to be provided elsewhere
 * through the base adapter.
 */
public class WebViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, String data) {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A string that either check accepts as an address is loaded as is; anything else, such as
        // <h1>Title</h1>, is treated as body HTML.
        if (Patterns.WEB_URL.matcher(data).matches() || URLUtil.isValidUrl(data)) {
            webView.loadUrl(data);
        } else {
            String newContent = buildHtml(data);
            // In base64, so that a '#' or '%' in the page is not read as part of the data address
            webView.loadData(Base64.encodeToString(newContent.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html;charset=utf-8", "base64");
        }
        // Unlike WebViewAdAdapter's client, this one does not report page-finished events.
        webView.setWebViewClient(new InterceptingWebViewClient());
    }

    /**
     * Same wrapper as WebViewAdAdapter.buildHtml, so a style change has to be made in both places
     * to keep the two lists looking alike.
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

    /**
     * Passes layout 0 and a null list to BaseQuickAdapter.
     */
    protected WebViewAdapter() {
        super(0, null);
    }

    /**
     * Uses mContext, the context field inherited from BaseQuickAdapter, to start outside
     * activities.
     */
    public class InterceptingWebViewClient extends WebViewClient {
        public InterceptingWebViewClient() {}

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling blocks the page when its certificate fails.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The first address must match at the start of the URL, while the second may appear
            // anywhere in it.
            if (url.startsWith("https://open.weixin.qq.com")
                    || url.contains("https://newsxmwb.xinmin.cn/special/classify/save.html")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Always true, so the WebView never navigates by itself and every load goes through
            // this method.
            return true;
        }
    }
}

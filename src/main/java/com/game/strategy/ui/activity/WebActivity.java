/*
 * Shows either a web address or a fragment of HTML in a WebView, under a title taken from the
 * intent extras. initView chooses between loading the address and wrapping the text in wrapHtml's
 * styled page, then installs MyWebViewClient. That client keeps http, https, ftp and file links
 * inside the WebView and hands every other link to openIntentUri, which starts a matching app or
 * else a store page. Both the back key and the back view step back through the WebView history
 * before closing the screen.
 */
package com.game.strategy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;

import java.nio.charset.StandardCharsets;

public class WebActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.web_view)
    public WebView webView;
    @BindView(R.id.tv_right)
    public TextView tvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops one page from the WebView history while there is one. Only on the first page
        // does the key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick
    public void onViewClicked() {
        // Mirrors onKeyDown for the on-screen back view, so both routes behave the same.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        String url = getIntent().getStringExtra("url");
        WebSettings setting = webView.getSettings();

        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // An http or https address matches and is loaded directly. Text such as "<p>Hi</p>"
        // matches neither check, so it is shown as
        // "<html><head>…</head><body><p>Hi</p></body></html>".
        boolean isWebUrl = Patterns.WEB_URL.matcher(url).matches();

        // Anything that is not a URL is shown as HTML content
        if (isWebUrl || URLUtil.isValidUrl(url)) {
            webView.loadUrl(url);
        } else {
            String data = wrapHtml(url);
            // In base64, so that a '#' or '%' in the page is not read as part of the data address
            webView.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html;charset=utf-8", "base64");
        }
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Builds a whole page around the given markup. The viewport fixes the width to the device and
     * turns off zoom. The styles force a dark background on the page and on h1, p and span, and
     * set text colours and sizes on those tags. They also keep images and tables within the screen
     * width.
     */
    public final String wrapHtml(String html) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> " + "<style>html{background-color:rgb(66,49,38)!important;}" +
                "img{max-width: 100%; width:auto; height:auto!important;}" +
                "h1{background-color: rgb(66,49,38)!important; color : rgb(255,188,59)!important;" +
                "width: 100%!important;text-align: left!important;font-size: 18px!important;}" +
                "p{background-color: rgb(66,49,38)!important; color : rgba(255,255,255,0.8)!important;" +
                "font-size: 16px!important;}" +
                "span{background-color: rgb(66,49,38)!important; color : rgba(255,255,255,0.8)!important;" +
                "font-size: 16px!important;}" +
                "table{width: 100%!important;}" +
                "</style>" + "</head>";

        return "<html>" + head + "<body>" + html + "</body></html>";
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 跳转Web Scheme的链接在当前WebView中打开
            if (isWebScheme(url.toLowerCase())) {
                return false;
            }
            // 其他链接尝试打开
            openIntentUri(url);
            return true;
        }
    }

    /**
     * URI_INTENT_SCHEME parses "intent:" URIs as well as plain ones such as a custom scheme. Any
     * exception from parsing or starting an activity is swallowed, which leaves the current page
     * as it was.
     */
    public final void openIntentUri(String intentUri) {
        try {
            // 从Uri解析Intent
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            // BROWSABLE plus the cleared component and selector limit the intent to activities
            // that accept browser links, instead of any explicit target named in the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            // 若不能正常打开则跳转到应用市场
            if (getPackageManager().resolveActivity(intent, 0) == null) {
                String packageName = intent.getPackage();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        packageName));
                startActivity(i);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public final boolean isWebScheme(String url) {
        return url.startsWith("http://")
                || url.startsWith("https://")
                || url.startsWith("ftp://")
                || url.startsWith("file://");
    }


}

/*
 * A full-screen activity that loads the link given in the "web_link" extra in a WebView and titles
 * the toolbar from "web_title". The page stays hidden behind a progress bar until loading reaches
 * 100. Links with a non-http scheme are handed to another app, and downloads go to the browser
 * through an ACTION_VIEW intent. The externalPending flag is shared by the WebViewClient and the
 * download listener. The back key walks the page history, and the toolbar's back arrow closes the
 * activity.
 */
package com.welvovio.mobius.api.ad.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.game.strategy.R;

public class MobiusAdWebActivity extends FragmentActivity {

    public WebView webView;
    public String title;
    // downloads are opened in the browser only while true; starts true, cleared after a non-http link is handed to another app
    public boolean externalPending = true;
    public ProgressBar progressBar;
    public MobiusAdToolBarView toolBar;

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "https" also begins with "http", so web links stay in the WebView and a link such as
            // "tel:" goes to another app.
            if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and the selector means the intent is resolved only by
                    // its action, category and data.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    externalPending = false;
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When startActivity throws, for example because no app handles the scheme,
                // returning false lets the WebView try to load the url itself.
                return false;
            }
            return false;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        toolBar = findViewById(R.id.activity_mobius_ad_web_toolbar);

        webView = findViewById(R.id.activity_mobius_web_container);
        progressBar = findViewById(R.id.activity_mobius_web_progress);

        // The page stays hidden while the progress bar shows loading, and onProgressChanged swaps
        // them at 100.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        title = getIntent().getStringExtra("web_title");
        if (title != null) {
            // Keeps the first six characters and adds "..."; "Summer Sale" becomes "Summer...".
            // When the extra is absent the toolbar title keeps its layout defaults.
            if (title.length() > 6) {
                title = title.substring(0, 6) + "...";
            }
            toolBar.setWebTitle(title);
            toolBar.setTitleVisibility(View.VISIBLE);
        }
        String link = getIntent().getStringExtra("web_link");
        webView.loadUrl(link);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // progressBar is set to null in onDestroy, so progress reported after that returns
                // here.
                if (progressBar == null) {
                    return;
                }
                // Below 100 only the bar advances, and the WebView is revealed only at exactly
                // 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setProgress(newProgress);
                }
            }

        });

        webView.setWebViewClient(webViewClient);
        WebSettings web = webView.getSettings();

        web.setJavaScriptEnabled(true);
        web.setDomStorageEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Skips only the one download that starts while the flag is false. Resetting it to
                // true afterwards means later downloads open in the browser again.
                if (externalPending) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    startActivity(intent);
                }
                externalPending = true;
            }
        });


        web.setCacheMode(WebSettings.LOAD_DEFAULT);
        web.setAllowFileAccess(true);
        web.setAllowFileAccessFromFileURLs(false);
        web.setAllowUniversalAccessFromFileURLs(false);
        web.setTextSize(WebSettings.TextSize.NORMAL);
        web.setLoadsImagesAutomatically(true);
        web.setUseWideViewPort(true);
        web.setLoadWithOverviewMode(true);
        web.setSaveFormData(true);
        web.setSupportZoom(true);
        web.setDatabaseEnabled(true);
        web.setDefaultTextEncodingName("utf-8");

        toolBar.setOnADToolbarClickListener(new MobiusAdToolBarView.OnToolbarClickListener() {
            @Override
            public void onToolbarClick(View view) {
                finish();
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView frees its native resources when the activity ends.
        if (null != webView) {
            webView.destroy();
        }
        progressBar = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first, and only when there is none does the default
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

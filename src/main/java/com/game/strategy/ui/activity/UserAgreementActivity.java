/*
 * Opens a web page for one of two agreement documents. launch picks a title and a page on
 * HostSettings.server from the flag, tagged with the app's name, and passes both as the "title"
 * and "url" extras. initView reads those extras back, shows the title, configures the WebView and
 * loads the page. The back view bound to onViewClicked just closes the screen.
 */
package com.game.strategy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.HostSettings;
import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.webView)
    public WebView webView;

    /**
     * Only flag 0 selects the first page: it gives server + "/01/01user.html?app=" + the app name.
     * Any other value, whether 1, 2 or -1, gives the "/01/01privacy.html" address with the same
     * query.
     */
    public static void launch(Context context, int flag) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        String name = context.getString(R.string.app_name);
        if (flag == 0) {
            intent.putExtra("title", "用户协议").putExtra("url", HostSettings.server + "/01/01user.html?app=" + name);
        } else {
            intent.putExtra("title", "隐私协议").putExtra("url", HostSettings.server + "/01/01privacy.html?app=" + name);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initView() {
        // Both extras are the ones launch puts, so an intent built some other way has to supply
        // "title" and "url" itself.
        tvTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // History, form data and the cache are wiped before loading, with disk files included
        // because of the true argument. Together with LOAD_NO_CACHE, this makes each visit fetch
        // the page afresh.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(false);
        }
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

}

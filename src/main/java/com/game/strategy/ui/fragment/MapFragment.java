/*
 * Hosts a web map page in a WebView and drives it from native controls by injecting jQuery
 * snippets through evaluateJavascript. initView reads the unlock flag to show or hide the locked
 * overlay, sets up and loads the page, and registers with EventBus. onDestroyView unregisters, so
 * the two calls must stay paired. Clicks switch between the title bar and a search bar, toggle
 * marker clustering, or open the tag and unlock screens. Each edit of the search box and each
 * incoming tag-type event sets values on the page.
 */
package com.game.strategy.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.game.strategy.HostSettings;
import com.game.strategy.R;
import com.game.strategy.base.BaseFragment;
import com.game.strategy.ui.activity.TagActivity;
import com.game.strategy.ui.activity.UnlockActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import unnamed.MessageEvent;
import unnamed.SpUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapFragment extends BaseFragment {
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_all_tag)
    ImageView ivAllTag;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    private Unbinder unbinder;
    /**
     * An empty callback shared by all injected scripts, so their results are ignored.
     */
    private ValueCallback<String> jsCallback;
    /**
     * The value sent by the next clustering click. It alternates between 1 and 0.
     */
    private int clusterFlag = 1;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_item)
    FrameLayout flItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    @OnClick({R.id.iv_search, R.id.iv_all_tag, R.id.rv, R.id.iv_tag,R.id.tv_cancel, R.id.fl_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search://搜索
                rlHead.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_all_tag://标记聚合控制
                // The script uses the flag before it flips: the first click sends 1 and leaves 0,
                // and the next sends 0 and leaves 1.
                String js = "$(\"#iscluster\").val(\"" + clusterFlag + "\").change()";
                if (clusterFlag == 0) {
                    clusterFlag = 1;
                } else {
                    clusterFlag = 0;
                }
                webView.evaluateJavascript(js, jsCallback);
                break;
            case R.id.iv_tag://标记菜单
                startActivity(new Intent(context, TagActivity.class));
                break;
            case R.id.tv_cancel://取消
                rlHead.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                // Clearing the text also fires the text watcher, so the page's keyword field is
                // reset to empty as well.
                etContent.setText("");
                break;
            case R.id.rv: //点击解锁
                //友盟自定义事件统计
                MobclickAgent.onEvent(context, "map_unlock", "点击解锁地图按钮");
                // The type extra tells the unlock screen which feature to unlock.
                startActivity(new Intent(context, UnlockActivity.class).putExtra("type", "map"));
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // The stored "map" flag decides whether the overlay covering the map stays visible.
        boolean isUnlock = SpUtils.getBoolean("map", context);
        if (isUnlock) {//已经解锁了地图 和标记
            flItem.setVisibility(View.GONE);

        } else {
            flItem.setVisibility(View.VISIBLE);
        }
        // Any stored category selection is cleared each time the view is built.
        SpUtils.remove("categoryIds", context);
        WebSettings webSettings = webView.getSettings();
        //打开页面时， 自适应屏幕
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setDomStorageEnabled(true);  //启用或禁用DOM缓存
        webSettings.setUseWideViewPort(true);  //设置webview推荐使用的窗口。使用html的viewport标记。
        webSettings.setLoadWithOverviewMode(true);   //设置webview加载的页面的模式，也设置为true
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // On API 21 and above, HTTP content inside an HTTPS page is always blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String url = HostSettings.server + "/map/";
        // A string that is not a valid URL is rendered as HTML text instead of being fetched.
        if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html;charset=utf-8", "utf-8");
        }
        webView.setWebViewClient(new MapWebViewClient());

        jsCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        };
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so the page's keyword field follows the box keystroke by
                // keystroke.
                searchKeyword(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so posts must come
     * from the main thread for these view and WebView calls. Type 3 hides the locked overlay. Type
     * 6 clicks the map tab whose data-type matches the event value.
     */
    @Subscribe
    public void unlock(MessageEvent messageEvent) {//订阅者需要绑定所注册的页面
        if (messageEvent.getType() == 3) {
            flItem.setVisibility(View.GONE);
        } else if (messageEvent.getType() == 6) {
            // Quoting makes a string literal: a value of 5 becomes "5", so the page compares
            // against the string, not a number.
            String type = JSONObject.quote(String.valueOf(messageEvent.getValue()));
            String js = "$(\"#TypeSwitch li\").filter(function(){return $(this).attr('data-type') === " + type + ";}).click()";
            webView.evaluateJavascript(js, jsCallback);
        }
    }

    /**
     * For input Tom"s, the quoted literal is "Tom\"s", so a quote in the keyword cannot end the
     * script string.
     */
    private void searchKeyword(String value) {
        // the keyword is passed as an escaped JS string literal
        String js = "$('#KeyWords').val(" + JSONObject.quote(value) + ");";
        webView.evaluateJavascript(js, jsCallback);
    }

    private class MapWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error stops the load instead of going on.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("https://open.weixin.qq.com")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if(url.contains("https://newsxmwb.xinmin.cn/special/classify/save.html")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}

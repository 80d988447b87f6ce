/*
 * Shows a single splash ad: onCreate loads it into ad_container with the place id from the
 * SplashPlaceId extra, the listener shows it once it has loaded, and the activity finishes when
 * the ad is closed or fails to load.
 */
package com.welvovio.adklein.library.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.AdErrorCode;
import com.game.strategy.R;
import unnamed.AdLogger;
import unnamed.BannerAdAdapter;
import unnamed.BannerAdListener;

/**
 * 只用于加载并展示开屏广告的activity，广告关闭或加载失败时结束
 */
public class KleinSplashAdActivity extends Activity {

    public BannerAdAdapter splashAd;

    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.klein_ad_activity_splash);
        adContainer = findViewById(R.id.ad_container);
        // A missing extra yields null, which is passed on unchanged as the place id.
        String placeId = getIntent().getStringExtra("SplashPlaceId");
        loadSplashAd(placeId);
    }

    @Override
    public void onBackPressed() {
        // 开屏广告展示期间屏蔽返回键
    }

    public final void loadSplashAd(String placeId){
        // The field is assigned before loadAd is called, so onAdLoaded can already reach the
        // adapter through splashAd.
        splashAd = new BannerAdAdapter(this, adContainer, placeId,
        new BannerAdListener() {
            @Override
            public void onAdShow() {
                AdLogger.debug("AdKleinSDK", "onAdShow");
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdClicked() {
                AdLogger.debug("AdKleinSDK", "onAdClicked");
            }

            @Override
            public void onAdLoaded() {
                AdLogger.debug("AdKleinSDK", "onAdLoaded");
                // Showing waits for the load callback rather than following loadAd directly.
                splashAd.showAd();
            }

            @Override
            public void onCountdown(int secToClose) {

            }

            @Override
            public void onError(AdErrorCode errorCode) {
                AdLogger.error("AdKleinSDK", "splash load error:"+errorCode.toString());
                // Finishing on an error as well as on close ends the activity in both cases.
                finish();
            }

            @Override
            public void onAdClosed() {
                AdLogger.debug("AdKleinSDK", "onAdClosed");
                finish();
            }
        }, 5000);
        splashAd.loadAd();
    }

}

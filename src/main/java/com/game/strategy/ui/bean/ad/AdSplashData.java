/*
 * Contract for the facts an ad request needs. App and device lookups take a Context; slot
 * position, size, request id and API version are plain values. SplashAd supplies them for the
 * splash slot.
 */
package com.game.strategy.ui.bean.ad;

import android.content.Context;

/**
 * The app, device and slot facts an own-server ad request carries.
 */
public interface AdSplashData {

    String getAppName(Context context);

    String getPackageName(Context context);

    String getVersion(Context context);

    String getStoreUrl();

    String getDeviceId(Context context);

    String getImei(Context context);

    int getDeviceType();

    String getOs();

    String getOsVersion();

    String getVendor();

    String getModel();

    String getLanguage();

    int getConnType(Context context);

    int getScreenWidth(Context context);

    int getScreenHeight(Context context);

    String getPosition();

    int getWidth();

    int getHeight();

    /**
     * Called once per request; SplashAd returns a fresh id on every call.
     */
    String getRequestId();

    String getApiVersion();
}

/*
 * Answers AdSplashData for the splash slot from Android APIs: app label, package and version from
 * PackageManager, ANDROID_ID and IMEI, screen size from display metrics, network type from
 * ConnectivityManager, and build and locale facts. Lookups that can fail return an empty string
 * instead of throwing.
 */
package com.game.strategy.ui.bean.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

/**
 * The splash slot's request facts, read from this device and app. Device type 1 phone / 2 tablet;
 * connection 0 none, 1 wifi, 2 mobile, 3 other.
 */
public class SplashAd implements AdSplashData {

    public static final String POSITION = "splash";

    @Override
    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Any failure, such as the package not being found, gives an empty string.
     */
    @Override
    public String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getStoreUrl() {
        // Always empty.
        return "";
    }

    @Override
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * getDeviceId needs the phone-state permission. Without it a SecurityException is caught and
     * an empty string is returned, as it is for a null id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getDeviceType() {
        // Masking keeps only the screen size bits. LARGE and XLARGE count as tablet, so XLARGE
        // gives 2 and NORMAL gives 1.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    @Override
    public String getOs() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getVendor() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getLanguage() {
        // Returns the language code only, such as zh, without the country.
        return Locale.getDefault().getLanguage();
    }

    @SuppressLint("MissingPermission")
    @Override
    public int getConnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected type, such as ethernet, gives 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    @Override
    public int getScreenWidth(Context context) {
        // Reads the given context's display metrics; getWidth and getHeight below read the system
        // resources and need no context.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public String getPosition() {
        return POSITION;
    }

    @Override
    public int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public String getRequestId() {
        // Returns a new random UUID on every call, so a caller that needs the same id twice must
        // keep the first value.
        return UUID.randomUUID().toString();
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }
}

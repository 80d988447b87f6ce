/*
 * Picks the base URL for ad host requests. getHost treats a marker file in the app's files
 * directory as test mode. When NetworkSwitch allows the main host, it prefers the URL built from
 * the ServerConfig stored under "INIT_CONFIG_BEAN" in ConfigStore. Otherwise it falls back to a
 * fixed AdUrls constant: HTTP in test mode, HTTPS otherwise.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * get host
 */

public final class HostResolver {

    public static HostResolver instance;

    public static HostResolver getInstance() {
        if (instance == null) {
            instance = new HostResolver();
        }
        return instance;
    }


    public static String getServerUrl() {
        try {
            ConfigStore.init();
            ServerConfig vo = (ServerConfig) ConfigStore.get("INIT_CONFIG_BEAN");
            RequestLogger.log("HttpUtils", "getServerUrl bean " + vo);
            if (vo != null) {
                String protocol = vo.protocol;
                String host = vo.host;
                String mainUrl = protocol + "://" + host;
                RequestLogger.log("HttpUtils", "mainURL = " + mainUrl);
                if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host)) {
                    return mainUrl;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public final String getHost(AdHostRequest request) {
        // Only the file's existence is checked; its content is never read.
        String sdPath = SdkContext.getInstance().getApplication().getFilesDir().getAbsolutePath() +"/sq1234567890";
        RequestLogger.log("HttpUtils", "isTest path = " + sdPath);
        boolean istest = false;
        File f = new File(sdPath);
        if (f.exists()) {
            istest = true;
        }

        boolean usemainhost = NetworkSwitch.isMainHostEnabled();
        RequestLogger.log("HttpUtils", "usemainhost =" + usemainhost);
        if (istest) {
            if (usemainhost) {
                String url = getServerUrl();
                if (url != null) {
                    return url;
                }

            }
            return AdUrls.HTTP_BASE_URL;
        } else {
            if (usemainhost) {
                String url = getServerUrl();
                if (url != null) {
                    return url;
                }
            }
        }


        return AdUrls.HTTPS_BASE_URL;
    }


}

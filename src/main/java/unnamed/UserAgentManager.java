/*
 * Builds a WebView-style User-Agent string from the device's Android release, model and build ID,
 * then appends the app version and a yyMMdd-patterned stamp. It also holds the static Context that
 * other helpers read, and is reached through a lazily created singleton.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * User-Agent管理类
 *
 */
public class UserAgentManager {
    public String defaultUserAgent = "";
    public String userAgent = "";
    public static UserAgentManager instance = null;

    static {
        new Handler();
    }

    public static UserAgentManager getInstance() {
        if (instance == null) {
            synchronized (UserAgentManager.class) {
                if (instance == null) {
                    instance = new UserAgentManager();
                }
            }
        }
        return instance;
    }

    public String getDefaultUserAgent() {
        return defaultUserAgent;
    }

    /**
     * 获取手机设备的DefaultUA
     */
    public String buildUserAgent() {
        // A non-empty userAgent field is returned as is, skipping the build.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        StringBuilder userAgentBuilder = new StringBuilder("Mozilla/5.0 (Linux; ");
        String release = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(release)) {
            // "Android " is prefixed only when the release lacks that word, so "9" becomes
            // "Android 9". An empty release leaves "Linux; ; " right before the model.
            if (!release.contains("Android")) {
                release = "Android " + release;
            }
            userAgentBuilder.append(release);
        }
        userAgentBuilder.append("; ");
        userAgentBuilder.append(Build.MODEL);
        userAgentBuilder.append(" Build/");
        userAgentBuilder.append(Build.ID);
        userAgentBuilder.append("; wv) ");
        userAgentBuilder.append("AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/62.0.3202.84 Mobile Safari/537.36");

        String userAgent = userAgentBuilder.toString();
        // The suffix joins AppInfo's version and the result of DateUtil.format for a yyMMdd
        // pattern with a dot.
        userAgent = userAgent + " ExampleApp-aphone/" + AppInfo.getVersion()
                + "." + DateUtil.format(new SimpleDateFormat("yyMMdd", Locale.CHINA));

        RequestLogger.log("getLocalStructUa", "defa#####ua" + userAgent);

        return userAgent;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Static and shared by every caller of getContext, including ScreenUtils.isScreenOn. Nothing
     * in this class assigns it, so it must be set before getContext is used.
     */
    public static Context context;
}

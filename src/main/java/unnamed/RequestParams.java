/*
 * Holds process-wide request data: a cached user-agent string and a map of common parameters that
 * addParamsTo copies into each HttpParams. withDefaultUserAgent falls back to the static field,
 * which stays null until initUserAgent runs. putCommonParams fills the map with app and platform
 * fields, while addParamsTo also adds orientation, network and a timestamp on each call.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.welvovio.adklein.HttpParams;

import java.util.concurrent.ConcurrentHashMap;

public class RequestParams
{
    public  static  String userAgent;

    public static ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    public static void initUserAgent(Context context)
    {
        // The lock lets only one caller compute the value; once set, later calls keep it.
        synchronized (RequestParams.class)
        {
            if (userAgent == null)
            {
                userAgent = getUserAgent(context);
            }
        }
    }

    public static String getUserAgent(Context context)
    {
        String userAgent = null;
        // Default WebView user agent from API 17; on older devices, or if that call throws, the
        // http.agent system property is used.
        if (Build.VERSION.SDK_INT >= 17)
        {
            try
            {
                userAgent = WebSettings.getDefaultUserAgent(context);
            }
            catch (Throwable e)
            {
                userAgent = System.getProperty("http.agent");
            }
        }
        else
        {
            userAgent = System.getProperty("http.agent");
        }
        // Returning "" rather than null means initUserAgent stores a non-null value and never
        // retries.
        if (TextUtils.isEmpty(userAgent))
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int length = userAgent.length();
        for (int i = 0; i < length; i++)
        {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f)
            {
                sb.append(c);
            }
            else
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static String withDefaultUserAgent(String custom)
    {
        // A null or empty custom value falls back to the cached user agent.
        if (!TextUtils.isEmpty(custom))
            return custom;
        else
            return userAgent;
    }



    public static void putCommonParams(Context context, String mediaId)
    {
        RequestParams.putParam("os", "android");
        RequestParams.putParam("mediaId", mediaId);
        RequestParams.putParam("appV", AppInfoUtils.getVersionName(context));
        RequestParams.putParam("appVc", AppInfoUtils.getVersionCode(context) + "");
        RequestParams.putParam("packageName", AppInfoUtils.getAppPackageName(context) + "");
        RequestParams.putParam("sdkV", "3.5.0");
        RequestParams.putParam("sdkVc", "35000");
    }

    public static void addParamsTo(HttpParams httpParam)
    {
        // Every stored pair is copied on each call; putParam with an existing name replaces its
        // value.
        for (String key : params.keySet())
        {
            httpParam.add(key, params.get(key));
        }
        // Orientation and network are added only when an application instance is available.
        Application application = AdKleinManager.getInstance().getApplication();
        if (application != null)
        {
            httpParam.add("orientation", OrientationUtils.getOrientation(application));
            httpParam.add("network", NetworkUtils.getNetworkTypeStr(application));
        }
        // A fresh millisecond timestamp per call.
        httpParam.add("ts", System.currentTimeMillis());
    }

    public static void putParam(String name, String value)
    {
        // ConcurrentHashMap rejects null names and values with NullPointerException, so both must
        // be non-null.
        params.put(name, value);
    }
}

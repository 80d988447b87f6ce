/*
 * Builds the shared query parameters of server requests. fillCommonParams() adds OS, device and
 * app fields to a given RequestParams, skipping any group whose source is not set yet. build()
 * renders a fresh RequestParams as a query string and appends extra.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welvovio.mobius.api.RequestParams;

/**
 * Common query parameters of the mobius requests: media, app and device.
 */
public final class CommonParams {

    /**
     * The common parameters as a query string, with extra (a "k=v&..." string) appended when given.
     */
    public static String build(String extra) {
        String query = new RequestParams().toQueryString();
        if (extra == null || extra.isEmpty()) {
            return query;
        }
        // With base Q and extra b=2 the result is Q&b=2; an empty base gives ?b=2 instead.
        return query.isEmpty() ? "?" + extra : query + "&" + extra;
    }

    public static void fillCommonParams(RequestParams params) {
        params.addParam("os", "android");
        params.addParam("osVersion", Build.VERSION.RELEASE);
        params.addParam("brand", Build.BRAND);
        params.addParam("model", Build.MODEL);
        // appId and channel are sent only once MobiusAdSdk holds them, so earlier requests go
        // without them.
        if (MobiusAdSdk.cacheConfig != null) {
            params.addParam("appId", MobiusAdSdk.cacheConfig.name);
        }
        if (MobiusAdSdk.channel != null) {
            params.addParam("channel", MobiusAdSdk.channel);
        }
        // Without a context, the package, version, network and screen fields are all left out.
        Context context = MobiusAdSdk.getContext();
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.addParam("packageName", context.getPackageName());
            params.addParam("appVersion", AppInfoUtils.getVersionName(context));
            params.addParam("network", NetworkUtils.getNetworkTypeStr(context));
            params.addParam("screenWidth", dm.widthPixels);
            params.addParam("screenHeight", dm.heightPixels);
        }
    }
}

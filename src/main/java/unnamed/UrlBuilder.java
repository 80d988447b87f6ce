/*
 * Assembles a request URL from three parts: ServerConfig's base URL for an AdHostRequest, that
 * request's path, and a signed query built from params.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlBuilder {
    public HashMap<String, String> params;
    public HashMap<String, String> extraParams;

    public AdHostRequest request;

    public UrlBuilder(AdHostRequest request) {
        this.request = request;
        params = new HashMap<>();
        extraParams = new HashMap<>();
    }

    public final HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Returns an empty string when the key or the value is empty, and buildQuery treats that as a
     * signal to skip the pair.
     */
    public static String toKeyValue(String key, String value) {
        StringBuffer buffer = new StringBuffer();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return "";
        return buffer.append(key).append("=").append(value).toString();
    }

    public final void putExtra(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;
        extraParams.put(key, value);
    }

    /**
     * Returns null when params is empty. Pairs are joined with & in HashMap iteration order, not
     * insertion order. For example, {a=1, b=2} may give "a=1&b=2", and then "&sig=" plus
     * HashUtil.hash of that exact string is appended. If every pair is skipped, the result is ""
     * with no sig.
     */
    public final String buildQuery() {
        if (params.isEmpty())
            return null;
        StringBuffer buffer = new StringBuffer();
        for (String key : params.keySet()) {
            String kv = toKeyValue(key, params.get(key));
            if (TextUtils.isEmpty(kv))
                continue;
            buffer.append(kv);
            buffer.append("&");
        }
        // drop the trailing '&', if any pair was written
        StringBuffer ret = buffer.length() > 0 ? buffer.deleteCharAt(buffer.length() - 1) : buffer;
        if (!TextUtils.isEmpty(ret)) {
            // sig
            String sig = HashUtil.hash(ret.toString());
            ret.append("&");
            ret.append(toKeyValue("sig", sig));
        }
        return ret.toString();
    }

    public final String buildUrl() {
        StringBuffer buffer = new StringBuffer();

        String baseUrl = ServerConfig.getInstance().getBaseUrl(request);

        String uri = request.getPath();

        StringBuffer ret = buffer.append(baseUrl).append(uri);
        String query = buildQuery();
        ret.append(TextUtils.isEmpty(query) ? "" : new StringBuffer().append("?").append(query).toString());
        // Spaces are stripped from the whole URL, including inside parameter values, after the sig
        // was computed.
        return ret.toString().replace(" ", "");
    }
}

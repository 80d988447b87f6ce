/*
 * Turns the collected parameters into a URL-encoded query string after the common parameters have
 * been merged into the same map.
 */
package com.welvovio.adklein;

import android.net.Uri;

/**
 * Parameters of one klein SDK request; the query string also carries the common parameters.
 */
public class RequestParams extends HttpParams {

    /**
     * "?a=1&b=2", URL-encoded, with the common parameters after the request's own.
     */
    public String toQueryString() {
        // Mutates this object's own map before encoding, so every call to toQueryString runs
        // addParamsTo on the same params again.
        unnamed.RequestParams.addParamsTo(this);
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            // The first pair gets '?' and the rest '&'; if the map is still empty the result is an
            // empty string, not a lone '?'.
            sb.append(sb.length() == 0 ? "?" : "&").append(Uri.encode(key)).append('=').append(Uri.encode(params.get(key)));
        }
        return sb.toString();
    }
}

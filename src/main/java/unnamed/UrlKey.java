/*
 * Identifies a resource by its URL text plus its request headers, for use as a cache key and as
 * the source of the URL to fetch. It stores either a URL or a non-empty string, and getUrlString
 * brings them together, so keys built both ways from the same text compare equal. Derived values
 * are computed on first use and kept in fields: the key bytes, the encoded URI, the parsed safe
 * URL and the hash.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

public class UrlKey implements CacheKey {
    @Nullable
    public final URL url;
    @Nullable
    public final String stringUrl;
    public final Headers headers;
    @Nullable
    public String encodedUri;
    @Nullable
    public URL safeUrl;
    @Nullable
    public volatile byte[] cacheKeyBytes;
    public int cachedHash;

    public UrlKey(URL url) {
        this(url, Headers.DEFAULT);
    }

    public UrlKey(String url) {
        this(url, Headers.DEFAULT);
    }

    public UrlKey(URL url, Headers headers) {
        Preconditions.checkNotNull(url);
        this.url = url;
        this.stringUrl = null;
        Preconditions.checkNotNull(headers);
        this.headers = headers;
    }

    public UrlKey(String url, Headers headers) {
        this.url = null;
        Preconditions.checkNotEmpty(url);
        this.stringUrl = url;
        Preconditions.checkNotNull(headers);
        this.headers = headers;
    }

    public String getUrlString() {
        String urlString = stringUrl;
        if (urlString == null) {
            Preconditions.checkNotNull(url);
            urlString = url.toString();
        }
        return urlString;
    }

    public final byte[] getCacheKeyBytes() {
        if (cacheKeyBytes == null) {
            cacheKeyBytes = getUrlString().getBytes(CacheKey.CHARSET);
        }
        return cacheKeyBytes;
    }

    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlKey) {
            UrlKey other = (UrlKey) o;
            return getUrlString().equals(other.getUrlString())
                && headers.equals(other.headers);
        }
        return false;
    }

    public final String getEncodedUri() {
        if (TextUtils.isEmpty(encodedUri)) {
            String toEncode = stringUrl;
            if (TextUtils.isEmpty(toEncode)) {
                Preconditions.checkNotNull(url);
                toEncode = url.toString();
            }
            encodedUri = Uri.encode(toEncode, "@#&=*+-_.,:!?()/~'%;$");
        }
        return encodedUri;
    }

    public final URL getSafeUrl() throws MalformedURLException {
        if (safeUrl == null) {
            // Parsing the encoded text lets a URL containing spaces be built; if the result is
            // still malformed, the exception reaches the caller and nothing is cached.
            safeUrl = new URL(getEncodedUri());
        }
        return safeUrl;
    }

    public URL toUrl() throws MalformedURLException {
        return getSafeUrl();
    }

    @Override
    public int hashCode() {
        // Zero means the hash has not been computed yet, so a key whose combined hash really is 0
        // recomputes it on every call.
        if (cachedHash == 0) {
            cachedHash = getUrlString().hashCode();
            cachedHash = 31 * cachedHash + headers.hashCode();
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        return getUrlString();
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Only the URL bytes feed the digest; headers affect equals and hashCode but not this
        // digest.
        messageDigest.update(getCacheKeyBytes());
    }
}

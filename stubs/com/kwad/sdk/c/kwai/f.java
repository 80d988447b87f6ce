// Stand-in for the Kuaishou (KS) SDK's internals: the file name at the end of a URL's path.
package com.kwad.sdk.c.kwai;

import android.net.Uri;

public class f {
    private final String url;

    public f(String url) {
        this.url = url;
    }

    public String c() {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return name == null || !name.contains(".zip") ? null : name;
    }
}

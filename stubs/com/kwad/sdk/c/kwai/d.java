// Stand-in for the Kuaishou (KS) SDK's internals: one resource package (its URL, name, cache path).
package com.kwad.sdk.c.kwai;

public class d {
    private final String url;
    private String name;
    private String cachePath;

    public d(String url) {
        this.url = url;
    }

    public String d() {
        return url;
    }

    public void d(String name) {
        this.name = name;
    }

    public String f() {
        return name;
    }

    public void c(String cachePath) {
        this.cachePath = cachePath;
    }

    public String e() {
        return cachePath;
    }
}

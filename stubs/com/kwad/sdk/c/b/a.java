// Stand-in for the Kuaishou (KS) SDK's internals: where a package is cached.
package com.kwad.sdk.c.b;

import android.content.Context;

import java.io.File;

public class a {
    public static String b(Context context, String name) {
        return new File(new File(context.getCacheDir(), "ksad_packages"), name + ".zip").getPath();
    }
}

// Stand-in for the Kuaishou (KS) SDK's internals: its package-load log (kept in memory; KS's own
// reporting is not called).
package com.kwad.sdk.c.b;

import com.kwad.sdk.c.kwai.d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public static void a(d info, int step) {
        log.add(step + " start " + info.d());
    }

    public static void a(d info, int step, String error) {
        log.add(step + " fail " + info.d() + " " + error);
    }
}

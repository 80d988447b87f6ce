// Stand-in for the Kuaishou (KS) SDK's internals: a loader of a resource package, with its result.
package com.kwad.sdk.c.a;

import com.kwad.sdk.c.kwai.d;

public interface b {
    interface a {
        void a(d info);

        void b(d info);
    }

    void a(d info, a listener);
}

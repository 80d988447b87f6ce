// Stand-in for the Baidu ad SDK's internals: a parcelled ad record (its id and content).
package com.baidu.mobads.sdk.internal;

import android.os.Parcel;

public class bf {
    public final String id;
    public final String content;

    public bf(Parcel parcel, Object unused) {
        this.id = parcel.readString();
        this.content = parcel.readString();
    }
}

package com.qiniu.android.common;

/** Stand-in for Qiniu's fixed upload region: its name is the region's path on the upload host. */
public class FixedZone {

    public static final FixedZone zone0 = new FixedZone("z0");

    public final String region;

    public FixedZone(String region) {
        this.region = region;
    }
}

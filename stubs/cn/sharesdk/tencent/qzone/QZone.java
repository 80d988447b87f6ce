package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QZone platform: a share needs a title and the title's URL. */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String missing(ShareParams params) {
        if (params.values.get("title") == null) {
            return "title";
        }
        return params.values.get("titleUrl") == null ? "titleUrl" : null;
    }
}

package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's WechatMoments platform: a share needs a share type, and a URL for type 4 (web page). */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String missing(ShareParams params) {
        Object type = params.values.get("shareType");
        if (type == null) {
            return "shareType";
        }
        return Integer.valueOf(4).equals(type) && params.values.get("url") == null ? "url" : null;
    }
}

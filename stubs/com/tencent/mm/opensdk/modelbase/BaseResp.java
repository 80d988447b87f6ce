package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's response base: errCode 0 = ok, -1 = error, -2 = cancelled. */
public abstract class BaseResp {

    /**
     * The SDK's BaseResp also carries errStr, transaction and openId; this stub keeps only
     * errCode.
     */
    public int errCode;

    public abstract int getType();
}

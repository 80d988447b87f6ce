package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's request base (billing service stand-in). */
public abstract class BaseReq {
}

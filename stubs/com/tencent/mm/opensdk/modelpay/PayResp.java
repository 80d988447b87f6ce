package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for the WeChat open SDK's pay response (type 5). */
public class PayResp extends BaseResp {

    /**
     * The SDK's PayResp also carries prepayId, returnKey and extData; this stub has none of them.
     */
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}

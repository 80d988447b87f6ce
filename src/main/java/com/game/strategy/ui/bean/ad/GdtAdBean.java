/*
 * Wraps one network ad object as a list row; type tells readers which view of that object to use.
 */
package com.game.strategy.ui.bean.ad;

import unnamed.NativeAd;
import unnamed.NativeExpressAd;

/**
 * An ad network's ad as a row of the strategy page list: type 0 a self-rendered native ad, any
 * other type a template ad. Both are the one ad object, read under the two names.
 */
public class GdtAdBean extends InforTypeData {

    /**
     * 0 when never set, which selects the native view.
     */
    private int type;
    private NativeExpressAd adKleinNativeExpressAd;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NativeExpressAd getAdKleinNativeExpressAd() {
        return adKleinNativeExpressAd;
    }

    public void setAdKleinNativeExpressAd(NativeExpressAd adKleinNativeExpressAd) {
        this.adKleinNativeExpressAd = adKleinNativeExpressAd;
    }

    /**
     * Casts the stored object to NativeAd. Call it only when type is 0, because the cast throws
     * ClassCastException if the object is not also a NativeAd.
     */
    public NativeAd getAdKleinNativeAd() {
        return (NativeAd) adKleinNativeExpressAd;
    }
}

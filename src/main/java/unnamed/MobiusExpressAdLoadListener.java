/*
 * Receives either the loaded express ad views or an error code and message.
 */
package unnamed;

import com.welvovio.mobius.api.ad.MobiusNativeExpressAdView;

import java.util.List;

public interface MobiusExpressAdLoadListener {
    void onError(int code, String msg);

    void onAdLoaded(List<MobiusNativeExpressAdView> list);
}

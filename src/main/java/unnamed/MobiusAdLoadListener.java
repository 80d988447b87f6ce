/*
 * Receives either the list of parsed ads from a load or an error code and message.
 */
package unnamed;

import java.util.List;

public interface MobiusAdLoadListener {
    public void onLoaded(final List<ExtractResult> adList);
    public void onError(int errorCode, String errorMsg);
}

/*
 * Handler bound to the given Looper whose handleMessage ignores every message; only Runnables
 * posted to it do any work.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadHandler extends Handler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message message) {}

}

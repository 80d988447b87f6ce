/*
 * Waits for SDK initialisation by polling every 100 ms on a Timer thread. The first tick that sees
 * init done moves the state from PENDING to PROCESSING and calls onReady once. Polling stops when
 * the caller sets FINISH or the timeout passes. The state accessors are synchronized because the
 * timer thread and the caller both use them. After onReady, a caller that never sets FINISH still
 * gets onError(ERROR_TIMEOUT) once the timeout passes.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class InitWaiter {

    public State state = State.PENDING;

    public interface Callback {
        void onReady();

        void onError(AdErrorCode errorCode);
    }

    public enum State {
        PENDING, PROCESSING, FINISH
    }

    public synchronized State getState() {
        return state;
    }

    public void waitForInit(final Callback callback, final int timeout) {
        // If init is not done but the manager has started, init is triggered with null arguments;
        // otherwise the call fails at once with no timer.
        if (!AdKleinManager.getInstance().isInitDone()) {
            if (AdKleinManager.getInstance().isStarted()) { // 允许过早调用广告接口，自动初始化
                AdKleinManager.getInstance().init(null, null, null);
            } else {
                callback.onError(AdErrorCode.ERROR_INIT_ERR);
                return;
            }
        }

        // The state is shared by every waitForInit call on this instance, so a new call resets it.
        setState(State.PENDING);
        final Timer timer = new Timer();
        final long startTime = System.currentTimeMillis();
        // First run after 0 ms, then every 100 ms; timeout is in milliseconds.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timeout is checked before the state, so it fires even while PROCESSING.
                if (System.currentTimeMillis() - startTime >= timeout) { // 超时
                    timer.cancel();
                    callback.onError(AdErrorCode.ERROR_TIMEOUT);
                    return;
                }

                switch (getState()) {
                    case PENDING:
                        if (AdKleinManager.getInstance().isInitDone()) { // 初始化信息成功
                            setState(State.PROCESSING);
                            callback.onReady();
                        }
                        break;
                    case PROCESSING:
                        break; // do nothing
                    case FINISH:
                        timer.cancel();
                        break;
                    default:
                        break;
                }
            }
        }, 0, 100); // 轮询
    }

    public synchronized void setState(State state) {
        this.state = state;
    }
}

/*
 * Sends one GET request for each proceed() call and routes the parsed control: to the listener, or
 * to the splash activity's handler for the own-server path. The observer's onComplete does
 * nothing, because onNext or onError has already decided the outcome.
 */
package unnamed;

import android.os.Message;

import com.game.strategy.ui.activity.SplashActivity;
import com.game.strategy.ui.bean.ad.AdControlBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Goes on once the permissions are settled: asks the app's server for the splash's ad control and
 * ends in one of the listener's callbacks. "klein" loads the network SDK splash, "own" hands the
 * slot id to the splash's handler (msg 17, the own ad server), anything else means no ad.
 */
public class PermissionRequester {

    public SplashActivity activity;
    public AdControlListener listener;

    public PermissionRequester(SplashActivity activity, AdControlListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void proceed() {
        // The query carries the fixed position "splash" plus this app's package name and version
        // name.
        Map<String, String> params = new HashMap<>();
        params.put("position", "splash");
        params.put("packageName", AppInfoUtils.getAppPackageName(activity));
        params.put("version", AppInfoUtils.getVersionName(activity));
        ApiRequest.get("/api/ad/control", params, AdControlBean.class, new ResponseObserver<AdControlBean>() {
            @Override
            public void onNext(AdControlBean bean) {
                // A null bean, a non-zero code or missing data all count as errors; a null bean
                // passes an empty message instead of null.
                if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
                    listener.showError(bean == null ? "" : bean.getMessage());
                } else if ("klein".equals(bean.getData().getSource())) {
                    listener.onControlLoaded(bean);
                } else if ("own".equals(bean.getData().getSource())) {
                    // Message.obtain takes a pooled Message with what 17 and the slot id as obj.
                    // sendToTarget queues it on activity.handler, so the own-ad load goes on there
                    // and no listener method is called on this path.
                    Message.obtain(activity.handler, 17, bean.getData().getSlotId()).sendToTarget();
                } else {
                    // A null or unknown source ends the splash ad without reporting an error.
                    listener.onAdFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing failures arrive here, and e.getMessage() can be null.
                listener.showError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Response callback that only writes a debug line under AdActionRunner's class; the runner given
 * to the constructor is not stored.
 */
package unnamed;

import android.util.Log;

// 下载完成事件回调
public class DownloadCompleteListener implements AdResponseCallback {
    @Override
    public void onResponse(final ResponseProcessor responseProcessor) {
        LogUtil.logWithLevel(Log.DEBUG, AdActionRunner.class, "ad(type=3|6) complete download");
    }

    public DownloadCompleteListener(AdActionRunner adActionRunner) {
    }
}

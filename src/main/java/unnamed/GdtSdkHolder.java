/*
 * Singleton that initialises the GDT ad SDK and keeps the download-confirm flag for later reads.
 */
package unnamed;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

/**
 * 广点通SDK初始化及下载确认设置
 */
public class GdtSdkHolder {
    public static GdtSdkHolder instance;
    public boolean downloadConfirm;

    /**
     * Lazily creates the single instance; synchronized so that two threads never make two holders.
     */
    public static synchronized GdtSdkHolder getInstance() {
        if (instance == null) {
            instance = new GdtSdkHolder();
        }
        return instance;
    }

    /**
     * Stores the flag first, then passes the application context to the SDK so no activity is held
     * by it.
     */
    public void init(Context context, String appId, boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
        GDTADManager.getInstance().initWith(context.getApplicationContext(), appId);
    }

    public boolean needsDownloadConfirm() {
        return downloadConfirm;
    }
}

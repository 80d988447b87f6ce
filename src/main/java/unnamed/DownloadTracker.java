/*
 * Keeps one shared instance that turns a footer and a key into the cached AdItem and calls the
 * matching report method on it. Each method repeats that lookup on every call. When no ad is
 * cached under the pair, the event is dropped without any error.
 */
package unnamed;

/**
 * Reports an event of a loaded ad, found by its footer and key, through its AdItem (once per kind).
 */
public final class DownloadTracker {
    public static DownloadTracker instance;

    public static synchronized DownloadTracker getInstance() {
        if (instance == null) {
            instance = new DownloadTracker();
        }
        return instance;
    }

    public void reportShow(String footer, String key) {
        // Looked up afresh on every call, so an ad removed from the cache between events receives
        // no further reports.
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportShow();
    }

    public void reportClick(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportClick();
    }

    /**
     * The video methods each forward one playback event: play, load success or failure, the
     * quarter, half and three-quarter marks, and completion.
     */
    public void reportVideoPlay(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoPlay();
    }

    public void reportVideoLoadedSuccess(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoLoadedSuccess();
    }

    public void reportVideoLoadedFail(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoLoadedFail();
    }

    public void reportVideoPlay25(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoPlay25();
    }

    public void reportVideoPlay50(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoPlay50();
    }

    public void reportVideoPlay75(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoPlay75();
    }

    public void reportVideoCompletion(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportVideoCompletion();
    }

    /**
     * Download and install events follow the same pattern: download started, downloaded, install
     * started and installed.
     */
    public void reportDownload(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportDownload();
    }

    public void reportDownloaded(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportDownloaded();
    }

    /**
     * The method names differ here: reportInstallStarted forwards to AdItem.reportInstall.
     */
    public void reportInstallStarted(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportInstall();
    }

    public void reportInstalled(String footer, String key) {
        AdItem item = AdCacheManager.getInstance().getAd(footer, key);
        if (item != null) item.reportInstalled();
    }
}

// Stand-in for the Baidu ad SDK (renamed type): a splash listener, which hears the load, the show
// and a click besides SplashAdListener's dismissal and failure.
package unnamed;

public interface SplashAdCallback extends SplashAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClick();
}

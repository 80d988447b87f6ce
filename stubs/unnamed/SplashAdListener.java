// Stand-in for the Baidu ad SDK (renamed type): splash callbacks.
package unnamed;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);
}

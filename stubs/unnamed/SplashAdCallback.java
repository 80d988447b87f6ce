// Stand-in for the Baidu ad SDK (renamed type): marker of a splash listener.
package unnamed;

public interface SplashAdCallback {
}

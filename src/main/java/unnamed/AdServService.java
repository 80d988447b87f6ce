/*
 * createClassLoader takes the app name, pid, OS version and the local class loader; loadAd takes a
 * time and a RemoteAd.AdRequestInfo.
 */
package unnamed;

/**
 * The service of the "remote_adserv" module: builds the class loader of remote ads and loads them.
 */
public interface AdServService {
    ClassLoader createClassLoader(String appName, String pid, String osVersion, ClassLoader local);

    void loadAd(double time, RemoteAd.AdRequestInfo info);
}

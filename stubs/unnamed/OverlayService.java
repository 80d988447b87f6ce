// Stand-in for the Xiaomi market SDK (renamed type): the market's overlay service.
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

public interface OverlayService {
    void openOverlay(Uri uri) throws RemoteException;

    void openActivityOverlay(String activity, int requestCode) throws RemoteException;

    void openFloatCard(Uri uri) throws RemoteException;

    void openFloatCardByPackage(String packageName, String callerPackage) throws RemoteException;

    void openFloatBall(Uri uri) throws RemoteException;

    void openFloatBallByPackage(String packageName, String callerPackage) throws RemoteException;
}

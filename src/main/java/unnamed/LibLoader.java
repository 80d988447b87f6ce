/*
 * Loads a native library in up to two steps and returns a status code. The first step is
 * System.loadLibrary by name, which returns 0. If that throws, retryLoad builds an absolute path
 * under the app's data directory and calls System.load, which returns 1. If both fail, it logs the
 * combined error text, hands it to LoadFailureReporter and returns 2.
 */
package unnamed;

import android.content.Context;

public class LibLoader
{
    private static final String TAG = "LibLoader";

    public static int loadLibrary(Context context, String name) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        String msg = "";
        try {
            PlainLog.info(TAG,"loadLibrary " + name);
            System.loadLibrary(name);
            PlainLog.info(TAG,"loadLibrary " + name + " success");
            return 0;
        } catch (UnsatisfiedLinkError e) {
            // Each catch appends to msg, so the text finally reported holds the errors from both
            // attempts.
            msg += "loadLibrary UnsatisfiedLinkError " + throwableMessage(e);
        } catch (Exception e) {
            msg += "loadLibrary Exception " + throwableMessage(e);
        } catch (Throwable e) {
            msg +="loadLibrary Throwable " + throwableMessage(e);
        }
        PlainLog.error(TAG,msg);

        PlainLog.error(TAG,"change to retryload");
        PlainLog.info(TAG,"retryload " + name);
        return retryLoad(context, name, msg);
    }
    public static int retryLoad(Context context, String name,String msg) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        if (null == msg) {
            msg = "";
        }
        try {
            // The path is the parent of the files directory plus "/lib/" plus the platform file
            // name. On Android, mapLibraryName("foo") gives "libfoo.so".
            String fullPath = context.getFilesDir().getParentFile().getAbsolutePath() + "/lib/" + System.mapLibraryName(name);
            PlainLog.info(TAG,"retry Load:" + fullPath);
            System.load(fullPath);
            return 1;
        } catch (UnsatisfiedLinkError e) {
            msg += "System.load catch UnsatisfiedLinkError" + throwableMessage(e);
        } catch (Exception e) {
            msg += "System.load catch Exception" + throwableMessage(e);
        } catch (Throwable e) {
            msg += "System.load catch Throwable" + throwableMessage(e);
        }
        PlainLog.error(TAG, msg);
        LoadFailureReporter.report(context, name, msg);
        // Returned only after the failure has been logged and reported.
        return 2;
    }
    public static String throwableMessage(Throwable t) {
        return t != null ? t.getMessage() : "";
    }
}

package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

public class AppInfoUtils {

  /**
   * 获取当前 App 的包名
   *
   * @param context Context 上下文
   * @return String 获取当前 App 的包名
   */
  public static String getAppPackageName(Context context) {
    // An empty string is returned if the lookup throws, including when context is null.
    String packageName = "";
    try {
      packageName = context.getPackageName();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return packageName;
  }

  /**
   * A thread without a Looper gets null from myLooper(), so it counts as not main.
   */
  public static boolean isMainThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * 获取当前 App 的 VersionCode
   *
   * @param context 上下文
   * @return int versionCode, 获取失败返回 -1
   */
  public static int getVersionCode(Context context) {
    // -1 is returned when the package lookup throws.
    int versionCode = -1;
    try {
      PackageInfo packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0);
      // From API 28 the long version code is read. The int cast keeps only its low 32 bits.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        versionCode = (int) packageInfo.getLongVersionCode();
      } else {
        versionCode = packageInfo.versionCode;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * 获取当前 App 的 VersionName
   *
   * @param context 上下文
   * @return String versionName, 获取失败返回 ""
   */
  public static String getVersionName(Context context) {
    String versionName = "";
    try {
      versionName = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return versionName;
  }

}

/*
 * Keeps a lazily created singleton that initialises TTAdSdk on each init call and stores the mode
 * argument for later reads through getMode. init builds a TTAdConfig from the app id, the app name
 * and a direct-download network policy. It also installs a TTCustomController whose privacy
 * answers come from the AdKleinConfig it was given. Init success is ignored, and failure is only
 * logged.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTAdInitializer {

  public static TTAdInitializer instance;
  public int mode = 0;

  /**
   * The lock is taken only while instance is still null, and the second check stops two threads
   * from both creating an instance.
   */
  public static TTAdInitializer getInstance() {
    if (instance == null) {
      synchronized (TTAdInitializer.class) {
        if (instance == null) {
          instance = new TTAdInitializer();
        }
      }
    }
    return instance;
  }

  public int getMode() {
    return mode;
  }

  public void init(Context context, String appId, String appName, boolean wifiOnly,
      final AdKleinConfig adConfig, int mode) {
    this.mode = mode;
    TTAdConfig.Builder builder = new TTAdConfig.Builder();
    // wifiOnly limits direct downloads to network type 4 alone; otherwise types 4, 5 and 6 are
    // allowed.
    if (wifiOnly) {
      builder.directDownloadNetworkType(4);
    } else {
      builder.directDownloadNetworkType(4, 5, 6);
    }
    // 初始化TTAdConfig
    TTAdSdk.init(context, builder
        //必填，app id
        .appId(appId)
        // 使用TextureView控件播放视频
        .useTextureView(true)
        //App的名称
        .appName(appName)
        //落地页主题
        .titleBarTheme(1)
        //是否允许sdk展示通知栏提示
        .allowShowNotify(true)
        //调试日志开关
        .debug(false)
        .supportMultiProcess(true)
        .customController(new TTCustomController() {
          // Each controller method asks adConfig when the SDK queries it, not once at init.
          @Override
          public boolean isCanUsePhoneState() {
            //根据用户配置
            return adConfig.canUsePhoneState();
          }

          // When OAID use is off, this returns an empty string instead of the controller's default
          // value.
          @Override
          public String getDevOaid() {
            //根据用户配置
            return adConfig.canUseOaid() ? super.getDevOaid() : "";
          }

          @Override
          public boolean isCanUseLocation() {
            //根据用户配置
            return adConfig.canUseLocation();
          }

          @Override
          public boolean isCanUseWifiState() {
            //根据用户配置
            return adConfig.canUseWifiState();
          }

        })
        .build(), new TTAdSdk.InitCallback() {
      @Override
      public void success() {

      }

      @Override
      public void fail(int code, String msg) {
        AdLogger.error("AdKleinSDK", "code:" + code + "msg:" + msg);
      }
    });
  }

}

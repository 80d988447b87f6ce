/*
 * Reports the stored banner ad addresses, read under the banner_ key prefix.
 */
package com.game.strategy.receiver;

/**
 * 横幅广告（banner_）下载的应用安装后上报。
 */
public class BannerInstallReceiver extends InstallReceiver {

    @Override
    public String prefix() {
        return "banner_";
    }
}

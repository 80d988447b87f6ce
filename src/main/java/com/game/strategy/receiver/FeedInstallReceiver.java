/*
 * Reports the stored feed ad addresses, read under the infor_ key prefix.
 */
package com.game.strategy.receiver;

/**
 * 信息流广告（infor_）下载的应用安装后上报。
 */
public class FeedInstallReceiver extends InstallReceiver {

    @Override
    public String prefix() {
        return "infor_";
    }
}

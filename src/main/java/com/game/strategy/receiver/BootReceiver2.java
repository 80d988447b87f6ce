package com.game.strategy.receiver;

/**
 * 信息流广告（infor_）下载的应用安装后上报。
 */
public class BootReceiver2 extends BootReceiver {

    @Override
    public String prefix() {
        return "infor_";
    }
}

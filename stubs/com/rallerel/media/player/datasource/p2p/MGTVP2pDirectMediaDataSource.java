package com.rallerel.media.player.datasource.p2p;

import com.mgtv.downloader.p2p.ImgoTaskInfo;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;

import unnamed.ImgoPlayer;

/**
 * Stand-in for the direct P2P data source: it reads nothing. When the native player opens it, it
 * reports its task's info (the CDN address) to its listener, as the real source does once the
 * task connects.
 */
public class MGTVP2pDirectMediaDataSource implements IMGTVMediaDataSource {
    public ImgoPlayer player;
    public String url;
    public int streamType;
    public ImgoTaskInfo taskInfo;
    public Config config;
    public String logTag = "";
    public IInfoListener infoListener;
    public CdnM3u8Entity lastM3u8Entity;

    public MGTVP2pDirectMediaDataSource(ImgoPlayer player, String url, int streamType, ImgoTaskInfo taskInfo, Config config) {
        this.player = player;
        this.url = url;
        this.streamType = streamType;
        this.taskInfo = taskInfo;
        this.config = config;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void setInfoListener(IInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Called by the native player stand-in when it starts reading.
     */
    public void open() {
        if (infoListener != null && taskInfo != null) {
            infoListener.onSourceInfoUpdate(taskInfo);
        }
    }

    public CdnM3u8Entity getLastM3u8Entity() {
        return lastM3u8Entity;
    }

    /**
     * Connect (300001) and receive (300002) timeouts of the P2P source.
     */
    public static boolean isP2pDirectTimeoutError(int what, int extra) {
        return extra == 300001 || extra == 300002;
    }

    public static class Config {
        public long connectTimeOutUs;
        public long reciveDataTimeOutUs;

        public Config setConnectTimeOutUs(long us) {
            connectTimeOutUs = us;
            return this;
        }

        public Config setReciveDataTimeOutUs(long us) {
            reciveDataTimeOutUs = us;
            return this;
        }
    }
}

package com.mgtv.downloader.p2p;

/**
 * Stand-in for the P2P downloader's task info: the CDN address the task downloads from.
 */
public class ImgoTaskInfo {
    public String cdnIp;

    public ImgoTaskInfo(String cdnIp) {
        this.cdnIp = cdnIp;
    }
}

package com.rallerel.media.p2p;

import com.mgtv.downloader.p2p.ImgoTaskInfo;

/**
 * Stand-in for a P2P download task. Status 0 means running.
 */
public interface IP2pTask {

    int getStatus();

    ImgoTaskInfo getImgoTask();
}

/*
 * Keeps a byte total that grows only through addBytes and returns to zero only on reset; nothing
 * here reads the lifecycle flag or log tag.
 */
package com.rallerel.media.player.statistic;

/**
 * Counts the bytes a player downloaded. When bound to the player's lifecycle, an OUT release of
 * the view resets it.
 */
public class FlowDataStatistic {
    public boolean mBindPlayerLifecycle = true;
    public long mTotalBytes;
    public String mLogTag = "";

    public boolean isBindPlayerLifecycle() {
        return mBindPlayerLifecycle;
    }

    public void reset() {
        mTotalBytes = 0;
    }

    public void setLogTag(String logTag) {
        mLogTag = logTag;
    }

    public void addBytes(long bytes) {
        // Zero and negative counts are dropped rather than subtracted.
        if (bytes > 0) {
            mTotalBytes += bytes;
        }
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }
}

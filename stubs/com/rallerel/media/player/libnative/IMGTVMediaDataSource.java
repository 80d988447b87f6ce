package com.rallerel.media.player.libnative;

/**
 * Stand-in for the native player's data-source interface (a source the native player reads
 * through Java). Only the info listener is called.
 */
public interface IMGTVMediaDataSource {

    void setInfoListener(IInfoListener listener);

    interface IInfoListener {
        void onSourceInfoUpdate(Object info);
    }
}

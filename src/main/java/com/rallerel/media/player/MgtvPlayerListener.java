/*
 * Declares the callback contracts the player side calls, each nested interface covering one kind
 * of event so a listener implements only those it needs, plus FrameClock, a plain holder for three
 * millisecond values handed to OnFrameListener. The interfaces keep no state and fix no call
 * order. The numeric what, extra and error codes pass through here uninterpreted.
 */
package com.rallerel.media.player;

import android.os.Bundle;

/**
 * Callbacks from MgtvMediaPlayer (and the render views) to the video view. The boolean ones
 * return whether the event was handled.
 */
public interface MgtvPlayerListener {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion(int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnInfoStringListener {
        boolean onInfo(int what, String extra);
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int seekTargetTime, int errorCode);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnBufferingTimeoutListener {
        boolean onBufferingTimeout(int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnSwitchSourceListener {
        void onSwitchSourceComplete(String url, int retryType, int httpCode);

        void onSwitchSourceFailed(String url, int what, int extra);

        void onSwitchSourceInfo(String url, int extra, int implExtra);
    }

    interface OnWarningListener {
        void onWarning(int what, String extra, String message, Object obj);

        void onTsSkip(String url, int reason, int threadIndex);
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnRecordVideoListener {
        void onRecordVideoErr(int what, int extra);

        void onRecordVideoInfo(int what, int extra);
    }

    interface OnLoadDataListener {
        void onBeforeLoadDataResume();

        void onAfterLoadDataPaused();
    }

    interface OnSourceNetHandledListener {
        boolean onSourceNetCtrl(int what, Bundle info);

        void onSourceNetEvent(int what, Bundle info);
    }

    interface OnAVPlayListener {
        void onAVPauseOrPlay(boolean isPlaying);
    }

    interface OnFrameListener {
        /**
         * Receives a FrameClock whose parts may still be -1; checkValid tells whether all three
         * were set.
         */
        void onVFrameClockCome(FrameClock clock);
    }

    /**
     * One video frame clock, "tTime-pts-cTime" in ms. -1 marks a part that did not parse.
     */
    class FrameClock {
        /**
         * All three parts start at -1, the value checkValid treats as missing, so an object whose
         * values were never assigned is invalid.
         */
        public long tTimeMs = -1;
        public long ptsMs = -1;
        public long cTimeMs = -1;

        /**
         * Passes only when every part is zero or more; example: tTime 1200, pts 40, cTime -1 gives
         * false because one part stayed at -1.
         */
        public boolean checkValid() {
            return tTimeMs >= 0 && ptsMs >= 0 && cTimeMs >= 0;
        }

        @Override
        public String toString() {
            // Prints every part, -1 included, so a log line shows which one is missing.
            return "FrameClock{tTimeMs=" + tTimeMs + ", ptsMs=" + ptsMs + ", cTimeMs=" + cTimeMs + "}";
        }
    }
}

/*
 * Common player API with setup, transport control, queries and source switching, plus a callback
 * interface for each kind of event. A client sets a data source, calls prepareAsync, waits for
 * PreparedCallback, and then can call start, pause, seekTo and stop. reset and release end a
 * session. Every callback method receives the player that sent it as its first argument, so one
 * listener can serve several players.
 */
package unnamed;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The player ImgoPlayer drives: SystemPlayer over android.media.MediaPlayer, the native
 * ImgoMediaPlayerLib, or a wrapper of either (BaseMediaPlayer). Every callback gets the player that
 * sent it.
 */
public interface IMediaPlayer {

    /**
     * A plain path or URL source, one of two overloads for the source.
     */
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * An RTMP source passed as an object.
     */
    void setDataSource(RtmpDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Returns before preparation is done; PreparedCallback signals when it is.
     */
    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    /**
     * Takes an int position, while getCurrentPosition and getDuration return long.
     */
    void seekTo(int msec) throws IllegalStateException;

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    void setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * The stream type is a plain int.
     */
    void setAudioStreamType(int streamType);

    void setDisplay(SurfaceHolder holder);

    /**
     * The player renders either to a SurfaceHolder through setDisplay or directly to a Surface
     * through setSurface.
     */
    void setSurface(Surface surface);

    int getBufferingPercent();

    int getBufferedPercentage();

    /**
     * Changes the source of a playing player; progress is reported through SwitchSourceCallback.
     */
    void switchVideoSource(String url, int streamType, int retryCounter, int proxySegmentRef) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * Returns an int rather than throwing; its progress is reported through
     * LoopSwitchSourceCallback with the same url and key.
     */
    int loopSwitchVideoSource(String url, int key, int backwards, int flag);

    void setOnPreparedListener(PreparedCallback listener);

    void setOnBufferingUpdateListener(BufferingUpdateCallback listener);

    void setOnVideoSizeChangedListener(VideoSizeChangedCallback listener);

    void setOnSeekCompleteListener(SeekCompleteCallback listener);

    void setOnCompletionListener(CompletionCallback listener);

    void setOnErrorListener(ErrorCallback listener);

    void setOnInfoListener(InfoCallback listener);

    void setOnInfoStringListener(InfoStringCallback listener);

    void setOnBufferingTimeoutListener(BufferingTimeoutCallback listener);

    void setOnSwitchSourceListener(SwitchSourceCallback listener);

    void setOnRecordVideoListener(RecordVideoCallback listener);

    void setOnSourceNetHandledListener(SourceNetHandledCallback listener);

    void setOnStreamInfoListener(StreamInfoCallback listener);

    void setOnLoopSwitchSourceListener(LoopSwitchSourceCallback listener);

    interface PreparedCallback {
        void onPrepared(IMediaPlayer mp);
    }

    interface BufferingUpdateCallback {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface VideoSizeChangedCallback {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface SeekCompleteCallback {
        void onSeekComplete(IMediaPlayer mp, int arg1, int arg2);
    }

    interface CompletionCallback {
        void onCompletion(IMediaPlayer mp, int arg1, int arg2);
    }

    interface ErrorCallback {
        /**
         * Returns a boolean to the player, unlike most of the void event callbacks.
         */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface InfoCallback {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface InfoStringCallback {
        boolean onInfoString(IMediaPlayer mp, int what, String info);
    }

    interface BufferingTimeoutCallback {
        boolean onBufferingTimeout(IMediaPlayer mp, int arg1, int arg2);
    }

    interface SwitchSourceCallback {
        /**
         * Three phases of one switch, each carrying the URL in question.
         */
        void onSwitchSourceInfo(IMediaPlayer mp, String url, int arg1, int arg2);

        void onSwitchSourceComplete(IMediaPlayer mp, String url, int arg1, int arg2);

        void onSwitchSourceFailed(IMediaPlayer mp, String url, int arg1, int arg2);
    }

    interface RecordVideoCallback {
        void onRecordVideoInfo(IMediaPlayer mp, int arg1, int arg2);

        void onRecordVideoErr(IMediaPlayer mp, int arg1, int arg2);
    }

    interface SourceNetHandledCallback {
        /**
         * Control events return a boolean to the player, while plain events return nothing; both
         * carry their details in a Bundle.
         */
        boolean onSourceNetCtrl(IMediaPlayer mp, int what, Bundle info);

        void onSourceNetEvent(IMediaPlayer mp, int what, Bundle info);
    }

    interface StreamInfoCallback {
        void onStreamInfo(IMediaPlayer mp, int what, Bundle info);
    }

    interface LoopSwitchSourceCallback {
        /**
         * Mirrors SwitchSourceCallback for loop switches, carrying msg and key instead of two
         * plain arguments.
         */
        void onLoopSwitchSourceInfo(IMediaPlayer mp, String url, int msg, int key);

        void onLoopSwitchSourceComplete(IMediaPlayer mp, String url, int msg, int key);

        void onLoopSwitchSourceFail(IMediaPlayer mp, String url, int msg, int key);
    }
}

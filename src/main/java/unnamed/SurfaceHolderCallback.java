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
public interface SurfaceHolderCallback {

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(RtmpDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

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

    void setAudioStreamType(int streamType);

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    int getBufferingPercent();

    int getBufferedPercentage();

    void switchVideoSource(String url, int streamType, int retryCounter, int proxySegmentRef) throws IOException, IllegalArgumentException, IllegalStateException;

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
        void onPrepared(SurfaceHolderCallback mp);
    }

    interface BufferingUpdateCallback {
        void onBufferingUpdate(SurfaceHolderCallback mp, int percent);
    }

    interface VideoSizeChangedCallback {
        void onVideoSizeChanged(SurfaceHolderCallback mp, int width, int height, int sarNum, int sarDen);
    }

    interface SeekCompleteCallback {
        void onSeekComplete(SurfaceHolderCallback mp, int arg1, int arg2);
    }

    interface CompletionCallback {
        void onCompletion(SurfaceHolderCallback mp, int arg1, int arg2);
    }

    interface ErrorCallback {
        boolean onError(SurfaceHolderCallback mp, int what, int extra);
    }

    interface InfoCallback {
        boolean onInfo(SurfaceHolderCallback mp, int what, int extra);
    }

    interface InfoStringCallback {
        boolean onInfoString(SurfaceHolderCallback mp, int what, String info);
    }

    interface BufferingTimeoutCallback {
        boolean onBufferingTimeout(SurfaceHolderCallback mp, int arg1, int arg2);
    }

    interface SwitchSourceCallback {
        void onSwitchSourceInfo(SurfaceHolderCallback mp, String url, int arg1, int arg2);

        void onSwitchSourceComplete(SurfaceHolderCallback mp, String url, int arg1, int arg2);

        void onSwitchSourceFailed(SurfaceHolderCallback mp, String url, int arg1, int arg2);
    }

    interface RecordVideoCallback {
        void onRecordVideoInfo(SurfaceHolderCallback mp, int arg1, int arg2);

        void onRecordVideoErr(SurfaceHolderCallback mp, int arg1, int arg2);
    }

    interface SourceNetHandledCallback {
        boolean onSourceNetCtrl(SurfaceHolderCallback mp, int what, Bundle info);

        void onSourceNetEvent(SurfaceHolderCallback mp, int what, Bundle info);
    }

    interface StreamInfoCallback {
        void onStreamInfo(SurfaceHolderCallback mp, int what, Bundle info);
    }

    interface LoopSwitchSourceCallback {
        void onLoopSwitchSourceInfo(SurfaceHolderCallback mp, String url, int msg, int key);

        void onLoopSwitchSourceComplete(SurfaceHolderCallback mp, String url, int msg, int key);

        void onLoopSwitchSourceFail(SurfaceHolderCallback mp, String url, int msg, int key);
    }
}

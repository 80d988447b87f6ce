/*
 * Playback time is modelled as positionMs plus the uptime elapsed since startedAt times speed,
 * capped at sStreamDurationMs, and counts only while playing. Pause, seek and speed changes fold
 * the elapsed time into positionMs and restart startedAt, so the position stays continuous across
 * them. Each of these calls then reschedules the completion runnable for the remaining time
 * divided by speed: at 4000 of 10000 ms with speed 2, completion fires after 3000 ms. prepareAsync
 * needs a data source and start needs the posted prepare to have run, or each throws
 * IllegalStateException. Reset drops every queued callback and clears the position and first-frame
 * flag.
 */
package com.rallerel.media.player.libnative;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.RtmpDataSource;
import unnamed.IMediaPlayer;

/**
 * Stand-in for the native Imgo media player library. It decodes nothing: it answers like a player
 * that prepared a stream of sStreamDurationMs and sVideoWidth x sVideoHeight (set them to tell the
 * length and size), with a clock that runs while started, and drives its listeners on the main
 * thread in the real order (video size, prepared, first frame info 3, seek complete, completion). The options it is given are kept in options.
 */
public class ImgoMediaPlayerLib implements IMediaPlayer {
    public static long sStreamDurationMs = 10000L;
    public static int sVideoWidth = 640;
    public static int sVideoHeight = 360;

    public final Map<String, Object> options = new LinkedHashMap<>();
    public Context context;
    public Bundle bundle;
    public Handler handler = new Handler(Looper.getMainLooper());
    public String dataSourcePath;
    public IMGTVMediaDataSource dataSource;
    public RtmpDataSource rtmpDataSource;
    public Surface surface;
    public SurfaceHolder display;
    public boolean prepared;
    public boolean playing;
    public boolean rendered;
    public boolean recording;
    public boolean loadPaused;
    public long positionMs;
    public long startedAt;
    public float speed = 1.0F;
    public float leftVolume = 1.0F;
    public float rightVolume = 1.0F;
    public String logReportUrl;
    public String logReportParam;
    public String crashRecordPath;

    public PreparedCallback preparedListener;
    public BufferingUpdateCallback bufferingUpdateListener;
    public VideoSizeChangedCallback videoSizeChangedListener;
    public SeekCompleteCallback seekCompleteListener;
    public CompletionCallback completionListener;
    public ErrorCallback errorListener;
    public InfoCallback infoListener;
    public InfoStringCallback infoStringListener;
    public BufferingTimeoutCallback bufferingTimeoutListener;
    public SwitchSourceCallback switchSourceListener;
    public RecordVideoCallback recordVideoListener;
    public SourceNetHandledCallback sourceNetListener;
    public StreamInfoCallback streamInfoListener;
    public LoopSwitchSourceCallback loopSwitchListener;

    public final Runnable completion = new Runnable() {
        @Override
        public void run() {
            positionMs = sStreamDurationMs;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(ImgoMediaPlayerLib.this, 0, 0);
            }
        }
    };

    public ImgoMediaPlayerLib(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    public static int getTinkerNumber() {
        return 0;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setLogReport(String url, String param) {
        logReportUrl = url;
        logReportParam = param;
    }

    public void setCrashRecordPath(String path) {
        crashRecordPath = path;
    }

    public void setDataSource(IMGTVMediaDataSource source) {
        dataSource = source;
    }

    @Override
    public void setDataSource(String path) {
        dataSourcePath = path;
    }

    @Override
    public void setDataSource(RtmpDataSource source) {
        rtmpDataSource = source;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null && dataSourcePath == null && rtmpDataSource == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource instanceof MGTVP2pDirectMediaDataSource) {
                    ((MGTVP2pDirectMediaDataSource) dataSource).open();
                }
                prepared = true;
                positionMs = 0;
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(ImgoMediaPlayerLib.this, sVideoWidth, sVideoHeight, 1, 1);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(ImgoMediaPlayerLib.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        if (playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (!rendered) {
            rendered = true;
            if (infoListener != null) {
                infoListener.onInfo(this, 3, 0);
            }
        }
        scheduleCompletion();
    }

    public void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing) {
            handler.postDelayed(completion, (long) ((sStreamDurationMs - positionMs) / speed));
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        stop();
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        dataSourcePath = null;
        rendered = false;
        positionMs = 0;
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void seekTo(int msec) {
        seekTo(msec, 0);
    }

    public void seekTo(int msec, int precise) {
        positionMs = Math.max(0, Math.min(msec, sStreamDurationMs));
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        final int target = msec;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(ImgoMediaPlayerLib.this, target, 0);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        return Math.min(sStreamDurationMs, positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    @Override
    public long getDuration() {
        return prepared ? sStreamDurationMs : 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? sVideoWidth : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? sVideoHeight : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (speed > 0) {
            positionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public int getBufferingPercent() {
        return prepared ? 100 : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return getBufferingPercent();
    }

    /**
     * The new source plays on from the same position; the switch is reported complete (type 0).
     */
    @Override
    public void switchVideoSource(final String url, int streamType, int retryCounter, int proxySegmentRef) {
        dataSourcePath = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (switchSourceListener != null) {
                    switchSourceListener.onSwitchSourceComplete(ImgoMediaPlayerLib.this, url, 0, 0);
                }
            }
        });
    }

    public void switchVideoSource(IMGTVMediaDataSource source, String url, int streamType, int retryCounter, int proxySegmentRef) {
        dataSource = source;
        switchVideoSource(url, streamType, retryCounter, proxySegmentRef);
    }

    /**
     * Reports prepared (5), first frame (9) and done (10) with the key, then completion.
     */
    @Override
    public int loopSwitchVideoSource(final String url, final int key, int backwards, int flag) {
        dataSourcePath = url;
        positionMs = 0;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loopSwitchListener != null) {
                    loopSwitchListener.onLoopSwitchSourceInfo(ImgoMediaPlayerLib.this, url, 5, key);
                    loopSwitchListener.onLoopSwitchSourceInfo(ImgoMediaPlayerLib.this, url, 9, key);
                    loopSwitchListener.onLoopSwitchSourceInfo(ImgoMediaPlayerLib.this, url, 10, key);
                    loopSwitchListener.onLoopSwitchSourceComplete(ImgoMediaPlayerLib.this, url, 0, key);
                }
            }
        });
        return 0;
    }

    public int loopSwitchVideoSource(IMGTVMediaDataSource source, String url, int key, int backwards, int flag) {
        dataSource = source;
        return loopSwitchVideoSource(url, key, backwards, flag);
    }

    /**
     * Fills the frame with mid grey; returns the pixel count, or 0 before the first frame.
     */
    public int getPicture32(int width, int height, int[] data) {
        if (!rendered) {
            return 0;
        }
        int count = Math.min(data.length, width * height);
        for (int i = 0; i < count; i++) {
            data[i] = 0xFF808080;
        }
        return count;
    }

    public long getAVCachedBytes() {
        return 0;
    }

    public long getAVCachedTimeMs() {
        return 0;
    }

    public float getAVDiff() {
        return 0F;
    }

    public long getBitRate() {
        return 0;
    }

    public long getTcpDownloadSpeed() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return playing ? 25F : 0F;
    }

    public float getVideoOutputFramesPerSecond() {
        return playing ? 25F : 0F;
    }

    public boolean isVideoRecording() {
        return recording;
    }

    /**
     * Records nothing; reports start (20) and stop (30) as the library does.
     */
    public void startRecordVideo(String path) {
        recording = true;
        if (recordVideoListener != null) {
            recordVideoListener.onRecordVideoInfo(this, 20, 0);
        }
    }

    public void stopRecordVideo() {
        if (recording) {
            recording = false;
            if (recordVideoListener != null) {
                recordVideoListener.onRecordVideoInfo(this, 30, 0);
            }
        }
    }

    public void pauseLoadData(boolean pause) {
        loadPaused = pause;
    }

    public void setPlaybackStep(int step) {
    }

    public void nativeCrashTest(int times) {
    }

    public void setVideoFrameTimeMsClockNotify(int ms) {
    }

    public long getVVTimeStatisticT1() {
        return 0;
    }

    public long getVVTimeStatisticT2() {
        return 0;
    }

    public long getVVTimeStatisticT3() {
        return 0;
    }

    public long getVVTimeStatisticT4() {
        return 0;
    }

    public long getVVTimeStatisticT5() {
        return 0;
    }

    public long getVVTimeStatisticT6() {
        return 0;
    }

    public long getVVTimeStatisticVVT() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(PreparedCallback listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateCallback listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeChangedCallback listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteCallback listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(CompletionCallback listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorCallback listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(InfoCallback listener) {
        infoListener = listener;
    }

    @Override
    public void setOnInfoStringListener(InfoStringCallback listener) {
        infoStringListener = listener;
    }

    @Override
    public void setOnBufferingTimeoutListener(BufferingTimeoutCallback listener) {
        bufferingTimeoutListener = listener;
    }

    @Override
    public void setOnSwitchSourceListener(SwitchSourceCallback listener) {
        switchSourceListener = listener;
    }

    @Override
    public void setOnRecordVideoListener(RecordVideoCallback listener) {
        recordVideoListener = listener;
    }

    @Override
    public void setOnSourceNetHandledListener(SourceNetHandledCallback listener) {
        sourceNetListener = listener;
    }

    @Override
    public void setOnStreamInfoListener(StreamInfoCallback listener) {
        streamInfoListener = listener;
    }

    @Override
    public void setOnLoopSwitchSourceListener(LoopSwitchSourceCallback listener) {
        loopSwitchListener = listener;
    }
}

/*
 * Declares every call a host can make on the video view. A host can pick a source (a path, a url
 * with a p2p task and proxy url, or a MediaSource) and tune network, DNS, cache, decoding and
 * render settings. It can drive playback with start, pause, resume, seekTo, stop, reset and
 * release, read back position, speed, size and statistics, and register one listener per event.
 * The nested types are the values passed across that boundary: the view Configuration, a Size, the
 * RenderFilter choices, a chainable MediaSource and the callback interfaces the view invokes. As
 * an interface it fixes no call order by itself.
 */
package com.rallerel.media.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.widget.debug.DebugPanel;

/**
 * The video view's public contract: playback control, configuration pushed to the player, and the
 * host listeners that MgtvVideoView calls back.
 */
public interface IVideoView {
    /**
     * The MediaSource form receives a read type twice, inside source and as readDataSourceType,
     * and this contract does not say which one rules, so keep them equal. The url form has only
     * the argument.
     */
    void changeSourceAsync(IVideoView.MediaSource source, int readDataSourceType, int retryType, int videoRetryCount);
    void changeSourceAsync(String url, int readDataSourceType, int retryType, int videoRetryCount);
    void cleanUri();
    void configDataCacheSizeKB(int cacheSize);
    void configLoadMaxRetryTime(int max_retry_times);
    void configTsNotSkip(boolean ts_not_skip);
    void configWeakBufferTimeout(int timeout);
    void configWeakNetSpeed(int weakSpeed);
    void convertRender(int renderType);
    void enableCoreStartPauseListen(boolean enable);
    void enableM3u8Cache(boolean enable);
    void enableTsSkipError(boolean enableError);
    int getAMCKeyFrameBackMode();
    int getAddrInfoTypeInt();
    int getBitRate();
    int getBufferingPercentage();
    int getCurrentPosition();
    int getCurrentPositionUnsafe();
    int getCurrentStatus();
    int getDLSpeedB();
    String getDLSpeedFormat();
    MgtvMediaPlayer.DataSourceType getDataSourceType();
    IMgtvRenderView.FloatRect getDisplayFloatRect();
    int getDnsFamilyType();
    int getDuration();
    String getErrorMsg();
    String getErrorUrl();
    int getFPS();
    FlowDataStatistic getFlowDataStatistic();
    GifRecorder getGifRecorder();
    String getLastErrorTypeCode();
    String getLogTag();
    String getLogTagKey();
    float getPlaybackSpeed();
    MgtvMediaPlayer.PlayerExtraInfo getPlayerExtraInfo();
    String getPlayerVersion();
    MgtvMediaPlayer.Prepared4StartMode getPrepared4StartMode();
    int getReadDataSourceType();
    RenderFilter getRenderFilter();
    View getRenderView();
    Size getRenderViewSize();
    int getRenderViewType();
    /**
     * isSupportedSnapshot is the matching query to make before asking for a w-by-h bitmap.
     */
    Bitmap getSnapshot(int w, int h);
    int getTotalBuffering();
    int getVideoHeight();
    String getVideoPath();
    String getVideoProxyPath();
    int getVideoWidth();
    boolean isAccurateSeekEnable();
    boolean isAntiViewShake();
    boolean isCompletion();
    boolean isForceHttpDns();
    boolean isHardware();
    boolean isImgoSourceModuleOpen();
    boolean isPlaying();
    boolean isPrepared();
    boolean isRecording();
    boolean isRendered();
    boolean isSupportAMCKeyFrameBackup();
    boolean isSupportedSnapshot();
    void nativeCrashTest(int type);
    void openImgoDSModule(boolean open);
    void pause();
    void reBindTexture();
    void release();
    void reset();
    void resetRender();
    /**
     * Takes the same input shapes as setVideoPath: a bare path, or a url with a p2p task and a
     * proxy url.
     */
    void resetVideoPath(String path);
    void resetVideoPath(String url, IP2pTask task, String proxyUrl);
    void resume();
    void seekTo(int msec);
    /**
     * The one-argument form carries no accuracy flag; this form passes one per seek, beside the
     * view-wide setAccurateSeekEnable.
     */
    void seekTo(int msec, boolean isAccuracy);
    void setAMCKeyFrameBackMode(int mode);
    void setAccurateSeekEnable(boolean enable);
    void setAntiViewShake(boolean enable);
    void setAspectRatio(int ratio);
    void setBufferTimeout(int bufferTimeout);
    void setConnectTimeOut(int time);
    void setDataSourceInfo(MgtvMediaPlayer.DataSourceInfo dataSourceInfo);
    void setDisplayFloatRect(IMgtvRenderView.FloatRect displayFloatRect);
    void setDnsFamilyType(int type);
    void setEnableVideoStartTime(boolean enableVideoStartTime);
    void setFlowDataStatistic(FlowDataStatistic flowDataStat);
    void setForceDecodeMode(boolean forceDecodeMode);
    void setForceHttpDns(boolean isForce);
    void setLastFrameRecovery(boolean recover);
    void setLiveMode(boolean openLive);
    void setLiveReopen();
    void setLiveStartIndex(int index);
    void setM3u8Caches(String localPath, String[] m3u8Caches);
    void setNetAddrinfo(int type, int timeout);
    /**
     * Adds the isEnablePreDns switch to the two-argument form.
     */
    void setNetAddrinfo(int type, int timeout, boolean isEnablePreDns);
    void setNetPlayConfig(NetPlayConfig netPlayConfig);
    void setOnAVPlayListener(IVideoView.OnAVPlayListener onAVPlayListener);
    void setOnBufferingUpdateListener(IVideoView.OnBufferingUpdateListener l);
    void setOnChangeSourceListener(IVideoView.OnChangeSourceListener l);
    void setOnCompletionListener(IVideoView.OnCompletionListener l);
    void setOnErrorListener(IVideoView.OnErrorListener l);
    void setOnFrameListener(IVideoView.OnFrameListener listener);
    void setOnInfoListener(IVideoView.OnInfoListener l);
    void setOnLoadDataListener(IVideoView.OnLoadDataListener listener);
    void setOnPauseListener(IVideoView.OnPauseListener l);
    void setOnPreparedListener(IVideoView.OnPreparedListener l);
    void setOnRecordListener(IVideoView.OnRecordListener listener);
    void setOnSeekCompleteListener(IVideoView.OnSeekCompleteListener l);
    void setOnStartListener(IVideoView.OnStartListener l);
    void setOnUpdateStatusListener(IVideoView.OnUpdateStatusListener l);
    void setOnVideoSizeChangedListener(IVideoView.OnVideoSizeChangedListener l);
    /**
     * Each setter takes one listener of its own nested type; only the warning listener's type
     * comes from MgtvPlayerListener.
     */
    void setOnWarningListener(MgtvPlayerListener.OnWarningListener l);
    void setPlaybackSpeed(float speed);
    void setPlayerAudioMode(boolean isAudio);
    void setPlayerDebug(boolean isDebug);
    void setPlayerHardwareMode(boolean isOpen);
    void setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode m);
    void setReadDataSourceType(int readDataSourceType);
    void setReciveDataTimeOut(int timeOut);
    void setRenderFilter(IVideoView.RenderFilter filter);
    void setRenderViewVisible(int visible);
    void setReportParams(ReportParams reportParams);
    void setScreenOnWhilePlaying(boolean on);
    void setSecure(boolean secure);
    void setSkipLoopFilter(MgtvMediaPlayer.SkipLoopFilterType mode);
    void setStartPosMs(int startPos);
    void setSurfaceHolderListener(IVideoView.SurfaceHolderListener listener);
    /**
     * Takes a connect and a read timeout together, overlapping setConnectTimeOut and
     * setReciveDataTimeOut; no unit is stated here.
     */
    void setTimeout(int connectTimeout, int readTimeout);
    void setVideoFrameClockNotifyMs(int ms);
    /**
     * Bare path form; the three-argument form carries the same url, p2p task and proxy url that
     * MediaSource holds.
     */
    void setVideoPath(String path);
    void setVideoPath(String url, IP2pTask task, String proxyUrl);
    void setVolume(float leftVolume, float rightVolume);
    void setZOrderMediaOverlay(boolean isOnTop);
    DebugPanel showDebugPanel(boolean enable);
    void start();
    /**
     * Pairs with stopRecord, isRecording and the OnRecordListener given to setOnRecordListener.
     */
    void startRecord(String path);
    void stop();
    void stopRecord();
    void useSystemPlayer(boolean isUseSystem);

    /**
     * Given to MgtvVideoView(Context, Configuration). A null configuration means a surface view.
     */
    class Configuration {
        public boolean forceReuseTexture;
        /**
         * The only flag that defaults to true; forceReuseTexture, opengl and isLiveMode start
         * false.
         */
        public boolean enableTexture = true;
        public boolean opengl;
        public boolean isLiveMode;
        /**
         * Starts at 1, not Java's int default of 0.
         */
        public int renderViewType = 1;
    }

    /**
     * Returned by getRenderViewSize; width and height are 0 until set.
     */
    class Size {
        public int width;
        public int height;
    }

    /**
     * Values for setRenderFilter and getRenderFilter; any code that stores their ordinals depends
     * on this order.
     */
    enum RenderFilter {
        NORMAL, UNSHARP_EDGE, UNSHARP_EDGE_COMPARE
    }

    /**
     * readType 0 plays the url directly; other types go through the p2p task or the proxy url.
     */
    class MediaSource {
        public int readType;
        public String url;
        /**
         * p2pTask and proxyUrl have no chained setters and are assigned directly.
         */
        public IP2pTask p2pTask;
        public String proxyUrl;

        /**
         * Returns this for chaining. For example, new MediaSource().setReadType(0).setUrl(u)
         * builds a direct-url source in one expression.
         */
        public MediaSource setReadType(int readType) {
            this.readType = readType;
            return this;
        }

        public MediaSource setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * One callback serves both transitions; isPlaying tells which one happened.
     */
    interface OnAVPlayListener {
        void onAVPauseOrPlay(boolean isPlaying);
    }

    interface OnFrameListener {
        void onVFrameClockCome(MgtvPlayerListener.FrameClock clock);
    }

    interface OnCompletionListener {
        void onCompletion(int what, int extra);
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    /**
     * The only callback here that returns a value, so the view can learn the host's answer to an
     * error.
     */
    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnUpdateStatusListener {
        void onUpdateStatus();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Every callback carries the url concerned, so a host can match it to its changeSourceAsync
     * call. Success adds the retry type and HTTP code, failure adds what and extra, and info adds
     * an event and a time.
     */
    interface OnChangeSourceListener {
        void onChangeSourceSuccess(String url, int retryType, int httpCode);

        void onChangeSourceFailed(String url, int what, int extra);

        void onChangeSourceInfo(String url, int event, int time);
    }

    /**
     * Matches startRecord: onRecordStart receives a path, while errors and info carry what and
     * extra codes as OnErrorListener and OnInfoListener do.
     */
    interface OnRecordListener {
        void onRecordStart(String path);

        void onRecordStop();

        void onRecordError(int what, int extra);

        void onRecordInfo(int what, int extra);
    }

    /**
     * Two argument-free hooks around data loading: one before it resumes, one after it pauses.
     */
    interface OnLoadDataListener {
        void onBeforeLoadDataResume();

        void onAfterLoadDataPaused();
    }

    /**
     * Argument-free mirrors of the surface lifecycle; setSurfaceHolderListener registers one.
     */
    interface SurfaceHolderListener {
        void surfaceCreated();

        void surfaceChanged();

        void surfaceDestroyed();
    }
}

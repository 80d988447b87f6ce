/*
 * Sits between the video view and one ImgoPlayer created in the constructor. Setters either keep a
 * value in a field that PlayerReportManager and the getters read later, or pass it at once to
 * ImgoPlayer.setConfig under a numeric key; source and control calls forward to ImgoPlayer and
 * reset the per-playback flags. bindPlayerListeners installs internal listeners on ImgoPlayer that
 * update those flags and the report before handing each event on to the host listener field, which
 * may be null or replaced at any time. mPrepared and mRendered are cleared by each new source,
 * setLiveReopen and reset, and set again only by the prepared and info 3 callbacks. The query
 * methods at the end only read this state and ImgoPlayer's.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;

import java.io.IOException;

import unnamed.DnsConfig;
import unnamed.ImgoPlayer;
import unnamed.Logger;
import unnamed.PlayerReportManager;
import unnamed.IMediaPlayer;

/**
 * The player the video view talks to. It owns one ImgoPlayer, turns the view's settings into
 * ImgoPlayer config keys (applied when the next source is set), forwards ImgoPlayer's callbacks to
 * the view's listeners and keeps the per-playback state the view asks for (rendered, errors,
 * switching, load paused). Its PlayerReportManager gets the playback events: PV when a source is
 * set, VV at the first frame, buffering and seeks, the error, and the end.
 */
public class MgtvMediaPlayer {
    /**
     * Static, so it is shared by all players; only setPlayerDebug writes it, together with
     * Logger.sEnabled.
     */
    public static boolean sPlayerDebug = false;

    /**
     * Created once in the constructor and never replaced, so every forwarding method and every
     * report query here reaches the same ImgoPlayer.
     */
    public ImgoPlayer mImgoPlayer;
    /**
     * Built with this player as its source of report data and also handed to ImgoPlayer, so both
     * report into the same manager.
     */
    public PlayerReportManager mReportManager;
    public Context mContext;
    public String mLogTag = "";
    /**
     * The player ImgoPlayer's callbacks are attached to. A decoder change (info 5) can give
     * ImgoPlayer a new player; the callbacks are then attached to that one as well.
     */
    public IMediaPlayer mBoundPlayer;

    public IMgtvRenderView mRenderView;
    public IMgtvRenderView.ISurfaceHolder mSurfaceHolder;
    public ReportParams mReportParams;
    public FlowDataStatistic mFlowDataStatistic;
    public GifRecorder mGifRecorder;
    public NetPlayConfig mNetPlayConfig;
    public DataSourceInfo mDataSourceInfo;
    public DataSourceType mDataSourceType = DataSourceType.TYPE_DATASOUCE_DEFAULT;
    public Prepared4StartMode mPrepared4StartMode = Prepared4StartMode.MODE_PREPARED4START_DEFAULT;
    public AddrinfoType mAddrinfoType = AddrinfoType.TYPE_ADDRINFO_DEFAULT;
    public PlayerModeType mPlayerModeType = PlayerModeType.TYPE_PLAYER_MODE_NORMAL;
    public int mDnsFamilyType = 1;
    public int mReadDataSourceType = 0;
    /**
     * Stays -1 until setVideoFrameClockNotifyMs is called, and getVideoFrameClockNotifyMs returns
     * that value as is.
     */
    public int mVideoFrameClockNotifyMs = -1;
    public long mNetdSVCTimeMs;
    public boolean mTsNotSkip;
    public int mWeakBufferSpeed;
    public int mWeakBufferTimeout;
    public boolean mM3u8CacheEnable;
    public String mCacheM3u8Path;
    public String[] mCacheTsPaths;
    public boolean mJavaIPCacheEnable;
    public boolean mHttpDnsNeedRetry;
    public boolean mP2pHttpDns;
    public boolean mDnsNoNetStrategy;

    /**
     * The source as last set: url, p2p task, proxy and stream key, for a live reopen.
     */
    public String mDataSourcePath;
    public IP2pTask mP2pTask;
    public String mProxyUrl;
    /**
     * -1 before any source; setDataSource and setP2pDataSource store the caller's key so
     * setLiveReopen can pass it again.
     */
    public int mStreamKey = -1;

    /**
     * Set true only by mPreparedListener; errors, stop, reset, release, every new source and
     * setLiveReopen set it false.
     */
    public boolean mPrepared;
    /**
     * Guards the VV report: false for each new source or reopen and true from the first info 3, so
     * VV is reported once per playback.
     */
    public boolean mRendered;
    public boolean mHardware;
    /**
     * True from the start of a switch call until the switch callback reports complete or failed,
     * the call throws, or reset runs.
     */
    public boolean mSourceSwitching;
    /**
     * 0 means no error yet, which getLastErrorTypeCode and isInitMp4Error test; only
     * mErrorListener writes these two, so new sources and reset keep the last values.
     */
    public int mLastErrorWhat;
    public int mLastErrorExtra;
    /**
     * Starts as "" and mErrorListener always writes a non-null string, so getErrorUrl never
     * returns null.
     */
    public String mErrorUrl = "";
    public String mLastIP;

    /**
     * Host listeners: any may be null, and every forwarder checks before calling, so a missing one
     * only drops the event.
     */
    public MgtvPlayerListener.OnPreparedListener mOnPreparedListener;
    public MgtvPlayerListener.OnStartListener mOnStartListener;
    public MgtvPlayerListener.OnPauseListener mOnPauseListener;
    public MgtvPlayerListener.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    public MgtvPlayerListener.OnCompletionListener mOnCompletionListener;
    public MgtvPlayerListener.OnInfoListener mOnInfoListener;
    public MgtvPlayerListener.OnInfoStringListener mOnInfoStringListener;
    public MgtvPlayerListener.OnErrorListener mOnErrorListener;
    public MgtvPlayerListener.OnBufferingUpdateListener mOnBufferingUpdateListener;
    public MgtvPlayerListener.OnSeekCompleteListener mOnSeekCompleteListener;
    public MgtvPlayerListener.OnBufferingTimeoutListener mOnBufferingTimeoutListener;
    public MgtvPlayerListener.OnSwitchSourceListener mOnSwitchSourceListener;
    public MgtvPlayerListener.OnWarningListener mOnWarningListener;
    public MgtvPlayerListener.OnRecordVideoListener mOnRecordVideoListener;
    public MgtvPlayerListener.OnLoadDataListener mOnLoadDataListener;
    public MgtvPlayerListener.OnFrameListener mOnFrameListener;
    public MgtvPlayerListener.OnAVPlayListener mOnAVPlayListener;

    public MgtvPlayerListener.OnPreparedListener mPreparedListener = new MgtvPlayerListener.OnPreparedListener() {
        @Override
        public void onPrepared() {
            // mPrepared is set before the host is called, so a host reading isSwitchingPrepared
            // from onPrepared already sees it.
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        }
    };

    public MgtvPlayerListener.OnInfoListener mInfoListener = new MgtvPlayerListener.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            // Internal codes update state or reports first; every code, handled or not, is then
            // passed to the host listener below.
            switch (what) {
                case 3:
                    // Example: after setDataSource the first info 3 reports VV, and later info 3
                    // events of the same playback change nothing here.
                    if (!mRendered) {
                        mRendered = true;
                        mReportManager.reportVV();
                    }
                    break;
                case 701:
                    mReportManager.onBufferStart(String.valueOf(extra));
                    break;
                case 702:
                    mReportManager.onBufferEnd(String.valueOf(extra));
                    break;
                case 5:
                    // The decoder changed (503 by a reset, 501 by default); a new player from
                    // ImgoPlayer gets the callbacks before its prepare reports back.
                    mHw2SwType = extra == 501 ? Hw2SwType.HW_2_SW_DEFAULT : Hw2SwType.HW_2_SW_RESET;
                    // Any extra other than 501, such as 503, records HW_2_SW_RESET;
                    // bindPlayerListeners rebinds only when ImgoPlayer now returns a different
                    // player object.
                    bindPlayerListeners();
                    break;
                case 6:
                    // Only extra 1 means hardware; 0 or any other value means software decoding.
                    mHardware = extra == 1;
                    break;
                case 8:
                    // Bytes that arrive while no statistic exists are dropped;
                    // setFlowDataStatistic or the first getInnerFlowDataStatistic call starts the
                    // counting.
                    if (mFlowDataStatistic != null) {
                        mFlowDataStatistic.addBytes(extra);
                    }
                    break;
            }
            // true only when a host listener exists and itself returns true; with no listener the
            // info counts as unhandled.
            return mOnInfoListener != null && mOnInfoListener.onInfo(what, extra);
        }
    };

    public MgtvPlayerListener.OnErrorListener mErrorListener = new MgtvPlayerListener.OnErrorListener() {
        @Override
        public boolean onError(int what, int extra) {
            mLastErrorWhat = what;
            mLastErrorExtra = extra;
            mPrepared = false;
            // The error url falls back from ImgoPlayer's stream url to its http url, then to the
            // last source path, then to ""; for example no stream url but an http url gives the
            // http url.
            String url = mImgoPlayer.mStreamUrl != null ? mImgoPlayer.mStreamUrl : mImgoPlayer.mHttpUrl;
            mErrorUrl = url != null ? url : (mDataSourcePath != null ? mDataSourcePath : "");
            Logger.error(buildLogTag(), "onError what:" + what + ",extra:" + extra + ",url:" + mErrorUrl);
            // The error is reported before the host listener is told.
            mReportManager.reportError(what, extra, mErrorUrl);
            return mOnErrorListener != null && mOnErrorListener.onError(what, extra);
        }
    };

    public MgtvPlayerListener.OnSwitchSourceListener mSwitchSourceListener = new MgtvPlayerListener.OnSwitchSourceListener() {
        @Override
        public void onSwitchSourceComplete(String url, int retryType, int httpCode) {
            mSourceSwitching = false;
            mSourceSwitchComplete = true;
            // A completed switch makes the new url the source, so a later setLiveReopen or error
            // url fallback uses it; mSourceSwitchComplete is cleared nowhere in this class.
            mDataSourcePath = url;
            if (mOnSwitchSourceListener != null) {
                mOnSwitchSourceListener.onSwitchSourceComplete(url, retryType, httpCode);
            }
        }

        @Override
        public void onSwitchSourceFailed(String url, int what, int extra) {
            // A failed switch keeps mDataSourcePath at the old url.
            mSourceSwitching = false;
            if (mOnSwitchSourceListener != null) {
                mOnSwitchSourceListener.onSwitchSourceFailed(url, what, extra);
            }
        }

        @Override
        public void onSwitchSourceInfo(String url, int extra, int implExtra) {
            if (mOnSwitchSourceListener != null) {
                mOnSwitchSourceListener.onSwitchSourceInfo(url, extra, implExtra);
            }
        }
    };

    public MgtvMediaPlayer(int playerType, Context context, boolean isHwPlayend, Bundle bundle) {
        // Field initializers, including the internal listeners and mHw2SwType and mPlayTicker
        // declared further down, run before this body, so the listeners exist when
        // bindPlayerListeners attaches them.
        mContext = context;
        if (bundle != null) {
            // A bundle without this key gives null here, and buildLogTag then prints
            // "[null][MgtvMediaPlayer]".
            mLogTag = bundle.getString("BUNDLE_KEY_LOG_TAG_KEY");
        }
        mImgoPlayer = new ImgoPlayer(playerType, context, isHwPlayend, 0, bundle);
        mImgoPlayer.setMgtvMediaPlayer(this);
        mReportManager = new PlayerReportManager(context, this);
        mImgoPlayer.setReportManager(mReportManager);
        // mBoundPlayer is still null here, so this first call attaches the listeners to
        // ImgoPlayer's initial player.
        bindPlayerListeners();
    }

    /**
     * Turns the player's log on or off (on by default).
     */
    public static void setPlayerDebug(boolean isDebug) {
        sPlayerDebug = isDebug;
        // Both flags are static, so the switch applies to every player at once.
        Logger.sEnabled = isDebug;
    }

    /**
     * The H.265 decoder name reported for hardware or software decoding.
     */
    public static String getH265Decoder(boolean hardware) {
        return hardware ? "mediacodec_hevc" : "ffmpeg_hevc";
    }

    public final String buildLogTag() {
        // Example: a log tag "live" gives "[live][MgtvMediaPlayer]".
        return "[" + mLogTag + "][" + MgtvMediaPlayer.class.getSimpleName() + "]";
    }

    /**
     * ImgoPlayer's setters attach its callbacks to its current player.
     */
    public final void bindPlayerListeners() {
        // The identity check makes a repeated call do nothing while ImgoPlayer keeps the same
        // player, so info 5 can call this on every decoder change without binding twice.
        if (mBoundPlayer == mImgoPlayer.getPlayer()) {
            return;
        }
        mBoundPlayer = mImgoPlayer.getPlayer();
        // The net, stream-info and loop callbacks ImgoPlayer attaches only when it builds its
        // first player.
        mBoundPlayer.setOnSourceNetHandledListener(mImgoPlayer.mSourceNetListenerInternal);
        mBoundPlayer.setOnStreamInfoListener(mImgoPlayer.mStreamInfoListener);
        mBoundPlayer.setOnLoopSwitchSourceListener(mImgoPlayer.mLoopSwitchListener);
        // The internal listeners are the same objects on every bind while the forwarders below are
        // new ones, and all of them read the host listener fields only when an event arrives, so a
        // host listener set after binding still gets events.
        mImgoPlayer.setPreparedListener(mPreparedListener);
        mImgoPlayer.setInfoListener(mInfoListener);
        mImgoPlayer.setErrorListener(mErrorListener);
        mImgoPlayer.setSwitchSourceListener(mSwitchSourceListener);
        mImgoPlayer.setInfoStringListener(new MgtvPlayerListener.OnInfoStringListener() {
            @Override
            public boolean onInfo(int what, String extra) {
                return mOnInfoStringListener != null && mOnInfoStringListener.onInfo(what, extra);
            }
        });
        mImgoPlayer.setCompletionListener(new MgtvPlayerListener.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                // The play end is reported before the host hears of completion.
                mReportManager.onPlayEnd(what, extra);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(what, extra);
                }
            }
        });
        mImgoPlayer.setVideoSizeChangedListener(new MgtvPlayerListener.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        mImgoPlayer.setBufferingUpdateListener(new MgtvPlayerListener.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mImgoPlayer.setSeekCompleteListener(new MgtvPlayerListener.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(int seekTargetTime, int errorCode) {
                // Closes the seek report opened by onSeekStart in both seekTo methods.
                mReportManager.onSeekEnd();
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(seekTargetTime, errorCode);
                }
            }
        });
        mImgoPlayer.setBufferingTimeoutListener(new MgtvPlayerListener.OnBufferingTimeoutListener() {
            @Override
            public boolean onBufferingTimeout(int what, int extra) {
                // Unlike the other forwarders, this one returns true when no host listener is set.
                return mOnBufferingTimeoutListener == null || mOnBufferingTimeoutListener.onBufferingTimeout(what, extra);
            }
        });
        mImgoPlayer.setRecordVideoListener(new MgtvPlayerListener.OnRecordVideoListener() {
            @Override
            public void onRecordVideoErr(int what, int extra) {
                if (mOnRecordVideoListener != null) {
                    mOnRecordVideoListener.onRecordVideoErr(what, extra);
                }
            }

            @Override
            public void onRecordVideoInfo(int what, int extra) {
                if (mOnRecordVideoListener != null) {
                    mOnRecordVideoListener.onRecordVideoInfo(what, extra);
                }
            }
        });
    }

    public ImgoPlayer getImgoMediaPlayer() {
        return mImgoPlayer;
    }

    // ---- config: stored here or turned into ImgoPlayer config keys ----

    public void setPrepared4StartMode(Prepared4StartMode mode) {
        // A null mode is ignored and keeps both the field and the player setting.
        if (mode != null) {
            mPrepared4StartMode = mode;
            mImgoPlayer.setConfig(2017112301, mode.value);
        }
    }

    public void setForceHttpDns(boolean isForce) {
        // true turns on the free HTTP DNS mode and false goes back to the normal mode.
        mImgoPlayer.setFreeHttpDnsMode(isForce, isForce ? DnsConfig.DnsMode.FREE_HTTP_DNS : DnsConfig.DnsMode.NORMAL);
    }

    public void setEnableVideoStartTime(boolean enable) {
        mImgoPlayer.setHasVideoStart(enable);
    }

    public void setDnsFamilyType(int type) {
        mDnsFamilyType = type;
    }

    public void setAMCKeyFrameBackMode(int mode) {
        mImgoPlayer.setConfig(2018091301, mode);
    }

    public void setNetPlayConfig(NetPlayConfig config) {
        mNetPlayConfig = config;
    }

    public void bindRenderView(IMgtvRenderView renderView) {
        mRenderView = renderView;
    }

    /**
     * All in ms; 0 or less keeps the player's default.
     */
    public void setTimeout(int connectTimeoutMs, int readTimeoutMs, int bufferTimeoutMs) {
        // Example: setTimeout(5000, 0, -1) sets only the connect timeout key and leaves the read
        // and buffer timeouts as they were.
        if (connectTimeoutMs > 0) {
            mImgoPlayer.setConfig(201507061, connectTimeoutMs);
        }
        if (readTimeoutMs > 0) {
            mImgoPlayer.setConfig(201507062, readTimeoutMs);
        }
        if (bufferTimeoutMs > 0) {
            mImgoPlayer.setConfig(2016010204, bufferTimeoutMs);
        }
    }

    public void setDataSourceType(DataSourceType type) {
        mDataSourceType = type;
    }

    public DataSourceType getDataSourceType() {
        return mDataSourceType;
    }

    public void setAccurateSeekEnable(boolean enable) {
        mImgoPlayer.setConfig(2017031302, enable ? 1 : 0);
    }

    /**
     * The resolver type and its timeout (ms) go to the player; the DNS cache type also turns the
     * player's DNS cache on. Native async DNS is 1 or 0.
     */
    public void setNetAddrinfo(AddrinfoType type, int timeoutMs, boolean javaDnsEnable, DnsConfig.JavaDnsType javaDnsType, boolean nativeDnsAsync, boolean backJavaDns) {
        if (type != null) {
            mAddrinfoType = type;
            mImgoPlayer.setConfig(2017061201, type.value);
            // TYPE_DNS_CACHE shares value 1 with TYPE_ADDRINFO_DEFAULT, so this key is what tells
            // them apart: the cache type sends 1 and then 1, the default type 1 and then 0.
            mImgoPlayer.setConfig(2018022701, type == AddrinfoType.TYPE_DNS_CACHE ? 1 : 0);
        }
        // A timeout of 0 or less sends nothing and keeps the player's timeout.
        if (timeoutMs > 0) {
            mImgoPlayer.setConfig(2017061202, timeoutMs);
        }
        // Sent on every call, even when type is null.
        mImgoPlayer.setConfig(2018110701, nativeDnsAsync ? 1 : 0);
    }

    public void configTsNotSkip(boolean notSkip) {
        mTsNotSkip = notSkip;
    }

    public void configLoadMaxRetryTime(int retryTime) {
        // The value goes to the player as given, with no range check.
        mImgoPlayer.setConfig(201507063, retryTime);
    }

    public void configWeakBufferSpeed(int speed) {
        mWeakBufferSpeed = speed;
    }

    public void configWeakBufferTimeout(int timeout) {
        mWeakBufferTimeout = timeout;
    }

    public void enableM3u8Cache(boolean enable) {
        mM3u8CacheEnable = enable;
    }

    public void setM3u8Caches(String localPath, String[] tsPaths) {
        // The path array is kept as given, not copied, and getCacheTsPaths returns that same
        // array.
        mCacheM3u8Path = localPath;
        mCacheTsPaths = tsPaths;
    }

    public String[] getCacheTsPaths() {
        return mCacheTsPaths;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mImgoPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setDataSourceInfo(DataSourceInfo info) {
        mDataSourceInfo = info;
    }

    public DataSourceInfo getDataSourceInfo() {
        return mDataSourceInfo;
    }

    public void configForceHW(boolean force) {
        mImgoPlayer.setConfig(2018051001, force ? 1 : 0);
    }

    public void bindGifRecorder(GifRecorder recorder) {
        mGifRecorder = recorder;
    }

    public void setPlaybackSpeed(float speed) {
        mImgoPlayer.setPlaybackSpeed(speed);
    }

    public void setLiveStartIndex(int index) {
        mImgoPlayer.setConfig(2018091302, index);
    }

    public void setEnablePlayerMode(PlayerModeType type) {
        mPlayerModeType = type;
        // type must not be null, since its value is read without a check, unlike setSkipLoopFilter
        // and setPrepared4StartMode.
        mImgoPlayer.setConfig(2018100801, type.value);
    }

    public void setPlayerSeekAtStartPosMs(int posMs) {
        mImgoPlayer.setConfig(2016032101, posMs);
    }

    public void setReadDataSourceType(int type) {
        mReadDataSourceType = type;
    }

    public int getReadDataSourceType() {
        return mReadDataSourceType;
    }

    public void configDSMemoryKeepSize(int backwardKB, int forwardKB) {
        // The backward and forward sizes go under separate keys, each in KB as the parameter names
        // give.
        mImgoPlayer.setConfig(2017122201, backwardKB);
        mImgoPlayer.setConfig(2017122202, forwardKB);
    }

    public void setSkipLoopFilter(SkipLoopFilterType type) {
        if (type != null) {
            mImgoPlayer.setConfig(2016021701, type.value);
        }
    }

    public void enableJAVAIPCacheMap(boolean enable) {
        mJavaIPCacheEnable = enable;
    }

    public void enableTsSkipError(boolean enable) {
        mImgoPlayer.setConfig(2019050601, enable ? 1 : 0);
    }

    public void setHlsCheckMD5(int checkType) {
        mImgoPlayer.setConfig(2019052701, checkType);
    }

    public void enableMgtvMediaCodec(boolean enable) {
        mImgoPlayer.setConfig(2019053101, enable ? 1 : 0);
    }

    public void setHttpDnsNeedRetry(boolean retry) {
        mHttpDnsNeedRetry = retry;
    }

    public void setP2pHttpDns(boolean enable, boolean force) {
        mP2pHttpDns = enable;
    }

    public void setEnableDnsNoNetStrategy(boolean enable) {
        mDnsNoNetStrategy = enable;
    }

    public void setNetdSVCTimeMs(long ms) {
        mNetdSVCTimeMs = ms;
    }

    public long getNetdSVCTimeMs() {
        return mNetdSVCTimeMs;
    }

    public void setReportParams(ReportParams reportParams) {
        // The same object goes to this player, ImgoPlayer and the report manager.
        mReportParams = reportParams;
        mImgoPlayer.setReportParams(reportParams);
        mReportManager.setReportParams(reportParams);
    }

    public void setFlowDataStatistic(FlowDataStatistic statistic) {
        mFlowDataStatistic = statistic;
    }

    public void setVideoFrameClockNotifyMs(int ms) {
        // Kept for the getter and also passed to ImgoPlayer at once.
        mVideoFrameClockNotifyMs = ms;
        mImgoPlayer.setVideoFrameClockNotify(ms);
    }

    public int getVideoFrameClockNotifyMs() {
        return mVideoFrameClockNotifyMs;
    }

    public void setLastIP(String ip) {
        mLastIP = ip;
    }

    public String getLastIP() {
        return mLastIP;
    }

    // ---- listeners ----

    public void setOnPreparedListener(MgtvPlayerListener.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnStartListener(MgtvPlayerListener.OnStartListener l) {
        mOnStartListener = l;
    }

    public void setOnPauseListener(MgtvPlayerListener.OnPauseListener l) {
        mOnPauseListener = l;
    }

    public void setOnVideoSizeChangedListener(MgtvPlayerListener.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnCompletionListener(MgtvPlayerListener.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(MgtvPlayerListener.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnInfoStringListener(MgtvPlayerListener.OnInfoStringListener l) {
        mOnInfoStringListener = l;
    }

    public void setOnErrorListener(MgtvPlayerListener.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnBufferingUpdateListener(MgtvPlayerListener.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(MgtvPlayerListener.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnBufferingTimeoutListener(MgtvPlayerListener.OnBufferingTimeoutListener l) {
        mOnBufferingTimeoutListener = l;
    }

    public void setOnSwitchSourceListener(MgtvPlayerListener.OnSwitchSourceListener l) {
        mOnSwitchSourceListener = l;
    }

    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener l) {
        mOnWarningListener = l;
        // The only host listener handed straight to ImgoPlayer; warnings reach the host without
        // passing through this class.
        mImgoPlayer.setWarningListener(l);
    }

    public void setOnRecordVideoListener(MgtvPlayerListener.OnRecordVideoListener l) {
        mOnRecordVideoListener = l;
    }

    public void setOnLoadDataListener(MgtvPlayerListener.OnLoadDataListener l) {
        mOnLoadDataListener = l;
    }

    public void setOnFrameListener(MgtvPlayerListener.OnFrameListener l) {
        mOnFrameListener = l;
    }

    public MgtvPlayerListener.OnFrameListener getOnFrameListener() {
        return mOnFrameListener;
    }

    public void setOnAVPlayListener(MgtvPlayerListener.OnAVPlayListener l) {
        mOnAVPlayListener = l;
    }

    public MgtvPlayerListener.OnAVPlayListener getOnAVPlayListener() {
        return mOnAVPlayListener;
    }

    // ---- source ----

    public void setDataSource(String path, int streamKey) throws IOException {
        // The p2p task and proxy are cleared so setLiveReopen later reopens this source as a plain
        // one.
        mDataSourcePath = path;
        mP2pTask = null;
        mProxyUrl = null;
        mStreamKey = streamKey;
        mRendered = false;
        mPrepared = false;
        // The p2p mode is applied before the source is given, the same order setP2pDataSource
        // keeps with its own mode.
        mImgoPlayer.applyP2pMode(0);
        mImgoPlayer.setDataSourceWithStreamType(path, streamKey);
        // The PV report starts only after ImgoPlayer accepted the source; if
        // setDataSourceWithStreamType throws, the fields above are already updated but no PV is
        // reported.
        mReportManager.onPlayStart();
    }

    /**
     * The read type set before decides the mode (1 proxy, 2 direct p2p); without one a task means
     * direct p2p and otherwise the proxy is used.
     */
    public void setP2pDataSource(String path, IP2pTask task, String proxyUrl, int streamKey) throws IOException {
        mDataSourcePath = path;
        mP2pTask = task;
        mProxyUrl = proxyUrl;
        mStreamKey = streamKey;
        mRendered = false;
        mPrepared = false;
        // Example: read type 0 with a task gives 2, read type 0 without one gives 1, and read type
        // 1 gives 1 even with a task.
        int mode = mReadDataSourceType == 1 || mReadDataSourceType == 2 ? mReadDataSourceType : (task != null ? 2 : 1);
        mImgoPlayer.applyP2pMode(mode);
        mImgoPlayer.setP2pDataSource(path, task, proxyUrl, streamKey);
        mReportManager.onPlayStart();
    }

    public void switchVideoSource(String url, int readDataSourceType, int retryType, int videoRetryCount) throws IOException {
        // The flag is set before the call so it is already true if a switch callback arrives
        // during it; on success it stays true until that callback.
        mSourceSwitching = true;
        try {
            mImgoPlayer.switchVideoSource(url, readDataSourceType, retryType, videoRetryCount);
        } catch (IOException | RuntimeException e) {
            // On failure the flag is cleared and the exception rethrown, so the caller sees it and
            // isSourceSwitching is false again.
            mSourceSwitching = false;
            throw e;
        }
    }

    public void switchP2pVideoSource(int readType, String url, IP2pTask task, String proxyUrl, int readDataSourceType, int retryType, int videoRetryCount) throws IOException {
        mSourceSwitching = true;
        try {
            mImgoPlayer.switchSourceWithP2p(readType, url, task, proxyUrl, readDataSourceType, retryType, videoRetryCount);
        } catch (IOException | RuntimeException e) {
            mSourceSwitching = false;
            throw e;
        }
    }

    /**
     * A loop source plays on from the start of the new url; its events carry key.
     */
    public int loopSwitchSource(int readType, String url, IP2pTask task, String proxyUrl, int key) {
        // Unlike the switch methods, this updates mDataSourcePath at once and leaves
        // mSourceSwitching unchanged; the result is whatever ImgoPlayer returns.
        mDataSourcePath = url;
        return mImgoPlayer.loopSwitchSource(readType, url, task, proxyUrl, key, 0);
    }

    public boolean isSourceSwitching() {
        return mSourceSwitching;
    }

    public void setSurfaceHolder(IMgtvRenderView.ISurfaceHolder holder) {
        // Kept here so setLiveReopen can give the same holder back to ImgoPlayer after its reset.
        mSurfaceHolder = holder;
        mImgoPlayer.setRenderHolder(holder);
    }

    public void setAudioStreamType(int streamType) {
        mImgoPlayer.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean on) {
        mImgoPlayer.setScreenOn(on);
    }

    public void prepareAsync() {
        mImgoPlayer.prepareAsync();
    }

    /**
     * Opens the same source again (a live stream picks up at its live edge).
     */
    public void setLiveReopen() {
        // Without a source there is nothing to reopen, so the call does nothing.
        if (mDataSourcePath == null) {
            return;
        }
        try {
            mImgoPlayer.resetState();
            mRendered = false;
            mPrepared = false;
            // A stored p2p task or proxy url means the last source came from setP2pDataSource, so
            // the same kind of source is opened again.
            if (mP2pTask != null || mProxyUrl != null) {
                mImgoPlayer.setP2pDataSource(mDataSourcePath, mP2pTask, mProxyUrl, mStreamKey);
            } else {
                mImgoPlayer.setDataSourceWithStreamType(mDataSourcePath, mStreamKey);
            }
            mImgoPlayer.setRenderHolder(mSurfaceHolder);
            // There is no onPlayStart call here, so a reopen reports no new PV.
            mImgoPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(buildLogTag(), "setLiveReopen failed:" + e.getMessage());
            // Any failure is logged and passed through mErrorListener with what 7000012 and extra
            // 0, so it is recorded and reported like a player error.
            mErrorListener.onError(7000012, 0);
        }
    }

    // ---- control ----

    public void start() {
        mImgoPlayer.startPlayer();
        // The ticker restarts on every start, including a resume after pause, so getTickCount
        // counts from the latest start.
        mPlayTicker.start();
        if (mOnStartListener != null) {
            mOnStartListener.onStart();
        }
    }

    public void pause() {
        mImgoPlayer.pausePlayer();
        if (mOnPauseListener != null) {
            mOnPauseListener.onPause();
        }
    }

    public void stop() {
        try {
            mImgoPlayer.stopPlayer();
        } catch (IllegalStateException e) {
            Logger.warn(buildLogTag(), "stop in wrong state");
        }
        // A stop in the wrong state is only logged above; mPrepared is cleared either way.
        mPrepared = false;
    }

    /**
     * false when the player could not be reset (ImgoPlayer reports 7000006 then).
     */
    public boolean reset() {
        // The flags are cleared before ImgoPlayer resets, so they are false even when the reset
        // returns false; the source path, error values and listeners stay.
        mPrepared = false;
        mRendered = false;
        mSourceSwitching = false;
        return mImgoPlayer.resetPlayerState();
    }

    /**
     * A playback still running is reported ended (inner retry, definition change or user).
     */
    public void release() {
        mReportManager.reportEndAuto();
        mPrepared = false;
        mImgoPlayer.releaseAll();
    }

    public void seekTo(int msec) {
        // Opens a seek in the report; the seek-complete forwarder closes it.
        mReportManager.onSeekStart();
        mImgoPlayer.seekTo(msec);
    }

    public void seekTo(int msec, boolean accurate) {
        mReportManager.onSeekStart();
        mImgoPlayer.seekToWithMode(msec, accurate);
    }

    public void pauseLoadData() {
        mImgoPlayer.pauseLoadData();
        // The host hears of a pause after loading stops and of a resume before it starts again, so
        // loading is paused for the whole window between its two callbacks.
        if (mOnLoadDataListener != null) {
            mOnLoadDataListener.onAfterLoadDataPaused();
        }
    }

    public void resumeLoadData() {
        if (mOnLoadDataListener != null) {
            mOnLoadDataListener.onBeforeLoadDataResume();
        }
        mImgoPlayer.resumeLoadData();
    }

    public boolean isLoadDataPaused() {
        return !mImgoPlayer.mLoadingEnabled;
    }

    public void setPlaybackStep() {
        mImgoPlayer.setPlaybackStep(1);
    }

    public void startRecVideo(String path) {
        try {
            mImgoPlayer.startRecordVideo(path);
        } catch (Exception e) {
            // Failures are reported through the record listener instead of thrown: code 1 for a
            // failed start, 2 for a failed stop, extra 0.
            if (mOnRecordVideoListener != null) {
                mOnRecordVideoListener.onRecordVideoErr(1, 0);
            }
        }
    }

    public void stopRecVideo() {
        try {
            mImgoPlayer.stopRecordVideo();
        } catch (Exception e) {
            if (mOnRecordVideoListener != null) {
                mOnRecordVideoListener.onRecordVideoErr(2, 0);
            }
        }
    }

    public boolean isRecording() {
        return mImgoPlayer.isVideoRecording();
    }

    public void nativeCrashTest(NativeSoType type) {
        // The enum's ordinal is the number passed, so the declaration order of NativeSoType
        // matters.
        mImgoPlayer.nativeCrashTest(type.ordinal());
    }

    // ---- query ----

    public int getCurrentPosition() {
        try {
            // An IllegalStateException gives 0 here; getCurrentPositionUnSafe lets it reach the
            // caller.
            return mImgoPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getCurrentPositionUnSafe() {
        return mImgoPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mImgoPlayer.getDuration();
    }

    public int getVideoWidth() {
        return mImgoPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mImgoPlayer.getVideoHeight();
    }

    public long getVideoBitRate() {
        return mImgoPlayer.getBitRate();
    }

    public int getVideoFPS() {
        // The cast drops the fraction, for example 29.97 fps gives 29.
        return (int) mImgoPlayer.getVideoOutputFps();
    }

    public int getBufferedPercentage() {
        return mImgoPlayer.getBufferedPercentage();
    }

    public int getBufferingPercent() {
        return mImgoPlayer.getBufferingPercent();
    }

    public int getCurDLSpeed() {
        return mImgoPlayer.getDownloadSpeed();
    }

    public String getErrorUrl() {
        return mErrorUrl;
    }

    /**
     * "what.extra" of the last error, "" before any. Example: "7000001.0".
     */
    public String getLastErrorTypeCode() {
        return mLastErrorWhat == 0 ? "" : mLastErrorWhat + "." + mLastErrorExtra;
    }

    public PlayerExtraInfo getPlayerExtraInfo() {
        // A new object each call holds the values of that moment and is not updated afterwards.
        PlayerExtraInfo info = new PlayerExtraInfo();
        info.videoDecoder = mImgoPlayer.getVideoDecoder();
        info.audioDecoder = mImgoPlayer.getAudioDecoder();
        info.drmMethod = mImgoPlayer.getDrmMethod();
        info.dnsTimeMs = mImgoPlayer.getDnsTimeMs();
        info.renderConsumeTimeMs = mImgoPlayer.mRenderConsumeTime;
        info.bufferTimeMs = mImgoPlayer.mLastBufferTime;
        return info;
    }

    public Bitmap getSnapshot(int width, int height) {
        return mImgoPlayer.getSnapshot(width, height);
    }

    public boolean isSupportedSnapshot() {
        return mImgoPlayer.canSnapshot();
    }

    public boolean isHardware() {
        return mHardware;
    }

    public boolean isPlaying() {
        return mImgoPlayer.isPlaying();
    }

    public boolean isRendered() {
        return mRendered;
    }

    /**
     * Only the native (Mgtv) core reports start and pause itself.
     */
    public boolean isMgtvCore() {
        return mImgoPlayer.isLibPlayer();
    }

    /**
     * Only the native core with key-frame backup on keeps a frame over a surface change; others
     * need a seek to draw one again.
     */
    public boolean isSupportAMCKeyFrameBackup() {
        return mImgoPlayer.isLibPlayer() && mImgoPlayer.isKeyFrameBackupEnabled();
    }

    // ---- report queries (PlayerReportManager) ----

    public Hw2SwType mHw2SwType = Hw2SwType.NONE;
    /**
     * Set by the first completed switch and cleared nowhere in this class, so afterwards
     * isSwitchingPrepared follows mPrepared alone.
     */
    public boolean mSourceSwitchComplete;
    /**
     * Its startedAt stays 0 until the first start, so getTickCount reports 0 before playback
     * starts.
     */
    public PlayTicker mPlayTicker = new PlayTicker();

    public Hw2SwType getHw2SwType() {
        return mHw2SwType;
    }

    public PlayTicker getPlayTicker() {
        return mPlayTicker;
    }

    public String getCodecName() {
        // getCodecName and getCurrentVideoDecoderName return the same ImgoPlayer value.
        return mImgoPlayer.getVideoDecoder();
    }

    public String getCurrentVideoDecoderName() {
        return mImgoPlayer.getVideoDecoder();
    }

    public String getCurrentDrmMetodName() {
        return mImgoPlayer.getDrmMethod();
    }

    /**
     * "type_ms" of the slowest DNS lookup of the load. Example: "1_35".
     */
    public String getCurrentDnsDsc() {
        return mImgoPlayer.getDnsType() + "_" + mImgoPlayer.getDnsTimeMs();
    }

    /**
     * The last and the max DNS type both return ImgoPlayer's one DNS type value.
     */
    public int getLastDnsType() {
        return mImgoPlayer.getDnsType();
    }

    public int getMaxDnsType() {
        return mImgoPlayer.getDnsType();
    }

    public long getMaxDnsMs() {
        return mImgoPlayer.getDnsTimeMs();
    }

    public int getDataSourceTypeOrdinal() {
        return mDataSourceType.ordinal();
    }

    public String getFileFormat() {
        return mDataSourceInfo != null ? mDataSourceInfo.getFileFormat() : null;
    }

    public String getVideoFormat() {
        return mDataSourceInfo != null ? mDataSourceInfo.getVideoFormat() : null;
    }

    public String getFpsMsg() {
        // Example: 29.97 fps gives "29".
        return "" + getVideoFPS();
    }

    public FlowDataStatistic getInnerFlowDataStatistic() {
        // Created on first use and kept, so the byte counting in mInfoListener starts from that
        // call.
        if (mFlowDataStatistic == null) {
            mFlowDataStatistic = new FlowDataStatistic();
        }
        return mFlowDataStatistic;
    }

    public long getLastDlSize() {
        // Calling this creates the statistic when none was set.
        return getInnerFlowDataStatistic().getTotalBytes();
    }

    public int getLastIPCount() {
        // 1 after setLastIP with a non-null value, otherwise 0.
        return mLastIP != null ? 1 : 0;
    }

    public int getLastIpIndex() {
        return 0;
    }

    public String getLastRequestUrl() {
        return mImgoPlayer.mHttpUrl;
    }

    public int getLastTsSkipErrExtra() {
        return mImgoPlayer.mSkipTsNum;
    }

    public String getLastTsSkipErrFileName() {
        return mImgoPlayer.getCurrentLoopUrl();
    }

    public int getPlayerMode() {
        return mPlayerModeType.value;
    }

    public String getPlayingOriginUrl() {
        return mDataSourcePath;
    }

    /**
     * The url actually opened (the proxy url in proxy mode).
     */
    public String getPlayingUrl() {
        return mImgoPlayer.getSourcePath();
    }

    public int getRetryLastErrorCode() {
        return mImgoPlayer.mHttpErrorCode;
    }

    public int getSourceRetryCode() {
        return mImgoPlayer.mHttpErrorCode;
    }

    public int getSourceRetryCount() {
        return (int) mImgoPlayer.mMaxRetryCount;
    }

    public int getSwitchP2ps() {
        return mImgoPlayer.getP2pState();
    }

    public long getVVbuft() {
        return mImgoPlayer.mLastBufferTime;
    }

    public ReportParams.VideoType getVideoType() {
        // Without report params the type is NONE rather than null.
        return mReportParams != null ? mReportParams.getVideoType() : ReportParams.VideoType.NONE;
    }

    public int getRenderViewType() {
        return mImgoPlayer.getRenderType(mRenderView);
    }

    public boolean isInitMp4Error() {
        // Example: an error recorded, no first frame yet and source path "clip.mp4?id=2" give
        // true; ".mp4" may sit anywhere in the path.
        return mLastErrorWhat != 0 && !mRendered && mDataSourcePath != null && mDataSourcePath.contains(".mp4");
    }

    public boolean isLive() {
        return mImgoPlayer.mIsLive;
    }

    public boolean isNetworkChangeWhilePlaying() {
        return false;
    }

    public boolean isSourceSwitchingComplete() {
        return mSourceSwitchComplete;
    }

    public boolean isSwitchingPrepared() {
        // true only after a completed switch and while the current source is prepared.
        return mSourceSwitchComplete && mPrepared;
    }

    /**
     * How the decoder fell back from hardware to software: by a reset of the same player, or by
     * default (the device could not decode in hardware).
     */
    public enum Hw2SwType {
        NONE, HW_2_SW_RESET, HW_2_SW_DEFAULT
    }

    /**
     * Counts whole seconds of playback since the last start.
     */
    public static class PlayTicker {
        public long startedAt;

        public void start() {
            startedAt = android.os.SystemClock.uptimeMillis();
        }

        public int getTickCount() {
            // Only start sets startedAt, so the count runs on through pauses; for example 2500 ms
            // after start gives 2.
            return startedAt == 0 ? 0 : (int) ((android.os.SystemClock.uptimeMillis() - startedAt) / 1000);
        }
    }

    public enum Prepared4StartMode {
        /**
         * The only mode; setPrepared4StartMode sends its value 0 to the player.
         */
        MODE_PREPARED4START_DEFAULT(0);

        public final int value;

        Prepared4StartMode(int value) {
            this.value = value;
        }
    }

    public enum DataSourceType {
        /**
         * getDataSourceTypeOrdinal reports the ordinal, so DEFAULT is 0 and IMGO is 1, and
         * reordering the constants changes the reported numbers.
         */
        TYPE_DATASOUCE_DEFAULT, TYPE_DATASOUCE_IMGO
    }

    /**
     * Values are the player's addrinfo_type option (0 to 2, 1 by default); the DNS cache type
     * resolves the default way with the cache on.
     */
    public enum AddrinfoType {
        TYPE_ADDRINFO_DEFAULT(1), TYPE_ADDRINFO_ONE_BY_ONE(0), TYPE_ADDRINFO_THREAD(2), TYPE_DNS_CACHE(1);

        public final int value;

        AddrinfoType(int value) {
            this.value = value;
        }
    }

    /**
     * Values are the player's skip_loop_filter option (48 skips it on all frames).
     */
    public enum SkipLoopFilterType {
        TYPE_SKIPLOOPFILTER_ALL(48);

        public final int value;

        SkipLoopFilterType(int value) {
            this.value = value;
        }
    }

    public enum PlayerModeType {
        /**
         * The value is sent to the player by setEnablePlayerMode and returned by getPlayerMode.
         */
        TYPE_PLAYER_MODE_NORMAL(0), TYPE_PLAYER_MODE_LIVE(1);

        public final int value;

        PlayerModeType(int value) {
            this.value = value;
        }
    }

    public enum NativeSoType {
        TYPE_NATIVESO_IMGOFFMPEG, TYPE_NATIVESO_IMGOHELP, TYPE_NATIVESO_IMGOMEDIAPLAYER, TYPE_NATIVESO_IMGODS
    }

    /**
     * What the host knows about the stream before playing it.
     */
    public static class DataSourceInfo {
        public String videoFormat;
        public String fileFormat;
        public String bitRate;
        /**
         * Width and height have no setter here, so they stay 0 unless assigned as fields, and
         * toString leaves them out.
         */
        public int videoWidth;
        public int videoHeight;

        public DataSourceInfo setVideoFormat(String videoFormat) {
            this.videoFormat = videoFormat;
            return this;
        }

        public DataSourceInfo setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
            return this;
        }

        public DataSourceInfo setBitRate(String bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public String getVideoFormat() {
            return videoFormat;
        }

        public String getFileFormat() {
            return fileFormat;
        }

        public String getBitRate() {
            return bitRate;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        @Override
        public String toString() {
            // Example: "DataSourceInfo{h264,mp4,null}" when no bit rate was set.
            return "DataSourceInfo{" + videoFormat + "," + fileFormat + "," + bitRate + "}";
        }
    }

    /**
     * Decoder names and load timings of the current playback.
     */
    public static class PlayerExtraInfo {
        public String videoDecoder;
        public String audioDecoder;
        public String drmMethod;
        public long dnsTimeMs;
        public long renderConsumeTimeMs;
        public long bufferTimeMs;
    }

    public static class IPList {

        /**
         * Example: {"1.1.1.1","2.2.2.2"} gives "1.1.1.1,2.2.2.2".
         */
        public static String formatIPList(String[] ips) {
            // A null array and an empty one both give ""; a null element is appended as the text
            // "null".
            if (ips == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (String ip : ips) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(ip);
            }
            return sb.toString();
        }
    }
}

/*
 * Wraps a system or native library media player behind one object that chooses the data source
 * (plain URL, HTTP proxy, direct peer-to-peer task, local file or RTMP), pushes many tuning
 * options into the library player before each load, and turns player callbacks into calls on the
 * caller's MgtvPlayerListener listeners. Settings arrive through setConfig and setters and wait in
 * fields until setDataSourcePath reads them, so they must be set before a source is loaded. The
 * internal callback objects update shared state (buffering, live flags, DNS and timing figures,
 * decoder names) and decide on decoder fallback reloads. resetState, resetAll and resetInternal
 * clear that state in layers before a new load or a release.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.p2p.P2pMgr;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.datasource.p2p.MGTVP2pDirectMediaDataSource;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.libnative.IMGTVMediaDataSource;
import com.rallerel.media.player.libnative.ImgoMediaPlayerHelp;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;
import com.rallerel.media.player.surface.SurfaceRenderView;
import com.rallerel.media.player.surface.TextureRenderView;
import com.rallerel.media.player.utils.PreferencesUtil;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.player.utils.UrlUtil;
import com.rallerel.media.report.ReportParams;
import com.mgtv.downloader.p2p.ImgoTaskInfo;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * Implements VideoPlayer by delegating to mPlayer. Features that only the native library offers go
 * through getActivePlayer and an instanceof ImgoMediaPlayerLib check, so on any other player they
 * do nothing or return a default value.
 */
public class ImgoPlayer implements VideoPlayer {
    public static final String TAG = "lc0";
    @Nullable
    public Bundle mBundle;
    public PlayerReportManager mReportManager;
    public String mHttpUrl;
    /**
     * Timeouts are kept as microsecond strings: setConfig multiplies its millisecond argument by
     * 1000, and the peer-to-peer data sources read them through setConnectTimeOutUs and
     * setReciveDataTimeOutUs, so this default is 5 seconds.
     */
    public String mConnectTimeout = "5000000";
    /**
     * Same microsecond unit as the connect timeout, so the default is 10 seconds.
     */
    public String mDataTimeout = "10000000";
    /**
     * Retry budget used by onSourceNetCtrl: once the native retry counter reaches this value, a
     * failed HTTP open is no longer answered with true.
     */
    public long mReconnectCount = 2L;
    /**
     * Default user agent. setDataSourcePath replaces it through LogConfig.buildUserAgent whenever
     * it configures a library player, choosing the variant by decoder type.
     */
    public String mUserAgent = "ImgoMediaPlayer for Android 3.7.7 20200211";
    /**
     * Zero means unset: setDataSourcePath passes buffer time, buffer size and buffering timeout to
     * the library only when they are positive.
     */
    public long mMaxBufferTime = 0L;
    /**
     * Held in bytes; setConfig converts a megabyte argument, so 20 becomes 20 * 1024 * 1024 =
     * 20971520.
     */
    public long mMaxBufferSize = 0L;
    public long mMaxBufferingTimeout = 0L;
    /**
     * Keeps codec capability flags across sessions. The info callback stores false for an H.264
     * profile or for H.265 when the native side reports it unsupported, and setDataSourcePath
     * reads the flags with a default of true, disabling only the failed profiles for hardware
     * decoding.
     */
    public PreferencesUtil mPrefs;
    /**
     * Target of every plain call. It may be a wrapper, so getActivePlayer unwraps it before
     * library-only calls.
     */
    public IMediaPlayer mPlayer = null;
    /**
     * Within this class only onDecoderErrorRetry assigns it. While it is null, setDataSourcePath
     * and setSourceOptions send no options at all.
     */
    public ImgoMediaPlayerLib mLibPlayer = null;
    /**
     * 1 is software and 2 hardware decoding (both configure the library), 0 makes isNormalPlayer
     * true, and 2 or 3 route decoder errors to a reload. Decoder-open info events rewrite it to 1
     * or 2 so it follows the decoder actually opened.
     */
    public int mPlayerType = 1; // 默认使用ffmpeg解码
    /**
     * Written by the video size callback and read by getBitmap and canSnapshot; it stays 0 until
     * the first size event, which blocks snapshots.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Bytes, from a kilobyte argument in setConfig (512 becomes 524288). It is sent only when
     * positive, like mForwardBufferSize.
     */
    public int mBackwardBufferSize;
    public int mForwardBufferSize;
    /**
     * setDataSourcePath maps 1 to one overlay format and any other value to the default one;
     * mAudioRenderType likewise maps 1 to opensles on and anything else to off.
     */
    public int mVideoRenderType = 0;
    public int mAudioRenderType = 0;
    public boolean mAudioOnly = false;
    public boolean mReconfigSurface = false;
    public boolean mSeekWithinSegment = false;
    public boolean mCustomProtocolDisabled = false; // 默认使用mgtv核内协议
    public boolean mTimeAdjustDisabled = false;
    public boolean mBufferingTimeoutBeforeFrame = true; // 是否开启出首帧前缓冲超时,true为不开启,默认不开启
    public boolean mBufferingTimeoutAfterFrame = false; // 是否开启出首帧后缓冲超时,true为不开启,默认开启
    public boolean mHlsDataSourceEnabled = true; // 默认开启hlsds协议
    public boolean mSpeedPlayMode = false; // 默认不开启硬解播放优化
    public boolean mKeepAlive = false;
    public boolean mAccurateSeek = false;
    /**
     * Sent as max-key-frame-interval on every library load, whether or not mAccurateSeek is on.
     */
    public int mMaxKeyFrameInterval = 1000;
    /**
     * setConfig accepts only 0 to 2 for this and keeps the previous value for anything else.
     */
    public int mAddrInfoType = 1;
    public int mPreparedStartMode = 0; // 默认点播prepared不启动播放,直播启动
    /**
     * Microsecond string like the other timeouts, built as milliseconds times 1000 by setConfig;
     * "0" by default.
     */
    public String mAddrInfoTimeout = "0";
    public boolean mSeekForceKeyFrame = false;
    public int mDnsCacheEnable = 0;
    /**
     * Microsecond string built by setConfig from milliseconds; the default "-1" is passed
     * unchanged to the library.
     */
    public String mDnsCacheTimeout = "-1";
    public int mDnsCacheClear = 0;
    /**
     * When this is 1, the first stream-info event 64 after each reset raises warning 800105 once.
     * mDnsAsyncWarned records that the warning was sent, and resetInternal clears it.
     */
    public int mDnsAsync = 0;
    public boolean mDnsAsyncWarned = false;
    public int mLiveStartIndex = 0; // live start index
    /**
     * setConfig maps 1 and 2 to themselves and anything else to 0; in mode 2 setDataSourcePath
     * also enables resolution-change handling and sends mLoopMode.
     */
    public int mPlayerMode = 0; // 播放器模式，默认0
    public int mLoopMode = 0; // loop模式

    /**
     * Set by setDisplayHolder. During a reload it is preferred over mRenderHolder when the display
     * is attached again.
     */
    public SurfaceHolder mSurfaceHolder = null;
    /**
     * When no SurfaceHolder is set, reloads re-bind through this holder. A TextureRenderView here
     * also makes resetVideoPathToPlayerType hand the reload to the caller and lets getBitmap read
     * pixels from the view.
     */
    public IMgtvRenderView.ISurfaceHolder mRenderHolder = null;
    public Context mContext = null;

    /**
     * setDataSourcePath only starts this clock when it is zero, so reload paths clear it first.
     * The first-render event turns it into mRenderConsumeTime and sets it back to zero.
     */
    public long mLoadStartTime = 0L; // 开始加载视频的时间
    public long mLastBufferTime = 0L; // 全部MEDIA_INFO_BUFFER_START和MEDIA_INFO_BUFFER_END配对的时间
    public long mLastStallTime = 0L; // 最近一次MEDIA_INFO_BUFFER_START的事件
    public long mRenderConsumeTime = 0L; // 视频首次渲染的时间
    /**
     * Sent as skip_loop_filter on each library load; setConfig can replace the default 48.
     */
    public int mSkipLoopFilter = 48;
    public int mSkipFrame = 0;
    /**
     * Sent as framedrop on each library load. For imgolivehook sources with software decoding,
     * skip_frame is also overridden to 8.
     */
    public int mFrameDrop = 8;

    /**
     * Milliseconds. When positive, setDataSourcePath sends it as a start position by the same rule
     * as mPrepareStartPos, after it.
     */
    public long mSeekStart = 0L;
    /**
     * Sent as skip_ts_num only when positive.
     */
    public int mSkipTsNum = 0;
    public boolean mAutoRotate = false;
    /**
     * Passed to the library as log_thread_name; only the string form of setConfig changes it.
     */
    public String mLogThreadName = "playerdev";
    public boolean mForceHwDecoder = false; // 是否强制仅使用硬解码
    public boolean mMuxing = false; // 是否开启muxing逻辑
    public int mKeyFrameBackupMode = 1; // 默认开启关键帧备份功能
    public boolean mSkipTsErrorCompleted = false;

    /**
     * 0 turns the check off; setConfig accepts only 1 or 2. The value is sent only for local m3u8
     * sources, and every other source gets 0.
     */
    public int mLocalMd5CheckType = 0;

    public boolean mMediaCodecAsyncCreate = false; // 是否开启mgtv_mediacodec异步创建feature(内含异步flush)
    public boolean mMediaCodecAsyncFlush = false; // 是否开启mgtv_mediacodec异步flush buffer feature
    public boolean mMediaCodecFlushRecreate = false; // 是否开启mediacodec流转发生flush动作时重新创建codec的feature

    public int mPrepareStartPos = 0; // 播放器prepare时的开始时间点
    /**
     * -1 means unknown. The start positions go into category 1 together with this value only when
     * it is 0 or more and mHasVideoStart is set.
     */
    public int mVideoStartTime = -1; // 视频的实际播放时间
    /**
     * Set through setHasVideoStart. Together with mVideoStartTime it decides which start-position
     * options setDataSourcePath sends.
     */
    public boolean mHasVideoStart = false;

    public boolean mHdjMode = false;
    public boolean mHdjUrlIsLast = false;
    /**
     * Slowest DNS lookup reported since the last resetState, with its type kept in mDnsType; -1
     * means no lookup has been reported yet.
     */
    public long mDnsTime = -1L;
    public int mDnsType = -1;
    /**
     * mTcpConnectTime, mFirstBufferTime, mHttpResponseTime and mFindStreamTime hold the raw
     * time_consume values of source-net events 17, 20, 18 and 19; they are logged after
     * TimeUtil.toMillis.
     */
    public long mTcpConnectTime;
    public long mFirstBufferTime;
    public long mHttpResponseTime;
    public long mFindStreamTime;
    public String mDrmMethodName;
    public String mVideoDecoderName;
    public String mAudioDecoderName;
    public int mDownloadSpeed;
    /**
     * Last seg_size_info string from stream event 48; resetState clears it.
     */
    public String mHlsSegSizeInfo;
    /**
     * Raw dns_abort_time string from stream event 49. It also feeds the bucketed warning code
     * computed in the same handler.
     */
    public String mDnsAbortTime;
    /**
     * Set from the failing URL in onSourceNetCtrl and tested with UrlUtil.isSegment when deciding
     * live retries.
     */
    public String mStreamUrl = null;
    public int mIoType = 0;
    /**
     * Native retry_counter of the last failed HTTP open, or mReconnectCount when the code decides
     * no retry budget is left.
     */
    public long mMaxRetryCount = 0L;
    public int mHttpErrorCode;
    /**
     * True between buffering start (701) and buffering end (702). The HTTP retry decision treats
     * failures during buffering differently.
     */
    public boolean mBuffering = false;
    /**
     * False until the first prepared callback and again after resetState. While false, a failed
     * open uses up the whole retry budget at once.
     */
    public boolean mRetryEnabled = false;
    /**
     * Set from info 801 (arg 1 means live). The 810 handler clears it for VOD content that reports
     * a positive duration.
     */
    public boolean mIsLive = false;
    public boolean mLoadingEnabled = true;
    public int mErrorCode = 0;
    /**
     * Exact package names checked by isPackageAllowed; a match picks the "1" prefix of the value
     * initPlayer passes to the native log helper.
     */
    public String[] mSkipPackages = {"com.rallerel.imgo.activity", "com.mgtv", "com.rallerel.imgo.activity.inter", "com.starcor.hunan", "com.starcor.mango", "com.rallerel.market", "com.rallerel.playertest", "com.starcor.hunan.test", "com.mgtv.downloader", "com.rallerel.imgo.player.demo", "com.rallerel.mgtv.mgtvplayer", "com.mgmi.adsdk", "com.mgtv.noah", "com.rallerel.imgo.player.core.test"};
    /**
     * Set at the first rendered frame and cleared by each new load. While it is true,
     * resetVideoPathToPlayerType keeps the playback position and the 810 handler counts segments.
     */
    public boolean mIsLiveVod = false;
    /**
     * Pending position in milliseconds. The prepared callback seeks there when it is positive and
     * then sets it back to 0.
     */
    public int mSeekPosition = 0;
    /**
     * Counts 810 events while mIsLiveVod holds and playback is not paused; only resetAll sets it
     * back to zero.
     */
    public int mSegCounter;
    /**
     * Direct HTTP DNS is requested from the library only when this is true, mDnsMode is
     * FREE_HTTP_DNS and the HLS data source is enabled.
     */
    public boolean mFreeHttpDns = false;
    public DnsConfig.DnsMode mDnsMode = DnsConfig.DnsMode.NORMAL;
    @Nullable
    public String mLogTag = "";
    /**
     * Fifth field of an error seg_size_info record, returned by getCurrentLoopUrl; resetAll clears
     * it.
     */
    public String mLoopSourceUrl;
    /**
     * When true, local file paths played by the library are opened through LocalDataSource instead
     * of as a URL.
     */
    public boolean mUseProxy = false;
    /**
     * 0 normal, 1 proxy, 2 direct peer-to-peer, as named by getP2pModeName. Load paths set it back
     * to 0 when the requested mode can't be used.
     */
    public int mP2pMode = 0;
    /**
     * Forwarded as video-source-type on loads; resetInternal sets it to -1.
     */
    public int mStreamType = -1;
    /**
     * Task used for direct peer-to-peer loads. Info 10021 checks its status, and the switch
     * callbacks may replace it with mP2pTaskOld.
     */
    public IP2pTask mP2pTask = null;
    /**
     * Path actually given to the player (the proxy URL in proxy mode). Decoder reloads from the
     * error callback reuse it, and isM3u8Source tests it.
     */
    public String mSourcePath = null;
    /**
     * Original source URL. The direct peer-to-peer branch of setDataSourcePath tests this path for
     * m3u8, not the url argument.
     */
    public String mCurrentPath;
    /**
     * Mapped mode of the last source switch, or 3 when direct mode was asked for but the task was
     * not registered; resetP2pState clears it.
     */
    public int mP2pState = 0;
    public RtmpDataSource mRtmpDataSource;
    /**
     * Task handed to switchSourceWithP2p. It becomes mP2pTask once the switch callback reports
     * info 2 or completion 0.
     */
    public IP2pTask mP2pTaskOld = null;
    public IMGTVMediaDataSource mP2pDataSource;
    /**
     * Data source built for direct peer-to-peer source switches, kept apart from mP2pDataSource,
     * which serves the main load and loop switches.
     */
    public IMGTVMediaDataSource mSwitchP2pDataSource;
    /**
     * Set when the 810 handler ends a live-in-VOD stream. Until resetAll it stops further segment
     * counting.
     */
    public boolean mPaused = false;
    /**
     * Raised by an error record in stream event 48; resetAll clears it.
     */
    public boolean mSegInfoError = false;
    public LogConfig mLogConfig;
    public ReportParams mReportParams;
    /**
     * Owner object that supplies the frame-clock and play/pause listeners and receives CDN IP
     * updates from peer-to-peer data sources.
     */
    public MgtvMediaPlayer mMgtvMediaPlayer;
    /**
     * Remembered so resetVideoPathToPlayerType can apply it again after the player reset drops it.
     */
    public float mPlaybackSpeed = 1.0F;
    public MgtvPlayerListener.OnErrorListener mErrorListener;
    public MgtvPlayerListener.OnInfoListener mInfoListener;
    public MgtvPlayerListener.OnInfoStringListener mInfoStringListener;
    public MgtvPlayerListener.OnPreparedListener mPreparedListener;
    public MgtvPlayerListener.OnBufferingUpdateListener mBufferingUpdateListener;
    public MgtvPlayerListener.OnVideoSizeChangedListener mVideoSizeListener;
    public MgtvPlayerListener.OnSeekCompleteListener mSeekCompleteListener;
    public MgtvPlayerListener.OnCompletionListener mCompletionListener;
    public MgtvPlayerListener.OnBufferingTimeoutListener mBufferingTimeoutListener;
    public MgtvPlayerListener.OnSwitchSourceListener mSwitchSourceListener;
    public MgtvPlayerListener.OnRecordVideoListener mRecordVideoListener;
    public MgtvPlayerListener.OnSourceNetHandledListener mSourceNetListener;
    public MgtvPlayerListener.OnWarningListener mWarningListener;

    /**
     * Decoder error 100003 during type 2 or 3 playback never reaches the caller's listener. Type 2
     * reloads with software decoding on the same player, and type 3 releases the player and uses
     * the library player. Every other error is forwarded, and true is returned when no caller
     * listener is set.
     */
    public IMediaPlayer.ErrorCallback mErrorListenerInternal = new IMediaPlayer.ErrorCallback() {
        @Override
        public boolean onError(IMediaPlayer player, int what, int extra) {
            if(what == 100003 && (mPlayerType == 2 || mPlayerType == 3)) {
                if(mPlayerType == 2) {
                    return retryWithPlayerType(mSourcePath, what, extra);
                }
                return onDecoderErrorRetry(mSourcePath, what, extra);
            }
            // Logs the download speed at the moment of failure, taken from the library's TCP speed
            // when available.
            Logger.info(buildLogTag(), "------playerdev----onError get current speed:" + getDownloadSpeed());
            if(mErrorListener != null) {
                return mErrorListener.onError(what, extra);
            }
            return true;
        }
    };

    /**
     * Runs only while a caller info listener is set; otherwise every event returns false and no
     * field is updated. Selected events update shared state and are then forwarded, except the
     * codec-support events 10002 and 10003, which are consumed here.
     */
    public IMediaPlayer.InfoCallback mInfoListenerInternal = new IMediaPlayer.InfoCallback() {
        @Override
        public boolean onInfo(IMediaPlayer player, int what, int arg2) {
            if(mInfoListener != null) {
                switch (what) {
                    // 701 with arg 1 stamps the stall start; mBuffering is set whatever the arg
                    // is.
                    case 701:
                        if(arg2 == 1) {
                            mLastStallTime = System.currentTimeMillis();
                        }
                        mBuffering = true;
                        break;
                    case 702:
                        // The stall is added only if its start was stamped. For example, start at
                        // 10000 ms and end at 10750 ms adds 750; the stamp is then cleared, so a
                        // duplicate end adds nothing.
                        if(arg2 == 1 && mLastStallTime != 0L) {
                            mLastBufferTime += (System.currentTimeMillis() - mLastStallTime);
                            mLastStallTime = 0L;
                        }
                        mBuffering = false;
                        break;
                    // First rendered frame: turns the load stamp into the render time once, then
                    // marks the stream as live-VOD so 810 events start being counted.
                    case 3:
                        if(mLoadStartTime > 0L) {
                            mRenderConsumeTime = System.currentTimeMillis() - mLoadStartTime;
                            Logger.error(buildLogTag(), "-----playerdev--first video render--loading video consume time huafei\uff1a" + mRenderConsumeTime);
                            mLoadStartTime = 0L;
                        }
                        mIsLiveVod = true; // 获取首帧后设置成live vod流
                        break;
                    case 801:
                        if(arg2 == 1) {
                            mIsLive = true;
                        } else {
                            mIsLive = false;
                        }
                        break;
                    // Keeps mPlayerType in step with the decoder the native side opened, which
                    // decides how the error callback handles decoder failures.
                    case 6:
                        if(arg2 == 0) {
                            mPlayerType = 1;
                            Logger.debug(buildLogTag(), "MEDIA_INFO_VIDEO_DECODER_OPEN:SW");
                        } else if(arg2 == 1) {
                            mPlayerType = 2;
                            Logger.debug(buildLogTag(), "MEDIA_INFO_VIDEO_DECODER_OPEN:HW");
                        }
                        break;
                    // Only logs: data loading paused while the peer-to-peer task reports a
                    // non-zero status.
                    case 10021:
                        if(arg2 == 1) {
                            if(mP2pTask != null && mP2pTask.getStatus() != 0) {
                                Logger.error(buildLogTag(), "p2p not running before player load data paused");
                            }
                        }
                        break;
                    case 2810:
                        mErrorCode = arg2;
                        break;
                    // Records unsupported H.264 profiles (arg 0 base, 1 main, 2 high) in
                    // preferences so later hardware loads disable them. The event is consumed and
                    // returns true without reaching the caller.
                    case 10002:
                        Logger.info(buildLogTag(), "playerdev info MEDIA_INFO_MEDIACODEC_H264_NOSUPPORT:" + arg2);
                        switch (arg2) {
                            case 0:
                                mPrefs.putBoolean("prekey_h264_support_base", false);
                                break;
                            case 1:
                                mPrefs.putBoolean("prekey_h264_support_main", false);
                                break;
                            case 2:
                                mPrefs.putBoolean("prekey_h264_support_high", false);
                                break;
                        }
                        return true;
                    // Records that H.265 is unsupported so later hardware loads turn
                    // mediacodec_hevc off; also consumed.
                    case 10003:
                        Logger.info(buildLogTag(), "playerdev MEDIA_INFO_MEDIACODEC_H265_NOSUPPORT:" + arg2);
                        mPrefs.putBoolean("prekey_h265_support", false);
                        return true;
                    // Live-in-VOD detection. A VOD report with live playback and a positive
                    // duration clears mIsLive and tells the caller with a synthetic 801/0.
                    // Otherwise, after the first frame, each unpaused 810 increments mSegCounter;
                    // from the third on, a VOD that is still live with no duration pauses playback
                    // and loading, warns 800021 with the session id (or "00"), and completes with
                    // 30020.
                    case 810:
                        try {
                            if(mReportParams != null && mReportParams.getVideoType() == ReportParams.VideoType.VOD && mIsLive && getDuration() > 0) {
                                Logger.debug(buildLogTag(), "live in vod change not seekable 0");
                                mIsLive = false;
                                if(mInfoListener != null) {
                                    mInfoListener.onInfo(801, 0);
                                }
                            }
                            if(mIsLiveVod && !mPaused) {
                                mSegCounter++;
                                if(mSegCounter > 2) {
                                    Logger.debug(buildLogTag(), "live in vod mSegCounter:" + mSegCounter + ",mIsLive:" + mIsLive + ",getDuration():" + getDuration());
                                    if(mReportParams != null && mReportParams.getVideoType() == ReportParams.VideoType.VOD && mIsLive && getDuration() <= 0) {
                                        Logger.error(buildLogTag(), "live in vod complete in");
                                        mPaused = true;
                                        pausePlayer();
                                        pauseLoadData();
                                        if(mWarningListener != null) {
                                            mWarningListener.onWarning(800021, "0", "psuuid_" + (mReportManager != null ? mReportManager.getSessionId() : "00"), null);
                                        }
                                        if(mCompletionListener != null) {
                                            mCompletionListener.onCompletion(30020, 0);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return mInfoListener.onInfo(what, arg2);
            }
            return false;
        }
    };

    /**
     * Passes string events through unchanged and returns false when no caller listener is set.
     */
    public IMediaPlayer.InfoStringCallback mInfoStringListenerInternal = new IMediaPlayer.InfoStringCallback() {
        @Override
        public boolean onInfoString(IMediaPlayer player, int what, String info) {
            if(mInfoStringListener != null) {
                return mInfoStringListener.onInfo(what, info);
            }
            return false;
        }
    };
    /**
     * Key of the current loop switch, set by loopSwitchSource. Callbacks with a negative or
     * different key belong to an older switch and are dropped.
     */
    public volatile int mLoopSourceKey = -1;
    /**
     * True from loopSwitchSource until event 10 arrives with the matching key, or until
     * resetState.
     */
    public volatile boolean mLoopSwitching = false;

    /**
     * After the key filter, events map as follows: 10 ends the switch, 5 reaches the caller as
     * prepared, and 9 goes into the internal info callback as a first-render event so render
     * timing and live-VOD state update.
     */
    public IMediaPlayer.LoopSwitchSourceCallback mLoopSwitchListener = new IMediaPlayer.LoopSwitchSourceCallback() {
        @Override
        public void onLoopSwitchSourceInfo(IMediaPlayer mp, String url, int msg, int key) {
            Logger.debug(buildLogTag(), "onLoopSwitchSourceInfo (event:" + msg + ",key:" + key + ",mCurrentLoopSourceKey:" + mLoopSourceKey + ",url:" + url + ")");
            if(key < 0 || key != mLoopSourceKey) {
                return;
            }
            if(msg == 10) {
                mLoopSwitching = false;
            }
            if(msg == 5 && mPreparedListener != null) {
                mPreparedListener.onPrepared();
            }
            if(msg == 9) {
                mInfoListenerInternal.onInfo(mPlayer, 3, 0);
            }
        }

        // Completion is not acted on; the switch counts as finished at info event 10.
        @Override
        public void onLoopSwitchSourceComplete(IMediaPlayer mp, String url, int msg, int key) {
        }

        @Override
        public void onLoopSwitchSourceFail(IMediaPlayer mp, String url, int msg, int key) {
            Logger.error(buildLogTag(), "onLoopSwitchSourceFail (event:" + msg + ",key:" + key + ",mCurrentLoopSourceKey:" + mLoopSourceKey + ",url:" + url + ")");
            if(key < 0 || key != mLoopSourceKey) {
                return;
            }
            // Failure of the current switch becomes error 200100 with extra 400100 plus the
            // absolute message, e.g. msg -7 gives 400107. It goes through the internal error
            // callback, so the decoder-retry check applies too.
            mErrorListenerInternal.onError(mPlayer, 200100, 400100 + Math.abs(msg));
        }
    };

    /**
     * Stores diagnostic values from native stream events and, for some events, raises warnings or
     * calls owner listeners; unlisted events are ignored.
     */
    public IMediaPlayer.StreamInfoCallback mStreamInfoListener = new IMediaPlayer.StreamInfoCallback() {
        @Override
        public void onStreamInfo(IMediaPlayer mp, int what, Bundle info) {
            switch (what) {
                case 48:
                    if(info != null) {
                        mHlsSegSizeInfo = info.getString("seg_size_info");
                        Logger.info(buildLogTag(), "update mCurrentHLSSegSizeInfo :" + mHlsSegSizeInfo);
                        if(mHlsSegSizeInfo != null) {
                            // An error record has at least five slash-separated fields with "4"
                            // first. Its fifth field becomes the loop URL, e.g. "4/a/b/c/x.ts"
                            // stores "x.ts" and sets mSegInfoError.
                            String[] infoarr = mHlsSegSizeInfo.split("/");
                            if(infoarr != null && infoarr.length >= 5) {
                                if("4".equalsIgnoreCase(infoarr[0])) {
                                    mSegInfoError = true;
                                    mLoopSourceUrl = infoarr[4];
                                    Logger.info(buildLogTag(), "update mCurrentHLSSegSizeInfo error mLastSegInfoErrFileName:" + mLoopSourceUrl);
                                }
                            }
                        }
                    }
                    break;
                case 49:
                    if(info != null) {
                        mDnsAbortTime = info.getString("dns_abort_time");

                        int warningErrCode = -1;
                        try {
                            // The warning code buckets the abort time into 5-second steps capped
                            // at 30 s. "12500" gives 12 s and code 2; "45000" is capped to 30 s
                            // and gives 6; an unparsable value keeps -1.
                            int coastTimeSec = Integer.parseInt(mDnsAbortTime) / 1000;
                            coastTimeSec = coastTimeSec > 30 ? 30 : coastTimeSec;
                            warningErrCode = coastTimeSec / 5;
                        } catch (Exception e) {
                        }

                        if(mWarningListener != null) {
                            mWarningListener.onWarning(
                                    800102,
                                    "" + warningErrCode,
                                    "cost:" + mDnsAbortTime + ",url:" + mHttpUrl,
                                    null);
                        }
                        Logger.info(buildLogTag(), "update mCurrentDnsAbortTime(ms):" + mDnsAbortTime);
                    }
                    break;
                // Forwards the downloaded byte count to the caller as info event 8.
                case 74244:
                    if(mInfoListener != null) {
                        if(info != null) {
                            mInfoListener.onInfo(8, info.getInt("update_dl_bytes"));
                        }
                    }
                    break;
                case 80: {
                    // Expects "tTime-pts-cTime" in milliseconds. Missing or unparsable parts
                    // become -1, and checkValid decides whether the clock is delivered.
                    String clock_info = info.getString("vfame_coming_info");
                    Logger.info(buildLogTag(), "playerdev setted video frame clock coming :" + clock_info);
                    if(mMgtvMediaPlayer != null) {
                        MgtvPlayerListener.OnFrameListener dfrListener = mMgtvMediaPlayer.getOnFrameListener();
                        if(dfrListener != null) {
                            if(!StringUtil.isEmpty(clock_info)) {
                                String[] infoarr = clock_info.split("-");
                                if(infoarr != null && infoarr.length >= 3) {
                                    MgtvPlayerListener.FrameClock fclock = new MgtvPlayerListener.FrameClock();
                                    fclock.tTimeMs = NumberUtil.parseLong(infoarr[0], -1L);
                                    fclock.ptsMs = NumberUtil.parseLong(infoarr[1], -1L);
                                    fclock.cTimeMs = NumberUtil.parseLong(infoarr[2], -1L);
                                    Logger.info(buildLogTag(), "EVENT_STREAM_INFO_VFRAME_COMING_CLOCK " + fclock);
                                    if(fclock.checkValid()) {
                                        // check stop clock
                                        if(mMgtvMediaPlayer.getVideoFrameClockNotifyMs() > 0) {
                                            if(mMgtvMediaPlayer.getVideoFrameClockNotifyMs() == fclock.tTimeMs) {
                                                Logger.info(buildLogTag(), "EVENT_STREAM_INFO_VFRAME_COMING_CLOCK " + "setVideoFrameClockNotifyMs reset to -1");
                                                mMgtvMediaPlayer.setVideoFrameClockNotifyMs(-1);
                                            }
                                        }
                                        dfrListener.onVFrameClockCome(fclock);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
                case 32:
                    if(info != null) {
                        mVideoDecoderName = info.getString("codec_name");
                        Logger.info(buildLogTag(), "update mCurrentVideoDecoderName :" + mVideoDecoderName);
                    }
                    break;
                case 33:
                    if(info != null) {
                        mAudioDecoderName = info.getString("codec_name");
                        Logger.info(buildLogTag(), "update mCurrentAudioDecoderName :" + mAudioDecoderName);
                    }
                    break;
                case 41:
                    if(info != null) {
                        mDrmMethodName = info.getString("drm_method");
                        Logger.info(buildLogTag(), "update mCurrentDrmMetodName :" + mDrmMethodName);
                    }
                    break;
                case 64:
                    // The DNS async warning fires only once between resets; the flag stops
                    // repeats.
                    if(mDnsAsync == 1 && !mDnsAsyncWarned && mWarningListener != null) {
                        String sessionId = mReportManager != null ? mReportManager.getSessionId() : "00";
                        mWarningListener.onWarning(800105, sessionId, "", null);
                        mDnsAsyncWarned = true;
                    }
                    break;
            }
        }
    };

    /**
     * A caller-registered net listener takes over control decisions completely. Without one, the
     * default branch below logs connection steps and answers failed HTTP opens.
     */
    public IMediaPlayer.SourceNetHandledCallback mSourceNetListenerInternal = new IMediaPlayer.SourceNetHandledCallback() {
        @Override
        public boolean onSourceNetCtrl(IMediaPlayer mp, int what, Bundle info) {
            if(mSourceNetListener != null) {
                return mSourceNetListener.onSourceNetCtrl(what, info);
            } else {
                Logger.verbose(buildLogTag(), "OnSourceNetHandledListener.onSourceNetCtrl 0x%5x", what);
                switch (what) {
                    case 131073: {
                        String ip = info.getString("ip");
                        Logger.verbose(buildLogTag(), "OnSourceNetHandledListener will tcp connect ip:%s", ip);
                    }
                    break;
                    case 131074: {
                        int port = info.getInt("port");
                        int family = info.getInt("family");
                        int error_code = info.getInt("error");
                        String ip = info.getString("ip");
                        Logger.verbose(buildLogTag(), "OnSourceNetHandledListener did tcp connect: ip:%s, port:%d, family:%d, error_code:%d", ip, port, family, error_code);
                    }
                    break;
                    // Failed HTTP open: stores URL, error, retry counter and I/O type, then
                    // answers the native side. Error 300005, or 300600 once retries are enabled,
                    // returns true at once. Otherwise the budget is forced to mReconnectCount for
                    // VOD while buffering or before prepare, and for live when a buffering m3u8
                    // segment fails or before prepare.
                    case 131075: {
                        int error_code = info.getInt("error_code");
                        if(error_code != 0) {
                            mStreamUrl = parseHttpUrl(info.getString("url"));
                            mHttpErrorCode = error_code;
                            mMaxRetryCount = info.getInt("retry_counter");
                            mIoType = info.getInt("io_type");

                            if((error_code != 300005) && !(mRetryEnabled && error_code == 300600)) {
                                if(!mIsLive) {
                                    if(mBuffering || !mRetryEnabled) {
                                        mMaxRetryCount = mReconnectCount;
                                    }
                                } else {
                                    if((mBuffering && isM3u8Source() && UrlUtil.isSegment(mStreamUrl)) || !mRetryEnabled) {
                                        mMaxRetryCount = mReconnectCount;
                                    } else {
                                        UrlUtil.isM3u8(mStreamUrl);
                                    }
                                }
                                Logger.infoFormat(buildLogTag(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN)  url:%s,iotype:%d, RetryCount:%d,error_code:%d", mStreamUrl, mIoType, mMaxRetryCount, error_code);
                                // True only while budget is left and the error is outside
                                // 300400-300599. With mReconnectCount 2, retry_counter 1 and error
                                // 300001 it returns true; error 300404, or a budget forced to 2,
                                // returns false and logs skip.
                                if(mReconnectCount > mMaxRetryCount && (error_code < 300400 || error_code > 300499) && (error_code < 300500 || error_code > 300599)) {
                                    return true;
                                }
                                Logger.warn(buildLogTag(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) skip,RetryCount:%d,error_code:%d", mMaxRetryCount, error_code);
                                return false;
                            } else {
                                Logger.warn(buildLogTag(), "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) network broken,RetryCount:%d,error_code:%d", mMaxRetryCount, error_code);
                                return true;
                            }
                        }
                    }
                    break;
                    case 131076: {
                        Logger.verbose(buildLogTag(), "OnSourceNetHandledListener did tcp close");
                    }
                    break;
                }
            }
            return false;
        }

        // Logs each network event, keeps timing and DNS figures, then forwards every event to the
        // caller's net listener if one is set.
        @Override
        public void onSourceNetEvent(IMediaPlayer mp, int what, Bundle info) {
            Logger.verbose(buildLogTag(), "OnSourceNetHandledListener.onSourceNetEvent 0x%5x", what);
            switch (what) {
                case 1: {
                    long offset = info.getLong("http_offset");
                    int error = info.getInt("http_error");
                    String url = info.getString("http_url");
                    info.getString("player_hash");
                    info.getString("user_msg");
                    info.getInt("retry_counter");
                    // Remembers the URL about to be opened; the DNS abort warning includes it.
                    mHttpUrl = url;
                    Logger.verbose(buildLogTag(), "onSourceNetEvent http will open: url:%s, offset:%d, error:%d", url, offset, error);
                }
                break;
                case 2: {
                    long offset = info.getLong("http_offset");
                    int error = info.getInt("http_error");
                    int code = info.getInt("http_code");
                    String url = info.getString("http_url");
                    long filesize = info.getLong("http_filesize");
                    Logger.infoFormat(buildLogTag(), "onSourceNetEvent http did open: url:%s, offset:%d, error:%d, http_code:%d, http_filesize:%d", url, offset, error, code, filesize);
                }
                break;
                case 3: {
                    long offset = info.getLong("http_offset");
                    int error = info.getInt("http_error");
                    String url = info.getString("http_url");
                    Logger.verbose(buildLogTag(), "onSourceNetEvent http will seek: url:%s, offset:%d, error:%d", url, offset, error);
                }
                break;
                case 4: {
                    long offset = info.getLong("http_offset");
                    int error = info.getInt("http_error");
                    int code = info.getInt("http_code");
                    String url = info.getString("http_url");
                    Logger.verbose(buildLogTag(), "onSourceNetEvent http did seek: url:%s, offset:%d, error:%d, http_code:%d", url, offset, error, code);
                }
                break;
                case 5: {
                    long offset = info.getLong("http_offset");
                    int error = info.getInt("http_error");
                    String url = info.getString("http_url");
                    Logger.verbose(buildLogTag(), "onSourceNetEvent http will close: url:%s, offset:%d, error:%d", url, offset, error);
                }
                break;
                case 6: {
                    long offset = info.getLong("http_offset");
                    int error = info.getInt("http_error");
                    int code = info.getInt("http_code");
                    String url = info.getString("http_url");
                    Logger.verbose(buildLogTag(), "onSourceNetEvent http did close: url:%s, offset:%d, error:%d, http_code:%d", url, offset, error, code);
                }
                break;
                case 78337: {
                    int error = info.getInt("host_error");
                    int familyKey = info.getInt("host_family");
                    String itemHost = info.getString("host_hostname");
                    String ipv = info.getString("host_ip");
                    int port = info.getInt("host_port");

                    Logger.verbose(buildLogTag(), "onSourceNetEvent tcp will host address name: hostname:%s, family:%d, error:%d, ip:%s, port:%d",
                            itemHost,
                            familyKey, error,
                            ipv,
                            port);
                }
                break;
                case 78338: {
                    int error = info.getInt("host_error");
                    int familyKey = info.getInt("host_family");
                    String itemHost = info.getString("host_hostname");
                    String ipv = info.getString("host_ip");
                    int port = info.getInt("host_port");
                    int dnsType = info.getInt("host_dns_type");
                    int dnsTimeMs = info.getInt("host_dns_time");
                    long dnsTime = dnsTimeMs;
                    // Keeps only the slowest lookup and its type: 40 ms followed by 15 ms leaves
                    // 40 ms with the first lookup's type.
                    if(dnsTime > mDnsTime) {
                        mDnsTime = dnsTime;
                        mDnsType = dnsType;
                    }
                    Logger.info(buildLogTag(), "loading video data(dns) " + dnsTimeMs + " ms");
                    Logger.infoFormat(buildLogTag(),
                            "onSourceNetEvent tcp did host address name: hostname:%s, family:%d, error:%d, ip:%s, port:%d, dns_type:%d, dns_time:%d ms",
                            itemHost,
                            familyKey, error,
                            ipv,
                            port, dnsType, dnsTimeMs);
                }
                break;
                // Here time_consume carries the pause flag: 1 means paused, any other value
                // playing.
                case 22: {
                    long isPaused = info.getLong("time_consume");
                    Logger.infoFormat(buildLogTag(), "playerdev paused status is_paused:%d ", isPaused);
                    if(mMgtvMediaPlayer != null) {
                        MgtvPlayerListener.OnAVPlayListener aListener = mMgtvMediaPlayer.getOnAVPlayListener();
                        if(aListener != null) {
                            aListener.onAVPauseOrPlay(isPaused == 1L);
                        }
                    }
                }
                break;
                case 20: {
                    long CurrentTime = info.getLong("time_consume");
                    mFirstBufferTime = CurrentTime;
                    Logger.infoFormat(buildLogTag(), "onSourceNetEvent loading video data(fist buffer):%d ms", TimeUtil.toMillis(CurrentTime));
                }
                break;
                case 19: {
                    long CurrentTime = info.getLong("time_consume");
                    mFindStreamTime = CurrentTime;
                    Logger.infoFormat(buildLogTag(), "onSourceNetEvent loading video data(find stream info):%d ms", TimeUtil.toMillis(CurrentTime));
                }
                break;
                case 17: {
                    long CurrentTime = info.getLong("time_consume");
                    mTcpConnectTime = CurrentTime;
                    Logger.infoFormat(buildLogTag(), "onSourceNetEvent loading video data(tcp connect):%d ms", TimeUtil.toMillis(CurrentTime));
                }
                break;
                case 18: {
                    long CurrentTime = info.getLong("time_consume");
                    mHttpResponseTime = CurrentTime;
                    Logger.infoFormat(buildLogTag(), "onSourceNetEvent loading video data(http response):%d ms", TimeUtil.toMillis(CurrentTime));
                }
                break;
                default:
                    Logger.verbose(buildLogTag(), "onSourceNetEvent %5x", what);
                    break;
            }
            if(mSourceNetListener != null) {
                mSourceNetListener.onSourceNetEvent(what, info);
            }
        }
    };

    public ImgoPlayer(int playerType, Context context) {
        // Delegates with no bundle, so no log tag is read.
        this(playerType, context, null);
    }

    public ImgoPlayer(int playerType, Context context, Bundle bundle) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        // Type and bundle are stored before initPlayer because initPlayer reads both.
        mContext = context;
        mPlayerType = playerType;
        mBundle = bundle;
        initPlayer(context, false);
    }

    @TargetApi(14)
    public ImgoPlayer(int playerType, Context context, boolean isHwPlayend, int playerMode, Bundle bundle) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        mContext = context;
        mPlayerType = playerType;
        mBundle = bundle;
        mPlayerMode = playerMode;
        initPlayer(context, isHwPlayend);
    }

    public static boolean isImgoPlayerLib(IMediaPlayer player) {
        // True only for the library player itself, not a wrapper; pass getActivePlayer to see
        // through wrappers.
        return player != null && player instanceof ImgoMediaPlayerLib;
    }

    /**
     * Tells the failures apart: -1 when the native library can't be linked, -2 for any other
     * exception, -3 for any other throwable.
     */
    public static int getTinkerNumber() {
        try {
            return ImgoMediaPlayerLib.getTinkerNumber();
        } catch (UnsatisfiedLinkError e) {
            return -1;
        } catch (Exception e) {
            return -2;
        } catch (Throwable e) {
            return -3;
        }
    }

    /**
     * Names used only in log lines; unknown types give "NONE".
     */
    public String getP2pModeName(int type) {
        switch (type) {
            case 0:
                return "NORMAL";
            case 1:
                return "PROXY";
            case 2:
                return "P2PDIRECT";
        }
        return "NONE";
    }

    /**
     * Converts the mode used here into the value reported through ReportParams: proxy 1 reports 2,
     * direct 2 reports 1, and 0 or any unknown value reports 0.
     */
    public final int mapP2pType(int type) {
        int p2ps = 0;
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 0:
                return 0;
        }
        return p2ps;
    }

    public long getDnsTimeMs() {
        return mDnsTime;
    }

    public int getDnsType() {
        return mDnsType;
    }

    /**
     * Takes effect only at the next setDataSourcePath, which reads both fields when the HLS data
     * source is on.
     */
    public void setFreeHttpDnsMode(boolean isFreeHttpDns, DnsConfig.DnsMode mode) {
        mFreeHttpDns = isFreeHttpDns;
        mDnsMode = mode;
    }

    /**
     * 设置loop step
     *
     * @param step
     */
    public void setPlaybackStep(int step) {
        // Only the library player supports a step; on other players the call is ignored.
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mp).setPlaybackStep(step);
        }
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public IMGTVMediaDataSource getP2pDataSource() {
        return mP2pDataSource;
    }

    /**
     * Reloads url with software decoding (type 1) on the current player.
     */
    public boolean retryWithPlayerType(String url, int what, int extra) {
        return resetVideoPathToPlayerType(url, what, extra, 1);
    }

    public boolean isDnsCacheEnabled() {
        return mDnsCacheEnable > 0;
    }

    /**
     * Reloads url on the current player with another decoder type. The player is paused and
     * detached first, reset clears native state, and speed and the frame-clock target are applied
     * again because the reset dropped them. Failures return the caller listener's result for the
     * original error; all other paths return true.
     */
    public boolean resetVideoPathToPlayerType(String url, int what, int extra, int playerType) {
        int oldPlayerType = mPlayerType;
        if(mPlayer != null) {
            mPlayer.pause();
            mPlayer.setDisplay(null);
            // Only live-VOD keeps its position; the prepared callback seeks there after the
            // reload.
            if(mIsLiveVod) {
                mSeekPosition = (int) mPlayer.getCurrentPosition();
            }
            try {
                resetState();
            } catch (OutOfMemoryError e) {
                if(mErrorListener != null) {
                    return mErrorListener.onError(7000006, 10);
                }
            }
            // 必须把当前的mPlaybackSpeed设置到播放器中
            mPlayer.setPlaybackSpeed(mPlaybackSpeed);
            if(mMgtvMediaPlayer != null) {
                setVideoFrameClockNotify(mMgtvMediaPlayer.getVideoFrameClockNotifyMs());
            }
            try {
                Logger.error(buildLogTag(), "------playerdev----reprepare resetVideoPath2TargetPlayerType " + oldPlayerType + "->" + playerType + " url:" + url);

                mPlayerType = playerType;

                // With a TextureRenderView the reload is left to the caller: info 200001 carries
                // the new type and nothing is prepared here.
                if(mRenderHolder != null && mRenderHolder.getRenderView() != null && getRenderType(mRenderHolder.getRenderView()) == 2) {
                    if(mInfoListener != null) {
                        mInfoListener.onInfo(200001, mPlayerType);
                    }
                    return true;
                }
                // Clearing the stamp makes setDataSourcePath start timing this load afresh.
                mLoadStartTime = 0L;

                setDataSourcePath(url);
                if(mSurfaceHolder != null) {
                    mPlayer.setDisplay(mSurfaceHolder);
                } else {
                    if(mRenderHolder != null) {
                        mRenderHolder.bindToMediaPlayer(this);
                    }
                }

                mPlayer.prepareAsync();
                Logger.info(buildLogTag(), " resetVideoPath2TargetPlayerType " + oldPlayerType + "-> " + playerType + " success");
                // Only a change from hardware (2) to software (1) is announced, as info 5/503.
                if(oldPlayerType != playerType) {
                    if(oldPlayerType == 2) {
                        if(playerType == 1) {
                            // 切换解码器重新提示
                            if(mInfoListener != null) {
                                mInfoListener.onInfo(5, 503);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure anywhere in the reload reports the original error codes to the caller.
                e.printStackTrace();
                Logger.info(buildLogTag(), " resetVideoPath2FFmpeg " + "HW" + " -> " + "SW" + " failed");
                if(mErrorListener != null) {
                    return mErrorListener.onError(what, extra);
                }
            }
        } else {
            // With no player there is nothing to reload, so the original error is reported.
            Logger.info(buildLogTag(), " resetVideoPath2TargetPlayerType " + oldPlayerType + "-> " + playerType + " failed");
            if(mErrorListener != null) {
                return mErrorListener.onError(what, extra);
            }
        }
        return true;
    }

    public boolean isLoadingEnabled() {
        return mLoadingEnabled;
    }

    // 获取当前循环链接
    public String getCurrentLoopUrl() {
        return mLoopSourceUrl;
    }

    public boolean isNormalPlayer() {
        // Type 0 counts as normal; initPlayer skips the native log setup for it.
        return mPlayerType == 0;
    }

    public void nativeCrashTest(int times) {
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mp).nativeCrashTest(times);
        }
    }

    /**
     * 暂停加载播放数据
     */
    public void pauseLoadData() {
        // The flag makes repeated pause calls no-ops. It only changes when the native call was
        // made, so on a non-library player it stays true.
        if(!mLoadingEnabled) {
            return;
        }
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            Logger.info(buildLogTag(), "call native pauseLoadData");
            ((ImgoMediaPlayerLib) mp).pauseLoadData(true);
            mLoadingEnabled = false;
        }
        return;
    }

    public void stopRecordVideo() throws IOException, IllegalArgumentException, IllegalStateException {
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mp).stopRecordVideo();
        }
    }

    public final void initLogTag() {
        if(mBundle != null) {
            // Without a bundle the default empty tag stays; a bundle without the key gives null,
            // which buildLogTag prints as "null".
            mLogTag = mBundle.getString("BUNDLE_KEY_LOG_TAG_KEY");
        }
    }

    public final String buildLogTag() {
        // With tag "main" this gives "[main][ImgoPlayer]".
        return "[" + mLogTag + "][" + ImgoPlayer.class.getSimpleName() + "]";
    }

    /**
     * 重启加载播放数据
     */
    public void resumeLoadData() {
        // Mirror of pauseLoadData: returns at once while loading is enabled, and sets the flag
        // only after the native call.
        if(mLoadingEnabled) {
            return;
        }
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            Logger.info(buildLogTag(), "call native resumeLoadData");
            ((ImgoMediaPlayerLib) mp).pauseLoadData(false);
            mLoadingEnabled = true;
        }
        return;
    }

    /**
     * Clears per-load measurements, retry state and decoder details, and resets the underlying
     * player in the middle, so mPlayer must not be null. Retries stay off until the next prepared
     * callback. Callers catch OutOfMemoryError around it.
     */
    public final void resetState() {
        mLoadStartTime = 0L;
        mLastBufferTime = 0L;
        mLastStallTime = 0L;
        mDownloadSpeed = 0;

        // retry reset.
        mStreamUrl = null;
        mIoType = 0;
        mMaxRetryCount = 0L;
        mBuffering = false;
        mRetryEnabled = false;
        mLoadingEnabled = true;
        mErrorCode = 0;
        mPlayer.reset();
        mVideoDecoderName = null;
        mAudioDecoderName = null;
        mDnsTime = -1L;

        mDnsType = -1;
        mDrmMethodName = null;
        mHlsSegSizeInfo = null;
        mLoopSwitching = false;
    }

    public boolean isVideoRecording() {
        IMediaPlayer mp = getActivePlayer();
        boolean isRecording = false;
        if(mp instanceof ImgoMediaPlayerLib) {
            isRecording = ((ImgoMediaPlayerLib) mp).isVideoRecording();
        }
        return isRecording;
    }

    /**
     * Clears per-content state (live-VOD detection, start positions, loop URL), then source and
     * peer-to-peer state through resetInternal. It does not touch the native player.
     */
    public final void resetAll() {
        mIsLiveVod = false;
        mSegCounter = 0;
        mPaused = false;
        mPrepareStartPos = 0;
        mSeekStart = 0L;
        mVideoStartTime = -1;
        mSegInfoError = false;

        this.mLoopSourceUrl = null;
        resetInternal();
    }

    public String getDrmMethod() {
        return mDrmMethodName;
    }

    /**
     * Clears stream type, source paths and tasks, enables loading again and allows the async DNS
     * warning once more.
     */
    public final void resetInternal() {
        this.mStreamType = -1;
        mP2pTask = null;
        this.mSourcePath = null;
        this.mCurrentPath = null;
        this.mP2pTaskOld = null;
        mLoadingEnabled = true;
        resetP2pState();
        onReset();
        mDnsAsyncWarned = false;
    }

    /**
     * 设置视频的帧回调数据
     *
     * @param notify_ms 当前需要获取哪个pts的视频播放回调
     */
    public void setVideoFrameClockNotify(int notify_ms) {
        // Non-positive targets are ignored, so the -1 left by a consumed clock never reaches the
        // library.
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib && notify_ms > 0) {
            ((ImgoMediaPlayerLib) mp).setVideoFrameTimeMsClockNotify(notify_ms);
        }
    }

    /**
     * Drops the switch-mode state and the task waiting to be adopted; mP2pTask itself is left
     * alone.
     */
    public final void resetP2pState() {
        this.mP2pState = 0;
        this.mP2pTaskOld = null;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isKeyFrameBackupEnabled() {
        return mKeyFrameBackupMode > 0;
    }

    public IP2pTask getP2pTask() {
        return mP2pTask;
    }

    /**
     * On API 14 and later getBitmap does the work, clamping the size and able to read a
     * TextureRenderView. Older systems can only read software-decoded frames from the library.
     */
    public Bitmap getSnapshot(int width, int height) {
        if(BuildHelper.isApi14_IceCreamSandwichOrLater()) {
            return getBitmap(width, height);
        } else {
            if(mPlayerType != 1 || !isLibPlayer()) {
                Logger.error(buildLogTag(), "playerdev Don't support current player:" + mPlayerType);
                return null;
            }
            // One ARGB int per pixel, e.g. 320 by 180 needs 57600 ints.
            int[] data = new int[width * height];
            int result = ((ImgoMediaPlayerLib) getActivePlayer()).getPicture32(width, height, data);
            if(result <= 0) {
                Logger.error(buildLogTag(), "playerdev getPicture32 failed ");
                return null;
            }
            return Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
        }
    }

    public boolean isForceHwDecoder() {
        return mForceHwDecoder;
    }

    /**
     * 0 when the active player is not the library.
     */
    public long getAvCachedBytes() {
        long avCachedBytes = 0;
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            avCachedBytes = ((ImgoMediaPlayerLib) mp).getAVCachedBytes();
        }
        return avCachedBytes;
    }

    public void stopPlayer() throws IllegalStateException {
        // 停止时，将开始时间置0
        mLoadStartTime = 0L;
        mPlayer.stop();
    }

    /**
     * Full reset before a new source: drops the pending seek, clears content state, then resets
     * the player. OutOfMemoryError reports 7000006/11 and any other throwable 7000006/12; false
     * comes back only when a listener received that error.
     */
    public boolean resetPlayerState() {
        // seek位置重置
        mSeekPosition = 0;
        resetAll();
        try {
            resetState();
        } catch (OutOfMemoryError e) {
            if(mErrorListener != null) {
                mErrorListener.onError(7000006, 11);
                return false;
            }
        } catch (Throwable e) {
            if(mErrorListener != null) {
                mErrorListener.onError(7000006, 12);
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the mode and reports its mapped value at once, so mode 2 reports 1.
     */
    public void applyP2pMode(int p2pMode) {
        this.mP2pMode = p2pMode;
        if(mReportParams != null) {
            mReportParams.setP2ps(mapP2pType(p2pMode));
        }
    }

    public long getAvCachedTimeMs() {
        long avCachedTimeMs = 0;
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            avCachedTimeMs = ((ImgoMediaPlayerLib) mp).getAVCachedTimeMs();
        }
        return avCachedTimeMs;
    }

    public void setLogExtraInfo(String extraInfo) {
        LogConfig logConfig = mLogConfig;
        if(logConfig != null) {
            logConfig.setExtraInfo(extraInfo);
        }
    }

    /**
     * Passes URL and stream type to the library whenever the custom protocol or the HLS data
     * source is on; the stream type goes into both categories 1 and 4.
     */
    public final void setSourceOptions(String url, int streamType) {
        if(mLibPlayer != null && (!mCustomProtocolDisabled || mHlsDataSourceEnabled)) {
            mLibPlayer.setOption(1, "imgoplayer-url", url);
            long sourceType = streamType;
            mLibPlayer.setOption(1, "video-source-type", sourceType);
            mLibPlayer.setOption(4, "video-source-type", sourceType);
        }
    }

    public boolean isSegInfoError() {
        return mSegInfoError;
    }

    public void switchVideoSource(String url, int streamType, int retryCounter, int proxySegmentRef) throws IOException, IllegalArgumentException, IllegalStateException {
        // Clears switch state first so a task kept from an earlier switch is not adopted by this
        // one's callbacks.
        resetP2pState();
        mPlayer.switchVideoSource(url, streamType, retryCounter, proxySegmentRef);
    }

    // p2ptask 循环网络m3u8时使用
    public synchronized int loopSwitchSource(int p2pmode, String url, IP2pTask p2ptask, String proxyUrl, int key, int backwards) throws IllegalStateException, OutOfMemoryError {
        // Stamps the load start so event 9 of the loop callback can produce a render time.
        mLoadStartTime = System.currentTimeMillis();
        resetP2pState();
        onReset();
        applyP2pMode(p2pmode);

        mLoopSwitching = true;
        mIsLiveVod = false;
        this.mCurrentPath = url;
        this.mSourcePath = url;
        mP2pTask = p2ptask;
        // Set before the native call so that its callbacks get through the key filter.
        mLoopSourceKey = key;

        if(p2pmode == 2) {
            IMediaPlayer mp = getActivePlayer();
            if(mp instanceof ImgoMediaPlayerLib) {
                if(mP2pTask != null && UrlUtil.isM3u8(mCurrentPath) && P2pMgr.isTaskExist(mP2pTask)) {
                    // The microsecond strings are converted to numbers for the data source
                    // configuration.
                    MGTVP2pDirectMediaDataSource.Config mgtvConfig = new MGTVP2pDirectMediaDataSource.Config().
                            setConnectTimeOutUs(NumberUtil.toLong(mConnectTimeout)).setReciveDataTimeOutUs(NumberUtil.toLong(mDataTimeout));
                    if(mLibPlayer != null) {
                        mLibPlayer.setOption(4, "video-source-type", mStreamType);
                    }
                    MGTVP2pDirectMediaDataSource p2pDataSource = new MGTVP2pDirectMediaDataSource(this, mCurrentPath, mStreamType, mP2pTask.getImgoTask(), mgtvConfig);
                    mP2pDataSource = p2pDataSource;
                    p2pDataSource.setLogTag("loop");
                    // CDN IP updates from the data source are passed to the owner through
                    // setLastIP when an owner is set.
                    mP2pDataSource.setInfoListener(new IMGTVMediaDataSource.IInfoListener() {
                        @Override
                        public void onSourceInfoUpdate(Object o) {
                            if(o instanceof ImgoTaskInfo) {
                                if(mMgtvMediaPlayer != null) {
                                    String cdnip = ((ImgoTaskInfo) o).cdnIp;
                                    Logger.debug(buildLogTag(), "setDataSource onSourceInfoUpdate cdnip:" + cdnip);
                                    mMgtvMediaPlayer.setLastIP(cdnip);
                                }
                            }
                        }
                    });
                    Logger.info(buildLogTag(), "switchLoopSource MGTVP2pDirectMediaDataSource");
                    return ((ImgoMediaPlayerLib) mp).loopSwitchVideoSource(mP2pDataSource, url, key, backwards, 0);
                } else {
                    // Task missing or not m3u8: reported as 3, then the switch falls through to
                    // the plain URL below.
                    if(mReportParams != null) {
                        mReportParams.setP2ps(3);
                    }
                }
            }
        } else {
            if(p2pmode == 1 && !StringUtil.isEmpty(proxyUrl)) {
                mP2pMode = 1;
                // In proxy mode the proxy URL becomes the player path, so later reloads use it.
                this.mSourcePath = proxyUrl;
                return mPlayer.loopSwitchVideoSource(proxyUrl, key, backwards, 0);
            }
        }
        // Every path that does not return above ends here in normal mode with the original url.
        mP2pMode = 0;
        return mPlayer.loopSwitchVideoSource(url, key, backwards, 0);
    }

    public void setHasVideoStart(boolean hasVideoStart) {
        mHasVideoStart = hasVideoStart;
    }

    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    // 视频宽高有效时，软解或TextureView渲染才可截图
    public boolean canSnapshot() {
        // Mirrors getBitmap: needs a known video size and either type 1 on the library player or
        // a TextureRenderView.
        if(mVideoWidth <= 0 || mVideoHeight <= 0) {
            return false;
        }
        if(mPlayerType == 1 && isLibPlayer()) {
            return true;
        }
        return mRenderHolder != null && mRenderHolder.getRenderView() instanceof TextureRenderView;
    }

    /**
     * 2 for a TextureRenderView, 1 for a SurfaceRenderView, 0 for null or any other view.
     */
    public int getRenderType(IMgtvRenderView view) {
        if(view != null) {
            if(view instanceof TextureRenderView) {
                return 2;
            }
            if(view instanceof SurfaceRenderView) {
                return 1;
            }
        }
        return 0;
    }

    public int getP2pMode() {
        return this.mP2pMode;
    }

    /**
     * Handles decoder errors for type 3: stops and releases the player, then, only if a surface or
     * render holder can be attached, reloads url with software decoding on the library player,
     * creating one when none exists, and announces 5/503. Without a holder the player stays
     * released and true is returned.
     */
    public final boolean onDecoderErrorRetry(String url, int what, int extra) {
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            if(mSurfaceHolder != null || mRenderHolder != null) {
                try {
                    Logger.error(buildLogTag(), "------playerdev----reprepare Imgomediaplayer change decoder to ffmpeg   url:" + url);
                    mPlayerType = 1;
                    mLoadStartTime = 0L;
                    if(mLibPlayer == null) {
                        mLibPlayer = new ImgoMediaPlayerLib(mContext, mBundle);
                        mPlayer = mLibPlayer;
                    }
                    setDataSourcePath(url);
                    if(mSurfaceHolder != null) {
                        mPlayer.setDisplay(mSurfaceHolder);
                    } else if(mRenderHolder != null) {
                        mRenderHolder.bindToMediaPlayer(this);
                    }
                    mPlayer.prepareAsync();
                    if(mInfoListener != null) {
                        mInfoListener.onInfo(5, 503);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(mErrorListener != null) {
                        return mErrorListener.onError(what, extra);
                    }
                }
            }
        } else {
            if(mErrorListener != null) {
                return mErrorListener.onError(what, extra);
            }
        }
        return true;
    }

    public String getSourcePath() {
        return mSourcePath;
    }

    public int getCurrentPosition() {
        return (int) mPlayer.getCurrentPosition();
    }

    public String getPath() {
        return mCurrentPath;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        resetAll();
    }

    public ImgoPlayer setReportManager(PlayerReportManager reportManager) {
        mReportManager = reportManager;
        return this;
    }

    /**
     * Makes a snapshot no larger than the video. -1 for a dimension means the video size and
     * larger requests are clamped, so 1920 by -1 on a 1280x720 video gives 1280x720. A
     * TextureRenderView is read directly; otherwise only a software-decoding library player can
     * give pixels.
     */
    @TargetApi(14)
    public Bitmap getBitmap(int scale_width, int scale_height) {
        int compare_width = scale_width;
        int compare_height = scale_height;
        if(scale_width == -1) {
            compare_width = this.mVideoWidth;
        }
        if(scale_height == -1) {
            compare_height = this.mVideoHeight;
        }
        // Negative sizes other than -1 are rejected.
        if(compare_width < 0 || compare_height < 0) {
            Logger.error(buildLogTag(), "playerdev setting video scale w/h is invalid,w:" + compare_width + ",h:" + compare_height);
            return null;
        }
        // Needs a size from the size-changed callback; 0 in either dimension means none has
        // arrived.
        if(mVideoWidth == 0 || mVideoHeight == 0) {
            Logger.error(buildLogTag(), "playerdev current video w/h is 0");
            return null;
        }
        if(mVideoWidth < compare_width) {
            compare_width = mVideoWidth;
        }
        if(mVideoHeight < compare_height) {
            compare_height = mVideoHeight;
        }

        if(mRenderHolder != null) {
            IMgtvRenderView mTextureView = mRenderHolder.getRenderView();
            if(mTextureView instanceof TextureRenderView) {
                try {
                    return ((TextureRenderView) mTextureView).getBitmap(compare_width, compare_height);
                } catch (Exception e) {
                    Logger.error(buildLogTag(), "skip getSnapshot14 " + "TextureRenderView getBitmap cause:" + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }
        }
        if(mPlayerType != 1 || !isLibPlayer()) {
            Logger.error(buildLogTag(), "playerdev Don't support current player:" + mPlayerType);
            return null;
        }

        int[] data = new int[compare_width * compare_height];
        int result = ((ImgoMediaPlayerLib) getActivePlayer()).getPicture32(compare_width, compare_height, data);
        if(result <= 0) {
            Logger.error(buildLogTag(), "playerdev getPicture32 failed ");
            return null;
        }
        return Bitmap.createBitmap(data, compare_width, compare_height, Bitmap.Config.ARGB_8888);
    }

    public boolean isM3u8Source() {
        // Tests the path given to the player, which is the proxy URL in proxy mode.
        return UrlUtil.isM3u8(mSourcePath);
    }

    /**
     * Clears state first, then releases the player; the released player stays referenced.
     */
    public void releaseAll() {
        resetAll();
        mPlayer.release();
    }

    public float getAvDiff() {
        float avDiff = 0;
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            avDiff = ((ImgoMediaPlayerLib) mp).getAVDiff();
        }

        return avDiff;
    }

    public void pausePlayer() throws IllegalStateException {
        mPlayer.pause();
    }

    public void setPlaybackSpeed(float speed) {
        // Remembered so a decoder reload can apply the same speed again.
        mPlaybackSpeed = speed;
        mPlayer.setPlaybackSpeed(speed);
    }

    public void startPlayer() throws IllegalStateException {
        mPlayer.start();
    }

    public boolean isLoopSwitching() {
        return mLoopSwitching;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Volume is the only plain call here that tolerates a null player.
        if(mPlayer != null)
            mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void startRecordVideo(String recordFullPathName) throws IOException, IllegalArgumentException, IllegalStateException {
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mp).startRecordVideo(recordFullPathName);
        }
    }

    public String getHlsSegSizeInfo() {
        return mHlsSegSizeInfo;
    }

    public void seekTo(int msec) throws IllegalStateException {
        mPlayer.seekTo(msec);
    }

    public float getVideoOutputFps() {
        float outputFps = -1f;
        IMediaPlayer mp = getActivePlayer();

        if(mp instanceof ImgoMediaPlayerLib) {
            outputFps = ((ImgoMediaPlayerLib) mp).getVideoOutputFramesPerSecond();
        }

        return outputFps;
    }

    /**
     * Stores integer settings keyed by fixed type codes. None of them reach the library until the
     * next setDataSourcePath; unknown types are only logged.
     */
    public void setConfig(int type, int value) {
        switch (type) {
            case 201507061:
                // Milliseconds to microseconds, so 3000 stores "3000000"; the data timeout below
                // uses the same conversion.
                mConnectTimeout = "" + value * 1000;
                Logger.debug(buildLogTag(), "setConfig connecttimeout(ms):" + value);
                break;
            case 201507062:
                mDataTimeout = "" + value * 1000;
                Logger.debug(buildLogTag(), "setConfig dataTimeout(ms):" + value);
                break;
            case 201507063:
                mReconnectCount = value;
                Logger.debug(buildLogTag(), "setConfig reconnect count:" + mReconnectCount);
                break;
            case 201507065:
                mVideoRenderType = value;
                Logger.debug(buildLogTag(), "setConfig video render type:" + mVideoRenderType);
                break;
            case 201507066:
                mAudioRenderType = value;
                Logger.debug(buildLogTag(), "setConfig audio render type:" + mAudioRenderType);
                break;
            case 201507067:
                if(value == 1) {
                    mAudioOnly = true;
                    Logger.debug(buildLogTag(), "setConfig player audio type,eg:mp3");
                    break;
                }
                mAudioOnly = false;
                break;
            case 2016010201:
                mMaxBufferTime = value;
                Logger.debug(buildLogTag(), "setConfig player max buffer time(ms):" + value);
                break;
            case 2016010202:
                // Megabytes to bytes, sent as max-buffer-size when positive.
                mMaxBufferSize = value * 1024 * 1024;
                Logger.debug(buildLogTag(), "setConfig player max buffer size(MB):" + value);
                break;
            case 2016010203:
                if(value == 1) {
                    mReconfigSurface = true;
                    Logger.debug(buildLogTag(), "setConfig player reconfig surface from key frame for mediacodec");
                    break;
                }
                mReconfigSurface = false;
                break;
            case 2016010204:
                mMaxBufferingTimeout = value;
                Logger.debug(buildLogTag(), "setConfig player max buffering timeout time(ms):" + value);
                break;
            case 2016021701:
                mSkipLoopFilter = value;
                Logger.info(buildLogTag(), "setConfig skip loop filter type:" + mSkipLoopFilter);
                break;
            case 2016021702:
                mSkipFrame = value;
                Logger.debug(buildLogTag(), "setConfig skip frame type:" + mSkipFrame);
                break;
            case 2016021703:
                mFrameDrop = value;
                Logger.debug(buildLogTag(), "setConfig frame drop num:" + mFrameDrop);
                break;
            case 2016021704:
                if(value == 1) {
                    mSeekWithinSegment = true;
                    Logger.debug(buildLogTag(), "setConfig player enable seek within segment for hls");
                    break;
                }
                mSeekWithinSegment = false;
                break;
            case 2016021705:
                if(value == 1) {
                    mCustomProtocolDisabled = true;
                    Logger.debug(buildLogTag(), "setConfig player disable imgo custom protocol");
                    break;
                }
                Logger.debug(buildLogTag(), "setConfig player enable imgo custom protocol");
                mCustomProtocolDisabled = false;
                break;
            case 2016021706:
                if(value == 1) {
                    mTimeAdjustDisabled = true;
                    Logger.debug(buildLogTag(), "setConfig player disable current time adjust");
                    break;
                }
                mTimeAdjustDisabled = false;
                break;
            case 2016032101:
                mSeekStart = value;
                Logger.debug(buildLogTag(), "setConfig player seek position(ms) start:" + value);
                break;
            case 2016041201:
                mSkipTsNum = value;
                Logger.debug(buildLogTag(), "setConfig hls skip ts num:" + mSkipTsNum);
                break;
            case 2016060201:
                if(value == 1) {
                    mBufferingTimeoutBeforeFrame = true;
                    Logger.debug(buildLogTag(), "setConfig player disable buffering timeout before first frame!");
                    break;
                }
                mBufferingTimeoutBeforeFrame = false;
                break;
            case 2016060202:
                if(value == 1) {
                    mBufferingTimeoutAfterFrame = true;
                    Logger.debug(buildLogTag(), "setConfig player disable buffering timeout after first frame!");
                    break;
                }
                mBufferingTimeoutAfterFrame = false;
                break;
            case 2016070401:
                if(value == 1) {
                    mHlsDataSourceEnabled = true;
                    Logger.debug(buildLogTag(), "setConfig player enable imgo hls datasource protocol!");
                    break;
                }
                mHlsDataSourceEnabled = false;
                Logger.debug(buildLogTag(), "setConfig player disable imgo hls datasource protocol!");
                break;
            case 2016081801:
                if(value == 1) {
                    // Kept on only on API 23 and later; on older systems a request for it turns it
                    // off.
                    if(BuildHelper.getSDKVersion() >= Build.VERSION_CODES.M) {
                        mSpeedPlayMode = true;
                        Logger.debug(buildLogTag(), "setConfig player enable imgo HW speed mode!");
                        break;
                    }
                    mSpeedPlayMode = false;
                    Logger.debug(buildLogTag(), "setConfig player enable imgo HW speed mode, but auto disable for not support,cur_version:!" + BuildHelper.getSDKVersion());
                    break;
                }
                mSpeedPlayMode = false;
                Logger.debug(buildLogTag(), "setConfig player disable imgo HW speed mode!");
                break;
            case 2017031301:
                if(value == 1) {
                    mKeepAlive = true;
                    Logger.debug(buildLogTag(), "setConfig player enable http keep alive mode");
                    break;
                }
                mKeepAlive = false;
                Logger.debug(buildLogTag(), "setConfig player disable http keep alive mode");
                break;
            case 2017031302:
                if(value == 1) {
                    mAccurateSeek = true;
                    Logger.debug(buildLogTag(), "setConfig player enable imgo accurate seek mode!");
                    break;
                }
                mAccurateSeek = false;
                Logger.debug(buildLogTag(), "setConfig player disable imgo accurate seek mode!");
                break;
            case 2017051801:
                mMaxKeyFrameInterval = value;
                Logger.debug(buildLogTag(), "setConfig accuate seek key frame interval num:" + mMaxKeyFrameInterval);
                break;
            case 2017061201:
                // Values outside 0 to 2 leave the previous family type and are still logged.
                if(value >= 0 && value <= 2) {
                    mAddrInfoType = value;
                }
                Logger.info(buildLogTag(), "setConfig player setting getaddrinfo dns family type:" + mAddrInfoType);
                break;
            case 2017061202:
                mAddrInfoTimeout = "" + value * 1000;
                Logger.debug(buildLogTag(), "setConfig AddrinfoTimeout(ms):" + value);
                break;
            case 2017080701:
                if(value == 1) {
                    mSeekForceKeyFrame = true;
                    Logger.debug(buildLogTag(), "setConfig player enable imgo seek force from key frame mode!");
                    break;
                }
                mSeekForceKeyFrame = false;
                Logger.debug(buildLogTag(), "setConfig player disable imgo seek force from key frame mode!");
                break;
            case 2017112301:
                mPreparedStartMode = value;
                Logger.info(buildLogTag(), "setConfig player prepared data to start mode:" + mPreparedStartMode);
                break;
            case 2017122201:
                // Kilobytes to bytes for both async capacities, e.g. 256 becomes 262144.
                mBackwardBufferSize = value * 1024;
                Logger.debug(buildLogTag(), "setConfig imgoasync data memory seek backward without seeking,BWSize:" + mBackwardBufferSize);
                break;
            case 2017122202:
                mForwardBufferSize = value * 1024;
                Logger.debug(buildLogTag(), "setConfig imgoasync data memory seek forwards without seeking,BWSize:" + mForwardBufferSize);
                break;
            case 2018022701:
                mDnsCacheEnable = value;
                Logger.debug(buildLogTag(), "setConfig player network dns cache enable:" + mDnsCacheEnable);
                break;
            case 2018022702:
                mDnsCacheTimeout = "" + value * 1000;
                Logger.debug(buildLogTag(), "setConfig network dns cache timeout(ms):" + value);
                break;
            case 2018022703:
                mDnsCacheClear = value;
                Logger.debug(buildLogTag(), "setConfig player network dns cache clear enable:" + mDnsCacheClear);
                break;
            case 2018042401:
                if(value == 1) {
                    mAutoRotate = true;
                    Logger.debug(buildLogTag(), "setConfig player enable auto rotate!");
                    break;
                }
                mAutoRotate = false;
                Logger.debug(buildLogTag(), "setConfig player disable auto rotate!");
                break;
            case 2018051001:
                if(value == 1) {
                    mForceHwDecoder = true;
                    Logger.debug(buildLogTag(), "setConfig player enable force hw decoder mode!");
                    break;
                }
                mForceHwDecoder = false;
                Logger.debug(buildLogTag(), "setConfig player disable force hw decoder mode!");
                break;
            case 2018071401:
                if(value == 1) {
                    mMuxing = true;
                    Logger.debug(buildLogTag(), "setConfig player enable muxing video function!");
                    break;
                }
                mMuxing = false;
                Logger.debug(buildLogTag(), "setConfig player disable muxing video function!");
                break;
            case 2018091301:
                // Only 1 and 2 are kept as modes; any other value turns backup off with 0.
                if(value != 1 && value != 2) {
                    mKeyFrameBackupMode = 0;
                    Logger.debug(buildLogTag(), "setConfig player disable mediacodec key frame backup function!");
                    break;
                }
                mKeyFrameBackupMode = value;
                Logger.debug(buildLogTag(), "setConfig player enable mediacodec key frame backup function mode: " + value);
                break;
            case 2018091302:
                mLiveStartIndex = value;
                Logger.debug(buildLogTag(), "setConfig player live start index : " + value);
                break;
            case 2018100801:
                // 1 selects live, 2 loop and anything else normal mode.
                if(value == 1) {
                    mPlayerMode = 1;
                    Logger.debug(buildLogTag(), "setConfig player enable live mode ");
                    break;
                }
                if(value == 2) {
                    mPlayerMode = 2;
                    Logger.debug(buildLogTag(), "setConfig player enable loop mode ");
                    break;
                }
                mPlayerMode = 0;
                Logger.debug(buildLogTag(), "setConfig player enable normal mode ");
                break;
            case 2018110701:
                mDnsAsync = value;
                Logger.debug(buildLogTag(), "setConfig player network dns native async enable:" + mDnsAsync);
                break;
            case 2018112701:
                mLoopMode = value;
                Logger.debug(buildLogTag(), "setConfig loopplayer loop mode: " + value);
                break;
            case 2018112702:
                mPrepareStartPos = value;
                Logger.debug(buildLogTag(), "setConfig player prepare start positon(ms): " + value);
                break;
            case 2019050601:
                if(value == 1) {
                    mSkipTsErrorCompleted = true;
                    Logger.debug(buildLogTag(), "setConfig player enable hls skip ts num >= 5 error completed!");
                    break;
                }
                mSkipTsErrorCompleted = false;
                Logger.debug(buildLogTag(), "setConfig player disable hls skip ts num >= 5 error completed!");
                break;
            case 2019052701:
                // Only 1 and 2 are kept as check types; anything else stores 0.
                if(value != 1 && value != 2) {
                    mLocalMd5CheckType = 0;
                    Logger.debug(buildLogTag(), "setConfig player disable local hls file play md5 check");
                    break;
                }
                mLocalMd5CheckType = value;
                Logger.debug(buildLogTag(), "setConfig player enable local hls file play md5 check, type:" + value);
                break;
            case 2019053101:
                if(value == 1) {
                    mMediaCodecAsyncCreate = true;
                    Logger.info(buildLogTag(), "setConfig player enable mgtvmediacodec(support async create codec)!");
                    break;
                }
                mMediaCodecAsyncCreate = false;
                Logger.info(buildLogTag(), "setConfig player disable mgtvmediacodec(support async create codec)!");
                break;
            case 2019081201:
                mVideoStartTime = value;
                Logger.debug(buildLogTag(), "setConfig player prepare video start time(ms): " + value);
                break;
            case 2019090401:
                if(value == 1) {
                    mHdjMode = true;
                    Logger.debug(buildLogTag(), "setConfig player enable HDJ mode!");
                    break;
                }
                mHdjMode = false;
                Logger.debug(buildLogTag(), "setConfig player disable HDJ mode!");
                break;
            case 2019090402:
                if(value == 1) {
                    mHdjUrlIsLast = true;
                    Logger.debug(buildLogTag(), "setConfig player HDJ URL is last!");
                    break;
                }
                mHdjUrlIsLast = false;
                Logger.debug(buildLogTag(), "setConfig player HDJ url is not last!");
                break;
            case 2019121101:
                if(value == 1) {
                    mMediaCodecAsyncFlush = true;
                    Logger.debug(buildLogTag(), "setConfig player enable mgtvmediacodec(support async flush)!");
                    break;
                }
                mMediaCodecAsyncFlush = false;
                Logger.debug(buildLogTag(), "setConfig player disable mgtvmediacodec(support async flush)!");
                break;
            case 2019121102:
                if(value == 1) {
                    mMediaCodecFlushRecreate = true;
                    Logger.debug(buildLogTag(), "setConfig player enable mediacodec(support flush to recreate codec)!");
                    break;
                }
                mMediaCodecFlushRecreate = false;
                Logger.debug(buildLogTag(), "setConfig player disable mediacodec(support flush to recreate codec)!");
                break;
            default:
                Logger.error(buildLogTag(), "setConfig unknown arg_type:" + type + ",arg_value:" + value);
                break;
        }
    }

    public int getDuration() {
        return (int) mPlayer.getDuration();
    }

    public int getBufferingPercent() {
        return mPlayer.getBufferingPercent();
    }

    public void setConfig(int type, String value) {
        // Only type 2018042501 is known; it sets the log thread name.
        if(type != 2018042501) {
            Logger.error(buildLogTag(), "setConfig unknown arg_type:" + type + ",arg_svalue:" + value);
        } else {
            this.mLogThreadName = value;
            Logger.debug(buildLogTag(), "setConfig player log thread name:" + this.mLogThreadName);
        }
    }

    public float getVideoDecodeFps() {
        float decodeFps = -1f;
        IMediaPlayer mp = getActivePlayer();

        if(mp instanceof ImgoMediaPlayerLib) {
            decodeFps = ((ImgoMediaPlayerLib) mp).getVideoDecodeFramesPerSecond();
        }

        return decodeFps;
    }

    // type: 0 普通 1 代理 2 P2P直连
    public void switchSourceWithP2p(int type, String url, IP2pTask p2pTask, String proxyUrl, int streamType, int retryCounter, int proxySegmentRef) throws IOException, IllegalArgumentException, IllegalStateException {
        resetP2pState();
        mP2pState = mapP2pType(type);
        this.mP2pTaskOld = p2pTask;
        IMediaPlayer mp = getActivePlayer();
        if(mp instanceof ImgoMediaPlayerLib && type == 2) {
            if(p2pTask != null && P2pMgr.isTaskExist(p2pTask)) {
                MGTVP2pDirectMediaDataSource.Config mgtvConfig = new MGTVP2pDirectMediaDataSource.Config().
                        setConnectTimeOutUs(NumberUtil.toLong(mConnectTimeout)).setReciveDataTimeOutUs(NumberUtil.toLong(mDataTimeout));
                MGTVP2pDirectMediaDataSource switchDataSource = new MGTVP2pDirectMediaDataSource(this, url, streamType, p2pTask.getImgoTask(), mgtvConfig);
                mSwitchP2pDataSource = switchDataSource;
                switchDataSource.setLogTag("switch");
                ((ImgoMediaPlayerLib) mp).switchVideoSource(mSwitchP2pDataSource, url, streamType, retryCounter, proxySegmentRef);
                return;
            } else {
                // The task is not registered: state 3 marks the fallback, and the plain URL below
                // is used.
                this.mP2pState = 3;
            }
        }
        if(type == 1 && !StringUtil.isEmpty(proxyUrl)) {
            mPlayer.switchVideoSource(proxyUrl, streamType, retryCounter, proxySegmentRef);
        } else {
            mPlayer.switchVideoSource(url, streamType, retryCounter, proxySegmentRef);
        }
    }

    public int getBufferedPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    public void seekToWithMode(int position, boolean isPreciseSeek) throws IllegalStateException {
        // The precise flag becomes seek mode 1, otherwise 0, for the library player only.
        IMediaPlayer mp = getActivePlayer();
        // 若非ImgoPlayer，参数调用自动忽略，调用系统默认的seekTo
        if(mp instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mp).seekTo(position, isPreciseSeek ? 1 : 0);
        } else {
            mp.seekTo(position);
        }
    }

    public long getBitRate() {
        IMediaPlayer mp = getActivePlayer();
        long bitrate = 0;
        if(mp instanceof ImgoMediaPlayerLib) {
            bitrate = ((ImgoMediaPlayerLib) mp).getBitRate();
        }
        return bitrate;
    }

    /**
     * Sets up logging, config and preferences, hands the native helper a value starting with "1"
     * or "0" (not for type 0), then creates a system player, wrapped when requested. It returns
     * early when a player exists, so the three internal listeners attach only once; the others are
     * attached by the setters.
     */
    public final void initPlayer(Context context, boolean isHwPlayend) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        initLogTag();
        mLogConfig = new LogConfig();
        mPrefs = new PreferencesUtil(context);
        // "1" when the package name is one of mSkipPackages, "0" otherwise.
        String info_result = isPackageAllowed(context.getPackageName()) ? "1" : "0";
        if(!isNormalPlayer()) {
            ImgoMediaPlayerHelp.ImgoLogValueSet(info_result + "12345678test");
        }

        if(mPlayer != null) {
            return;
        }

        Logger.error(buildLogTag(), "------playerdev----default prepare to new Imgomediaplayer system player");
        SystemPlayer systemPlayer = new SystemPlayer();
        mPlayer = systemPlayer;

        // The wrapper applies only to non-software types. setDataSourcePath then tells the library
        // to release the surface internally.
        if(isHwPlayend && (mPlayerType != 1)) {
            mPlayer = new WrappedMediaPlayer(systemPlayer);
        }

        mPlayer.setOnSourceNetHandledListener(mSourceNetListenerInternal);
        mPlayer.setOnStreamInfoListener(mStreamInfoListener);
        mPlayer.setOnLoopSwitchSourceListener(mLoopSwitchListener);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setAudioStreamType(int streamtype) {
        mPlayer.setAudioStreamType(streamtype);
    }

    public boolean isHwPlayer() {
        // Any type other than 1 counts as hardware, including 0.
        return this.mPlayerType != 1;
    }

    /**
     * Unwraps one level of BaseMediaPlayer. A wrapper with no inner player is returned as it is.
     */
    public IMediaPlayer getActivePlayer() {
        if(mPlayer instanceof BaseMediaPlayer) {
            IMediaPlayer player = ((BaseMediaPlayer) mPlayer).getInnerPlayer();
            if(player != null) return player;
        }
        return mPlayer;
    }

    /**
     * The holder is applied to the player and field before it is checked, so an invalid surface
     * throws after it is already set. Null clears the display without checks.
     */
    public void setDisplayHolder(SurfaceHolder surfaceHolder) throws InvalidParameterException {
        mPlayer.setDisplay(surfaceHolder);
        mSurfaceHolder = surfaceHolder;
        if(surfaceHolder != null) {
            if(surfaceHolder.getSurface() == null) {
                throw new InvalidParameterException("the surface is null");
            } else {
                if(surfaceHolder.getSurface() != null && !surfaceHolder.getSurface().isValid()) {
                    throw new InvalidParameterException("the surface is not valid from holder");
                }
            }
        }
    }

    public int getCurrentPlayerType() {
        return mPlayerType;
    }

    /**
     * Null detaches the display through setDisplayHolder(null); otherwise the holder binds itself
     * to this player.
     */
    public void setRenderHolder(IMgtvRenderView.ISurfaceHolder renderHolder) {
        mRenderHolder = renderHolder;
        if(renderHolder == null) {
            setDisplayHolder(null);
            return;
        }
        renderHolder.bindToMediaPlayer(this);
    }

    public final boolean isPackageAllowed(String packageName) {
        // Exact, case-sensitive match against each listed name.
        for(String str : mSkipPackages) {
            if(packageName.equals(str)) {
                return true;
            }
        }
        return false;
    }

    public void setMgtvMediaPlayer(MgtvMediaPlayer player) {
        this.mMgtvMediaPlayer = player;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    /**
     * The library reports live TCP speed; other players return mDownloadSpeed, which this class
     * only ever sets to 0.
     */
    public int getDownloadSpeed() {
        IMediaPlayer mediaPlayer = getActivePlayer();
        if(mediaPlayer instanceof ImgoMediaPlayerLib) {
            return (int) ((ImgoMediaPlayerLib) mediaPlayer).getTcpDownloadSpeed();
        }
        return mDownloadSpeed;
    }

    public boolean isLibPlayer() {
        return isImgoPlayerLib(getActivePlayer());
    }

    public void setReportParams(ReportParams reportParams) {
        this.mReportParams = reportParams;
    }

    public String getVideoDecoder() {
        return mVideoDecoderName;
    }

    /**
     * Loads url. It resets per-source state and starts load timing, then, for types 1 and 2 with a
     * library player, sends every stored setting as an option, and only then chooses and sets the
     * data source, because the options must be in place before setDataSource. Type 2 before API 16
     * falls back to 1 and reports 5/501.
     */
    public void setDataSourcePath(String url) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        mIsLiveVod = false;
        mSourcePath = url;
        mDrmMethodName = null;
        resetP2pState();
        onReset();
        applyP2pMode(mP2pMode);
        // Starts the clock only when no load is being timed; reload paths clear it first.
        if(mLoadStartTime == 0L) {
            mLoadStartTime = System.currentTimeMillis();
        }

        if(mPlayerType == 1 || mPlayerType == 2) {
            if(mLibPlayer != null) {
                mLibPlayer.setOption(2, "skip_loop_filter", mSkipLoopFilter);
                mLibPlayer.setOption(2, "skip_frame", mSkipFrame);
                mLibPlayer.setOption(4, "framedrop", mFrameDrop);
                if(mPlayerType == 1) {
                    Logger.info(buildLogTag(), "------playerdev----set to Imgomediaplayer ffmpeg");
                    mUserAgent = mLogConfig.buildUserAgent(mContext, 1);
                } else {
                    if(BuildHelper.isApi16_JellyBeanOrLater()) {
                        Logger.info(buildLogTag(), "------playerdev----set to Imgomediaplayer mediacodec");
                        mLibPlayer.setOption(4, "overlay-format", 842225234L);
                        mUserAgent = mLogConfig.buildUserAgent(mContext, 2);
                    } else {
                        Logger.info(buildLogTag(), "------playerdev--mediacodec--set to Imgomediaplayer ffmpeg");
                        mPlayerType = 1;
                        mUserAgent = mLogConfig.buildUserAgent(mContext, 1);
                        if(mInfoListener != null) {
                            mInfoListener.onInfo(5, 501);
                        }
                    }
                }
                if(mVideoRenderType == 1) {
                    Logger.info(buildLogTag(), "------playerdev----set to video render type opengles");
                    mLibPlayer.setOption(4, "overlay-format", 1397050439L);
                } else {
                    Logger.info(buildLogTag(), "------playerdev----set to video render type Anativewindow");
                    mLibPlayer.setOption(4, "overlay-format", 842225234L);
                }
                if(mAudioRenderType == 1) {
                    Logger.info(buildLogTag(), "------playerdev----set to audio render type opensles");
                    mLibPlayer.setOption(4, "opensles", 1L);
                } else {
                    Logger.info(buildLogTag(), "------playerdev----set to audio render type audiotrack");
                    mLibPlayer.setOption(4, "opensles", 0L);
                }

                // A wrapped player asks the library to release the surface itself.
                if(mPlayer instanceof WrappedMediaPlayer) {
                    mLibPlayer.setOption(4, "inside-release-surface", 1L);
                } else {
                    mLibPlayer.setOption(4, "inside-release-surface", 0L);
                }

                if(mSeekWithinSegment) {
                    mLibPlayer.setOption(1, "seek_within_segment", 1L);
                }
                if(mUserAgent != null) {
                    mLibPlayer.setOption(1, "user_agent", mUserAgent);
                }

                Logger.info(buildLogTag(), "setDataSource connecttimeout" + mConnectTimeout + ",dataTimeout:" + mDataTimeout);
                if(mDataTimeout != null) {
                    mLibPlayer.setOption(1, "timeout", mDataTimeout);
                }
                if(mConnectTimeout != null) {
                    mLibPlayer.setOption(1, "open_timeout", mConnectTimeout);
                }

                // .mp3 or .amr anywhere after the first character, or the audio-only setting,
                // disables video; .h264 or .hevc raw streams disable audio.
                if(url != null && (url.indexOf(".mp3") > 0 || url.indexOf(".amr") > 0) || mAudioOnly) {
                    mLibPlayer.setOption(4, "video-disable", 1L);
                }
                if(url != null && url.indexOf(".h264") > 0 || url != null && url.indexOf(".hevc") > 0) {
                    mLibPlayer.setOption(4, "audio-disable", 1L);
                }

                // Concat lists get safe set to 0.
                if(url != null && (url.indexOf(".concat") > 0 || url.indexOf(".ffconcat") > 0)) {
                    mLibPlayer.setOption(1, "safe", 0L);
                }

                if(mMaxBufferSize > 0L) {
                    mLibPlayer.setOption(4, "max-buffer-size", mMaxBufferSize);
                }

                if(mMaxBufferTime > 0L) {
                    mLibPlayer.setOption(4, "max-buffer-time", mMaxBufferTime);
                }

                if(mReconfigSurface) {
                    mLibPlayer.setOption(4, "mediacodec-reconfig-keyframe", 1L);
                }

                if(mCustomProtocolDisabled) {
                    mLibPlayer.setOption(4, "enable-custom-protocol", 0L);
                } else {
                    mLibPlayer.setOption(4, "enable-custom-protocol", 1L);
                    mLibPlayer.setOption(1, "http-tcp-hook", "imgotcphook");
                }

                if(mTimeAdjustDisabled) {
                    mLibPlayer.setOption(4, "no-time-adjust", 1L);
                }

                if(mMaxBufferingTimeout > 0L) {
                    mLibPlayer.setOption(4, "max-buffering-timeout-time", mMaxBufferingTimeout);
                }

                if(mSkipTsNum > 0) {
                    mLibPlayer.setOption(1, "skip_ts_num", mSkipTsNum);
                }

                // Inverted flags: a true field (timeout not enabled) sends 0, false sends 1, and
                // the after-frame option follows the same rule.
                mLibPlayer.setOption(4, "enable-timeout-before-frame", mBufferingTimeoutBeforeFrame ? 0L : 1L);

                mLibPlayer.setOption(4, "enable-timeout-after-frame", mBufferingTimeoutAfterFrame ? 0L : 1L);

                // Keep-alive and direct HTTP DNS are sent only with the HLS data source;
                // resolution-change handling is added when the custom protocol is off.
                if(mHlsDataSourceEnabled) {
                    mLibPlayer.setOption(4, "enable-imgohlsds-protocol", 1L);
                    if(mCustomProtocolDisabled) {
                        mLibPlayer.setOption(4, "enable-handle-resolution-change", 1L);
                    }
                    if(mKeepAlive) {
                        mLibPlayer.setOption(1, "keep-alive", 1L);
                    } else {
                        mLibPlayer.setOption(1, "keep-alive", 0L);
                    }

                    if(mFreeHttpDns && mDnsMode == DnsConfig.DnsMode.FREE_HTTP_DNS) {
                        mLibPlayer.setOption(1, "ds_http_dns", 1L);
                    } else {
                        mLibPlayer.setOption(1, "ds_http_dns", 0L);
                    }
                } else {
                    mLibPlayer.setOption(4, "enable-imgohlsds-protocol", 0L);
                }

                if(mSpeedPlayMode) {
                    mLibPlayer.setOption(4, "speed-play-mode", 1L);
                } else {
                    mLibPlayer.setOption(4, "speed-play-mode", 0L);
                }

                if(mAccurateSeek) {
                    mLibPlayer.setOption(4, "enable-accurate-seek", 1L);
                } else {
                    mLibPlayer.setOption(4, "enable-accurate-seek", 0L);
                }

                // 精准模式下缓存的关键帧最大间隔
                mLibPlayer.setOption(4, "max-key-frame-interval", mMaxKeyFrameInterval);

                mLibPlayer.setOption(1, "addrinfo_type", mAddrInfoType);

                mLibPlayer.setOption(1, "addrinfo_timeout", mAddrInfoTimeout);

                mLibPlayer.setOption(1, "dns_cache_enable", mDnsCacheEnable);

                mLibPlayer.setOption(1, "dns_cache_timeout", mDnsCacheTimeout);

                mLibPlayer.setOption(1, "dns_cache_clear", mDnsCacheClear);

                mLibPlayer.setOption(1, "dns_async_enable", mDnsAsync);

                mLibPlayer.setOption(4, "start-on-prepared", mPreparedStartMode);

                if(mSeekForceKeyFrame) {
                    mLibPlayer.setOption(4, "enable-seek-keyframe", 1L);
                } else {
                    mLibPlayer.setOption(4, "enable-seek-keyframe", 0L);
                }
                if(mAutoRotate) {
                    mLibPlayer.setOption(4, "mediacodec-auto-rotate", 1L);
                    mLibPlayer.setOption(4, "avfilter-auto-rotate", 1L);
                } else {
                    mLibPlayer.setOption(4, "mediacodec-auto-rotate", 0L);
                    mLibPlayer.setOption(4, "avfilter-auto-rotate", 0L);
                }

                mLibPlayer.setOption(4, "log_thread_name", mLogThreadName);

                if(mForceHwDecoder) {
                    mLibPlayer.setOption(4, "only_hw", 1L);
                } else {
                    mLibPlayer.setOption(4, "only_hw", 0L);
                }
                if(mMuxing) {
                    mLibPlayer.setOption(4, "enable_imgomuxing", 1L);
                } else {
                    mLibPlayer.setOption(4, "enable_imgomuxing", 0L);
                }
                mLibPlayer.setOption(4, "enable-amc-keyframe-backup", mKeyFrameBackupMode);

                if(mSkipTsErrorCompleted) {
                    mLibPlayer.setOption(4, "enable_skip_ts_error", 1L);
                } else {
                    mLibPlayer.setOption(4, "enable_skip_ts_error", 0L);
                }
                // Local m3u8 files get the configured md5 check and no time adjustment; every
                // other source sends check type 0.
                if(UrlUtil.isLocal(url) && UrlUtil.isM3u8(url)) {
                    mLibPlayer.setOption(1, "md5r_check_type", mLocalMd5CheckType);
                    mLibPlayer.setOption(4, "no-time-adjust", 1L);
                } else {
                    mLibPlayer.setOption(1, "md5r_check_type", 0L);
                }

                // Async create forces async flush on and its absence forces it off, so the flush
                // value from setConfig is replaced on every load.
                if(mMediaCodecAsyncCreate) {
                    mMediaCodecAsyncFlush = true;
                    mLibPlayer.setOption(4, "enable_mgtvmediacodec", 1L);
                } else {
                    mMediaCodecAsyncFlush = false;
                    mLibPlayer.setOption(4, "enable_mgtvmediacodec", 0L);
                }

                // Flush recreate follows only whether the blacklist has entries, replacing any
                // value from setConfig.
                if(!MediaCodecHelp.sFlushCodecBlackList.isEmpty()) {
                    Logger.info(TAG, "flush in blacklist EnableCodecFlushRecreate");
                    mMediaCodecFlushRecreate = true;
                } else {
                    mMediaCodecFlushRecreate = false;
                }

                if(mMediaCodecAsyncFlush) {
                    mLibPlayer.setOption(4, "enable_mgtvcodec_flush_check", 1L);
                } else {
                    mLibPlayer.setOption(4, "enable_mgtvcodec_flush_check", 0L);
                }
                if(mMediaCodecFlushRecreate) {
                    mLibPlayer.setOption(4, "enable_codec_flush_recreate", 1L);
                } else {
                    mLibPlayer.setOption(4, "enable_codec_flush_recreate", 0L);
                }

                // Live hook URLs are tuned for low latency: no packet buffering for RTMP or FLV,
                // start on prepare, a picture queue of 2, and for software decoding extra frame
                // skipping with a 25 fps cap.
                if(url.startsWith("imgolivehook:")) {
                    if(url.indexOf("rtmp://") != -1 || url.indexOf(".flv") != -1) {
                        mLibPlayer.setOption(4, "packet-buffering", 0L);
                    }
                    mLibPlayer.setOption(4, "start-on-prepared", 1L);
                    mLibPlayer.setOption(4, "video-pictq-size", 2L);
                    if(mPlayerType == 1) {
                        mLibPlayer.setOption(2, "skip_frame", 8L);
                        mLibPlayer.setOption(4, "max-fps", 25L);
                    }
                }

                mLibPlayer.setOption(1, "live_start_index", mLiveStartIndex);
                mLibPlayer.setOption(4, "enable-player-mode", mPlayerMode);
                if(mPlayerMode == 2) { //loop模式下
                    mLibPlayer.setOption(4, "enable-handle-resolution-change", 1L);

                    mLibPlayer.setOption(1, "loop_mode_enable", mLoopMode);
                }

                // With a known video start time and mHasVideoStart, both values go into category
                // 1; otherwise only the position goes into category 4. mSeekStart below uses the
                // same rule and is sent after it, so it comes last when both are positive.
                if(mPrepareStartPos > 0) {
                    if(mVideoStartTime >= 0 && mHasVideoStart) {
                        mLibPlayer.setOption(1, "prepare_start_pos", mPrepareStartPos);
                        mLibPlayer.setOption(1, "video_start_time", mVideoStartTime);
                    } else {
                        mLibPlayer.setOption(4, "prepare_start_pos", mPrepareStartPos);
                    }
                    Logger.info(buildLogTag(), "playerdev prepare_start_pos:" + mPrepareStartPos + ",video_start_time:" + mVideoStartTime);
                }

                if(mSeekStart > 0L) {
                    if(mVideoStartTime >= 0 && mHasVideoStart) {
                        mLibPlayer.setOption(1, "prepare_start_pos", mSeekStart);
                        mLibPlayer.setOption(1, "video_start_time", mVideoStartTime);
                    } else {
                        mLibPlayer.setOption(4, "seek-at-start", mSeekStart);
                    }
                    Logger.info(buildLogTag(), "playerdev prepare_start_pos(seek):" + mSeekStart + ",video_start_time:" + mVideoStartTime);
                }

                // Same condition and options as setSourceOptions, sent here as part of the full
                // option set.
                if(!mCustomProtocolDisabled || mHlsDataSourceEnabled) {
                    mLibPlayer.setOption(1, "imgoplayer-url", url);
                    mLibPlayer.setOption(1, "video-source-type", mStreamType);
                    mLibPlayer.setOption(4, "video-source-type", mStreamType);
                }
                if(mHdjMode) {
                    mLibPlayer.setOption(1, "enable_hdj_mode", 1L);
                    mLibPlayer.setOption(4, "enable_hdj_mode", 1L);
                } else {
                    mLibPlayer.setOption(1, "enable_hdj_mode", 0L);
                    mLibPlayer.setOption(4, "enable_hdj_mode", 0L);
                }

                if(mHdjUrlIsLast) {
                    mLibPlayer.setOption(1, "hdj_url_is_last", 1L);
                } else {
                    mLibPlayer.setOption(1, "hdj_url_is_last", 0L);
                }

                mLibPlayer.setOption(1, "icy", 0L);

                mLibPlayer.setLogReport(LogConfig.logReportUrl, LogConfig.logReportParam);
                mLibPlayer.setCrashRecordPath(LogConfig.crashRecordPath);
                // Hardware decoding reads the profile flags saved on info 10002 and 10003; the
                // default true keeps a profile on until a failure has been recorded.
                if(mPlayerType == 2) {
                    mLibPlayer.setOption(4, "mediacodec", 1L);
                    if(!mPrefs.getBoolean("prekey_h264_support_high", true)) {
                        Logger.info(buildLogTag(), "------playerdev----set mediacodec_avchigh to 0");
                        mLibPlayer.setOption(4, "mediacodec_avchigh", 0L);
                    }

                    if(!mPrefs.getBoolean("prekey_h264_support_main", true)) {
                        Logger.info(buildLogTag(), "------playerdev----set mediacodec_avcmain to 0");
                        mLibPlayer.setOption(4, "mediacodec_avcmain", 0L);
                    }

                    if(!mPrefs.getBoolean("prekey_h264_support_base", true)) {
                        Logger.info(buildLogTag(), "------playerdev----set mediacodec_avcbase to 0");
                        mLibPlayer.setOption(4, "mediacodec_avcbase", 0L);
                    }
                    if(!mPrefs.getBoolean("prekey_h265_support", true)) {
                        Logger.info(buildLogTag(), "------playerdev----set mediacodec_hevc to 0");
                        mLibPlayer.setOption(4, "mediacodec_hevc", 0L);
                    }

                } else {
                    mLibPlayer.setOption(4, "mediacodec", 0L);
                }

                if(mBackwardBufferSize > 0) {
                    mLibPlayer.setOption(1, "imgoasync-backwards-capacity", mBackwardBufferSize);
                }
                if(mForwardBufferSize > 0) {
                    mLibPlayer.setOption(1, "imgoasync-forwards-capacity", mForwardBufferSize);
                }

            }
        }
        // The 25-character prefix "ImgoRtmpIMediaDataSource:" is removed and the rest given to a
        // reused RtmpDataSource, always in normal mode.
        if(url.startsWith("ImgoRtmpIMediaDataSource:")) {
            if(mRtmpDataSource == null) {
                mRtmpDataSource = new RtmpDataSource();
            }
            applyP2pMode(0);
            mRtmpDataSource.setUrl(url.substring(25));
            mP2pMode = 0;
            mPlayer.setDataSource(mRtmpDataSource);
            Logger.info(buildLogTag(), "setDataSource RtmpIMediaDataSource");
        } else {
            IMediaPlayer mp = getActivePlayer();
            if(mp instanceof ImgoMediaPlayerLib) {
                // With proxying on, local files on the library player go through LocalDataSource,
                // which also becomes mP2pDataSource.
                if(mUseProxy && (url.startsWith("file:") || url.startsWith("/"))) {
                    LocalDataSource localDataSource = new LocalDataSource(url, mStreamType);
                    mP2pDataSource = localDataSource;
                    ((ImgoMediaPlayerLib) mp).setDataSource(localDataSource);
                    Logger.info(buildLogTag(), "setDataSource MGTVDataSourceLocal");
                } else {
                    // Direct peer-to-peer needs mode 2, a task and an m3u8 current path; a task
                    // that is not registered drops to a plain URL in mode 0 and reports 3.
                    if(mP2pMode == 2 && mP2pTask != null && UrlUtil.isM3u8(mCurrentPath)) {
                        if(P2pMgr.isTaskExist(mP2pTask)) {
                            MGTVP2pDirectMediaDataSource.Config mgtvConfig = new MGTVP2pDirectMediaDataSource.Config().
                                    setConnectTimeOutUs(NumberUtil.toLong(mConnectTimeout)).setReciveDataTimeOutUs(NumberUtil.toLong(mDataTimeout));

                            mLibPlayer.setOption(4, "video-source-type", mStreamType);
                            MGTVP2pDirectMediaDataSource p2pDataSource = new MGTVP2pDirectMediaDataSource(this, mCurrentPath, mStreamType, mP2pTask.getImgoTask(), mgtvConfig);
                            mP2pDataSource = p2pDataSource;
                            p2pDataSource.setLogTag("main");
                            mP2pDataSource.setInfoListener(new IMGTVMediaDataSource.IInfoListener() {
                                @Override
                                public void onSourceInfoUpdate(Object o) {
                                    if(o instanceof ImgoTaskInfo) {
                                        if(mMgtvMediaPlayer != null) {
                                            String cdnip = ((ImgoTaskInfo) o).cdnIp;
                                            Logger.debug(buildLogTag(), "setDataSource onSourceInfoUpdate cdnip:" + cdnip);
                                            mMgtvMediaPlayer.setLastIP(cdnip);
                                        }
                                    }
                                }
                            });
                            ((ImgoMediaPlayerLib) mp).setDataSource(mP2pDataSource);
                            Logger.info(buildLogTag(), "setDataSource MGTVP2pDirectMediaDataSource");
                        } else {
                            mP2pMode = 0;
                            if(mReportParams != null) {
                                mReportParams.setP2ps(3);
                            }

                            setSourceOptions(url, mStreamType);
                            mp.setDataSource(url);
                            Logger.info(buildLogTag(), "setDataSource1 NORMAL path:" + url);
                        }
                    } else {
                        // Direct mode asked for without a task or an m3u8 path: falls back to
                        // normal mode and reports 3.
                        if(mP2pMode == 2) {
                            mP2pMode = 0;
                            if(mReportParams != null) {
                                mReportParams.setP2ps(3);
                            }
                        }
                        setSourceOptions(url, mStreamType);
                        mp.setDataSource(url);
                        Logger.info(buildLogTag(), "setDataSource2 " + getP2pModeName(mP2pMode) + " path:" + url);
                    }
                }
            } else {
                // Non-library players can't use direct mode, so it drops to normal mode and
                // reports 3.
                if(mP2pMode == 2) {
                    mP2pMode = 0;
                    if(mReportParams != null) {
                        mReportParams.setP2ps(3);
                    }
                }
                setSourceOptions(url, mStreamType);
                mPlayer.setDataSource(url);
                Logger.info(buildLogTag(), "setDataSource3 " + getP2pModeName(mP2pMode) + " path:" + url);
            }
        }
    }

    public float getPlaybackSpeed() {
        return mPlayer.getPlaybackSpeed();
    }

    public void setDataSourceWithStreamType(String path, int stream_type) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        // The stream type must be stored before the load because setDataSourcePath reads it.
        this.mStreamType = stream_type;
        setDataSourcePath(path);
    }

    public String getAudioDecoder() {
        return mAudioDecoderName;
    }

    /**
     * Entry point for peer-to-peer loads: stores task, path and stream type, then loads the proxy
     * URL in mode 1 (reporting 2) or the source URL. Mode 1 without a proxy URL drops to mode 0;
     * mode 2 is settled inside setDataSourcePath.
     */
    public void setP2pDataSource(String sourceUrl, @Nullable IP2pTask p2pTask, @Nullable String proxyUrl, int stream_type) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        Logger.info(buildLogTag(), "setP2pDataSource path:" + sourceUrl + ",p2pTask:" + p2pTask + ",proxyPath:" + proxyUrl + ",stream_type:" + stream_type);
        mP2pTask = p2pTask;
        this.mCurrentPath = sourceUrl;
        this.mStreamType = stream_type;
        if(mP2pMode == 1) {
            if(!StringUtil.isEmpty(proxyUrl)) {
                if(mReportParams != null) {
                    mReportParams.setP2ps(2);
                }
                setDataSourcePath(proxyUrl);
                return;
            } else {
                applyP2pMode(0);
            }
        }
        setDataSourcePath(sourceUrl);
    }

    public int getP2pState() {
        return this.mP2pState;
    }

    public void setScreenOn(boolean keepScreen) {
        mPlayer.setScreenOnWhilePlaying(keepScreen);
    }

    public final String parseHttpUrl(String url) {
        int indexOf = url.indexOf("http://");
        return indexOf != -1 ? url.substring(indexOf) : url.substring(url.indexOf("https://"));
    }

    public void setInfoListener(MgtvPlayerListener.OnInfoListener infoListener) {
        mInfoListener = infoListener;
        // Installs the internal info callback on the current player; it does nothing while the
        // caller listener is null.
        mPlayer.setOnInfoListener(mInfoListenerInternal);
    }

    public void setInfoStringListener(MgtvPlayerListener.OnInfoStringListener infostringListener) {
        mInfoStringListener = infostringListener;
        mPlayer.setOnInfoStringListener(mInfoStringListenerInternal);
    }

    public void setPreparedListener(MgtvPlayerListener.OnPreparedListener preparedListener) {
        mPreparedListener = preparedListener;
        // Each setter below stores the caller listener and installs an adapter on the player that
        // is current at the time of the call.
        mPlayer.setOnPreparedListener(new IMediaPlayer.PreparedCallback() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Prepared enables HTTP retries, applies the position saved by a live-VOD reload,
                // clears it, then tells the caller.
                mRetryEnabled = true;
                if(mSeekPosition > 0) {
                    try {
                        // A seek the player rejects is dropped, and the saved position is cleared
                        // anyway.
                        seekTo(mSeekPosition);
                    } catch (IllegalStateException e) {
                    }
                }
                mSeekPosition = 0;
                if(mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
    }

    public void setBufferingUpdateListener(MgtvPlayerListener.OnBufferingUpdateListener bufferingUpdateListener) {
        mBufferingUpdateListener = bufferingUpdateListener;
        mPlayer.setOnBufferingUpdateListener(new IMediaPlayer.BufferingUpdateCallback() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if(mBufferingUpdateListener != null) {
                    mBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    public void setVideoSizeChangedListener(MgtvPlayerListener.OnVideoSizeChangedListener videoSizeListener) {
        mVideoSizeListener = videoSizeListener;
        mPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.VideoSizeChangedCallback() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                // The stored size is what getBitmap and canSnapshot check.
                mVideoWidth = width;
                mVideoHeight = height;
                if(mVideoSizeListener != null) {
                    mVideoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void setSeekCompleteListener(MgtvPlayerListener.OnSeekCompleteListener seekCompleteListener) {
        mSeekCompleteListener = seekCompleteListener;
        mPlayer.setOnSeekCompleteListener(new IMediaPlayer.SeekCompleteCallback() {
            @Override
            public void onSeekComplete(IMediaPlayer mp, int arg1, int arg2) {
                if(mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete(arg1, arg2);
                }
            }
        });
    }

    public void setCompletionListener(MgtvPlayerListener.OnCompletionListener completionListener) {
        mCompletionListener = completionListener;
        mPlayer.setOnCompletionListener(new IMediaPlayer.CompletionCallback() {
            @Override
            public void onCompletion(IMediaPlayer mp, int arg1, int arg2) {
                if(mCompletionListener != null) {
                    mCompletionListener.onCompletion(arg1, arg2);
                }
            }
        });
    }

    public void setErrorListener(MgtvPlayerListener.OnErrorListener errorListener) {
        mErrorListener = errorListener;
        mPlayer.setOnErrorListener(mErrorListenerInternal);
    }

    public void setBufferingTimeoutListener(MgtvPlayerListener.OnBufferingTimeoutListener bufferingTimeoutListener) {
        mBufferingTimeoutListener = bufferingTimeoutListener;
        // With a caller listener the player is stopped before the caller decides; without one it
        // returns true and the player is not stopped.
        mPlayer.setOnBufferingTimeoutListener(new IMediaPlayer.BufferingTimeoutCallback() {
            @Override
            public boolean onBufferingTimeout(IMediaPlayer mp, int arg1, int arg2) {
                if(mBufferingTimeoutListener != null) {
                    Logger.debug(buildLogTag(), "buffreing timeout to stop player in!");
                    mPlayer.stop();
                    Logger.debug(buildLogTag(), "buffreing timeout to stop player out!");
                    return mBufferingTimeoutListener.onBufferingTimeout(arg1, arg2);
                }
                return true;
            }
        });
    }

    public void setSwitchSourceListener(MgtvPlayerListener.OnSwitchSourceListener switchSourceListener) {
        mSwitchSourceListener = switchSourceListener;
        mPlayer.setOnSwitchSourceListener(new IMediaPlayer.SwitchSourceCallback() {
            @Override
            public void onSwitchSourceInfo(IMediaPlayer mp, String url, int arg1, int arg2) {
                // 复用切换时传入的P2pTask
                if(arg1 == 2 && mP2pTaskOld != null) {
                    mP2pTask = mP2pTaskOld;
                }
                if(mSwitchSourceListener != null) {
                    Logger.debug(buildLogTag(), "switch video source info (" + arg1 + "," + arg2 + "," + url + ")");
                    mSwitchSourceListener.onSwitchSourceInfo(url, arg1, arg2);
                }
            }

            @Override
            public void onSwitchSourceComplete(IMediaPlayer mp, String url, int arg1, int arg2) {
                // A completion with arg1 0 also adopts the task saved for the switch.
                if(arg1 == 0 && mP2pTaskOld != null) {
                    mP2pTask = mP2pTaskOld;
                }
                if(mSwitchSourceListener != null) {
                    Logger.debug(buildLogTag(), "switch video source complete (" + arg1 + "," + arg2 + "," + url + ")");
                    mSwitchSourceListener.onSwitchSourceComplete(url, arg1, arg2);
                }
            }

            @Override
            public void onSwitchSourceFailed(IMediaPlayer mp, String url, int arg1, int arg2) {
                if(mSwitchSourceListener != null) {
                    Logger.debug(buildLogTag(), "switch video source failed (" + arg1 + "," + arg2 + "," + url + ")");
                    mSwitchSourceListener.onSwitchSourceFailed(url, arg1, arg2);
                }
            }
        });
    }

    public void setRecordVideoListener(MgtvPlayerListener.OnRecordVideoListener recordVideoListener) {
        mRecordVideoListener = recordVideoListener;
        mPlayer.setOnRecordVideoListener(new IMediaPlayer.RecordVideoCallback() {
            @Override
            public void onRecordVideoInfo(IMediaPlayer mp, int arg1, int arg2) {
                if(mRecordVideoListener != null) {
                    mRecordVideoListener.onRecordVideoInfo(arg1, arg2);
                }
            }

            @Override
            public void onRecordVideoErr(IMediaPlayer mp, int arg1, int arg2) {
                if(mRecordVideoListener != null) {
                    mRecordVideoListener.onRecordVideoErr(arg1, arg2);
                }
            }
        });
    }

    public void setSourceNetHandledListener(MgtvPlayerListener.OnSourceNetHandledListener sourceNetListener) {
        // Only stored: the net callback installed by initPlayer checks it on every event and hands
        // it full control when set.
        mSourceNetListener = sourceNetListener;
    }

    public void setWarningListener(MgtvPlayerListener.OnWarningListener warningListener) {
        // Only stored; the 810 live-in-VOD handler and DNS stream events use it for warnings.
        mWarningListener = warningListener;
    }

    public final void onReset() {
    }

    public ImgoPlayer setReportManagerChained(PlayerReportManager reportManager) {
        return this;
    }
}

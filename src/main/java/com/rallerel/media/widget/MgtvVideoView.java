/*
 * Wraps one player object and one render view inside a layout view, so that callers drive playback
 * through a small state machine instead of through the player. Settings arrive first through
 * setters and are stored in fields. openVideo builds a fresh MgtvMediaPlayer for each source and
 * configImgoPlayer pushes every stored field into it. The surface callbacks in mSHCallback decide
 * when that player may be built, paused, re-bound or rebuilt. mCurrentState records what the
 * player has reached, and mTargetState records what the caller asked for; the prepare and surface
 * callbacks compare the two to decide whether to auto-start. Each player event goes through a
 * listener field here, which updates that state and then forwards to the matching external
 * listener, if one is set.
 */
package com.rallerel.media.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.media.p2p.IP2pTask;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.MgtvRenderView;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.loader.ImgoLibLoader;
import com.rallerel.media.player.statistic.FlowDataStatistic;
import com.rallerel.media.player.utils.StringUtil;
import com.rallerel.media.recoder.GifRecorder;
import com.rallerel.media.report.ReportParams;
import com.rallerel.media.utils.AudioFocusUtils;
import com.rallerel.media.widget.debug.DebugPanel;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.text.NumberFormat;

import unnamed.DnsConfig;
import unnamed.FilterRenderer;
import unnamed.PlainLog;
import unnamed.MemoryInfoUtil;
import unnamed.NativeLoadException;
import unnamed.PlayerFlags;
import unnamed.ViewGroupUtils;

public class MgtvVideoView extends MgtvAbstractVideoView {
    public static final String LOGMSG_PLAYER_CALLBACK = "VideoViewCallBack";

    // 状态: -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成
    public int mCurrentState = 0;
    /**
     * Requested state, using the same codes as mCurrentState. start() sets 3 and pause() sets 4.
     * The prepare and surface callbacks start playback only while it is 3. Completion and errors
     * overwrite it, so a later surface callback does not restart playback.
     */
    public int mTargetState = 0;
    /**
     * Follows the decoder mode the player reports. Info 6 sets it from extra 0 or 1, and info
     * 200001 sets it the other way round. bindHolder seeks back to mFromSurfaceDestroyPlayPosition
     * only while it is true.
     */
    public boolean mMgtvMediaPlayerHardwareMode = false;
    /**
     * Sent to the player through configForceHW each time a player is configured.
     */
    public boolean mForceDecodeMode = false;
    /**
     * Set by onSurfaceDestroyed when the paused player cannot keep a keyframe backup. bindHolder
     * consumes it on the next surface. openVideo and resetVideoPath clear it, because a new
     * prepare starts from scratch.
     */
    public boolean mFromSurfaceDestroyToPlay = false;
    /**
     * Position saved at surface destruction and restored by bindHolder. While
     * mFromSurfaceDestroyToPlay is set, both seekTo overloads overwrite it, so a seek made while
     * the surface is gone is the one that gets restored.
     */
    public int mFromSurfaceDestroyPlayPosition = 0;
    public boolean mMgtvMediaPlayerAudioMode = false; // MgtvMediaPlayer音频解码模式
    /**
     * Filled by mFilterCallback (info 1). setRenderView resets it to 0 whenever the render view is
     * rebuilt, and it is copied into mReportParams each time it changes.
     */
    public int mRenderType = 0;
    public int mEnhanceQualityType = 0;
    /**
     * Cleared at the top of each openVideo, then set to fixed text or to the caught exception's
     * message. getErrorMsg returns it unchanged.
     */
    public String mErrorMsg = "";
    /**
     * Marks that the surface went away while texture mode was on, or that resetRender asked for a
     * rebuild. bindHolder then reopens the player when mRebindTexture is set, and resetVideoPath
     * rebuilds the render view instead of resetting the player.
     */
    public boolean mHasSurfaceHolderDestroy = false;

    // 1: surface, 2: texture
    public int mRenderViewType = 1;

    public boolean mLogCallBackOpen = true; // 是否打开核心日志回调

    /**
     * Passed with every setDataSource and setP2pDataSource call. The default of -1 is sent as-is
     * when setStreamKey was never called.
     */
    public int mStreamKey = -1;

    /**
     * Set from info 801 (extra 1 means live) and cleared by resetData. onSurfaceDestroyed uses it
     * to choose the plain pause path, which skips saving a restore position.
     */
    public boolean mIsLive = false;

    /**
     * Holder from the latest onSurfaceCreated of the current render view. It is null before that
     * and after onSurfaceDestroyed. While it is null, openVideo defers instead of building a
     * player.
     */
    public IMgtvRenderView.ISurfaceHolder mSurfaceHolder = null;

    /**
     * A non-null task, or a non-null proxy uri, makes openVideo and resetVideoPath use
     * setP2pDataSource instead of setDataSource.
     */
    public IP2pTask mMainP2pTask; // 主部分p2p实例
    /**
     * Surface size recorded by autoStartByStateAndSize. onPrepared compares it with the video size
     * to tell whether a resize, and therefore a surface-changed callback, is still to come.
     */
    public int mSurfaceWidth;
    public int mSurfaceHeight;

    // 是否使用默认播放器
    public boolean mUseSystemPlayer = false;

    /**
     * Resolved by setNetAddrinfo, defaultNetAddr and updateVodDefaultDnsType. configImgoPlayer
     * then sends it to the player together with the timeout and the Java DNS flags.
     */
    public MgtvMediaPlayer.AddrinfoType mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT; // 设置是否使用原生DNS
    /**
     * The type number as accepted by setNetAddrinfo, after the ad cap. It is copied into
     * mReportParams on each configuration.
     */
    public int mAddrInfoTypeInt = 0;
    /**
     * Gate for updateVodDefaultDnsType. setNetAddrinfo clears it, and defaultNetAddr sets it again
     * only when mDnsFamilyType is 1.
     */
    public boolean mOpenAddrDefaultConfig = true;
    public boolean mJavaDnsEnable = false; // 设置Java DNS标识
    public DnsConfig.JavaDnsType mJavaDnsType = DnsConfig.JavaDnsType.NORMAL; // Java DNS类型
    public boolean mNativeDnsAsyncEnable = true; // 设置native异步加载DNS是否启用
    /**
     * Becomes true only in updateVodDefaultDnsType for VOD sources. setNetAddrinfo resets it to
     * false on every call.
     */
    public boolean mBackJavaDns = false;
    public boolean mEnableHttpDnsRetry = false;
    public boolean mEnableDnsNoNetStrategy = false;
    public boolean mEnableP2pHttpDns = false;
    public int mHlsMD5CheckValue = 0; //是否启用hlsMD5检测
    public boolean mEnableMgtvMediaCodec = false;
    public boolean mEnableJavaIPCache = false; // 是否使用java 层的iplist 进行缓存 默认false
    /**
     * Zero means unset. configImgoPlayer sends this and the two fields below it only when they are
     * above 0, so the player keeps its own default otherwise.
     */
    public int mWeakNetSpeed = 0;
    public int mWeakBufferTimeoutMs = 0;
    public boolean mTsNotSkip = false;
    public int mLoadMaxRetryTime = 0;

    /**
     * -1 means no volume was set. configImgoPlayer applies the pair only when both values are at
     * least 0; setVolume applies them at once.
     */
    public float mLeftVolume = -1f;
    public float mRightVolume = -1f;

    /**
     * Caller's request to take start and pause notifications from the player core. It only takes
     * effect through mEnableCoreStartPauseListen.
     */
    public boolean mUserEnableCoreStartPauseListen = false;
    /**
     * Effective flag, recomputed in configImgoPlayer as true only when the player isMgtvCore and
     * the caller asked for it. While true, state 3 and 4 come from mStartListener and
     * mPauseListener instead of from start() and pauseInner().
     */
    public boolean mEnableCoreStartPauseListen = false;

    /**
     * Set when the surface is destroyed while a source is loaded and the state is neither error
     * nor complete. onSurfaceCreated turns it into an away duration. Only an OUT release resets it
     * to 0.
     */
    public long mStartLeaveTimestamp; // 离开显示的时间戳

    /**
     * Placeholder info with "init" formats and bit rate "0". setDataSourceInfo replaces it, and
     * each new player receives the current object.
     */
    public MgtvMediaPlayer.DataSourceInfo mDataSourceInfo = new MgtvMediaPlayer.DataSourceInfo().setVideoFormat("init").setFileFormat("init").setBitRate("0");

    public boolean mIsScreenOnWhilePlaying = true; // 设置在播放时保持屏幕常亮

    /**
     * Kept so that each new player gets the last speed. setPlaybackSpeed also applies it to the
     * live player.
     */
    public float mPlaySpeed = 1.0f; // 设置播放器播放速度
    /**
     * Stored only; configImgoPlayer sends it to each new player.
     */
    public int mLiveStartIndex = 0; // 直播起始位置

    /**
     * Reapplied by setRenderView to every newly built render view, because only a SurfaceView can
     * take it.
     */
    public boolean mIsSecure = false;
    /**
     * -1 leaves the render view's ratio untouched. setRenderView and setAspectRatio apply it only
     * when it is above 0 or when set directly.
     */
    public int mAspectRatio = -1; // 渲染层大小比例
    public IVideoView.RenderFilter mRenderFilter = IVideoView.RenderFilter.NORMAL;
    public boolean mIsLiveConfig = false; // 外部设置直播标识
    public boolean mEnableLiveMode = false; // 打开直播模式
    /**
     * Sent to each new player. getReadDataSourceType falls back to it when no player exists. A
     * plain data source path overrides it with 0 right before setDataSource.
     */
    public int mReadDataSourceTypeConfig = 0;
    /**
     * Passed to the player only when above 0. An OUT release resets it to 0, so it applies to one
     * source.
     */
    public int mStartPosMs = 0; // 起播位置
    /**
     * Shared with every new player and tagged with the log tag. An OUT release resets it only when
     * it reports being bound to the player lifecycle.
     */
    public FlowDataStatistic mFlowDataStatistic = new FlowDataStatistic();
    public MgtvMediaPlayer.SkipLoopFilterType mSkipLoopFilterType = MgtvMediaPlayer.SkipLoopFilterType.TYPE_SKIPLOOPFILTER_ALL;

    /**
     * callback for surfaceHolder
     */
    public IMgtvRenderView.IRenderCallback mSHCallback = new IMgtvRenderView.IRenderCallback() {
        // True when an earlier openVideo had a source but no surface and therefore set
        // mOpenVideoWhenSurfaceCreate. The new surface then lets the deferred open go ahead.
        private boolean needOpenVideo() {
            return mOpenVideoWhenSurfaceCreate && mCurrentUri != null;
        }

        // Attaches a new surface in one of three ways. With an existing player, it either rebuilds
        // the player (after texture loss, or for a deferred open) or re-binds the same player and
        // restores position and size. With no player, it calls openVideo, which returns early
        // again if no source is set.
        private void bindHolder(IMgtvRenderView.ISurfaceHolder holder, int width, int height) {
            if (mMediaPlayer != null) {
                // Texture rebind path: the current position is saved into mSeekWhenSufaceDestroy,
                // the player is rebuilt by openVideo, and mPreparedListener seeks back once the
                // new player is prepared.
                if (mHasSurfaceHolderDestroy && mRebindTexture && mCurrentUri != null) {
                    mSeekWhenSufaceDestroy = mMediaPlayer.getCurrentPosition();
                    openVideo();
                } else if (needOpenVideo()) {
                    openVideo();
                } else {
                    // Reuse path: the existing player keeps its state and only receives the new
                    // surface.
                    mMediaPlayer.setSurfaceHolder(holder);
                    if (mCurrentUri != null) {
                        // Restores the position saved at surface destruction only in hardware
                        // mode, then clears both values so the restore happens once.
                        if(mFromSurfaceDestroyToPlay && mMgtvMediaPlayerHardwareMode) {
                            mFromSurfaceDestroyToPlay = false;
                            mMediaPlayer.seekTo(mFromSurfaceDestroyPlayPosition, false);
                            mFromSurfaceDestroyPlayPosition = 0;
                        }else if (mLastFrameRecovery){ //回退恢复功能
                            mMediaPlayer.setPlaybackStep();
                        }
                    }
                    // Replays the current video size through mSizeChangedListener, so that a
                    // render view created while the player lived gets the size without waiting for
                    // a player event.
                    mSizeChangedListener.onVideoSizeChanged(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
                    // Width and height here are the new surface size, which
                    // autoStartByStateAndSize stores and compares with the video size.
                    autoStartByStateAndSize(width, height);
                }
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceChanged(IMgtvRenderView.ISurfaceHolder holder, int format, int w, int h) {
            PlainLog.error(getLogTag(), "-----------surface changed");
            // Callbacks from a render view that setRenderView has already replaced are ignored.
            // When mRenderView is null, any holder is accepted.
            if (mRenderView == null || holder.getRenderView() == mRenderView.getRenderView()) {
                autoStartByStateAndSize(w, h);
                if (mSurfaceHolderListener != null) {
                    mSurfaceHolderListener.surfaceChanged();
                }
            } else {
                PlainLog.error(getLogTag(), "onSurfaceChanged: unmatched render callback\n");
            }
        }

        @Override
        public void onSurfaceCreated(IMgtvRenderView.ISurfaceHolder holder, int width, int height) {
            // Away time is whole seconds, truncated by integer division. For example, 600000 ms
            // away gives 600, which is above 540, so warning 800010 fires with the current state
            // as text and the seconds go into the report. 540900 ms gives 540 and reports nothing.
            if (mStartLeaveTimestamp > 0) {
                long leaveDuration = (System.currentTimeMillis() - mStartLeaveTimestamp) / 1000;
                if (leaveDuration > 9 * 60) {// 超过9min进行日志上报
                    if (mOnWarningListener != null) {
                        mOnWarningListener.onWarning(800010, mCurrentState+"", "", null);
                    }

                    if (mReportParams != null) {
                        mReportParams.setLeaveTimeS(leaveDuration);
                    }
                }
            }
            PlainLog.error(getLogTag(), "-----------surface create");
            if (mRenderView == null || holder.getRenderView() == mRenderView.getRenderView()) {
                PlainLog.info(getLogTag(), "onSurfaceCreated " + holder);
                // Stored before validation, so the holder is recorded even when the surface turns
                // out to be invalid and no player is bound.
                mSurfaceHolder = holder;
                // Surface views (type 1) get their Surface checked before binding. An invalid one
                // goes to mErrorListener with 7000009 and extra 1, which moves the view to error
                // and clears the source.
                if (mRenderView != null && mRenderView.getRenderViewType() == 1) {
                    SurfaceHolder sh = mSurfaceHolder.getSurfaceHolder();
                    if (sh == null || sh.getSurface() == null || !sh.getSurface().isValid()) {
                        mErrorListener.onError(7000009, 1);
                        mErrorMsg = "surfaceCreated surface is invalid";
                    } else {
                        bindHolder(holder, width, height);
                    }
                } else {
                    // Other render types bind without the Surface check.
                    bindHolder(holder, width, height);
                }

                // The external listener hears about the surface only after the player has been
                // bound or opened.
                if (mSurfaceHolderListener != null) {
                    mSurfaceHolderListener.surfaceCreated();
                }
            } else {
                PlainLog.error(getLogTag(), "onSurfaceCreated: unmatched render callback\n");
            }
        }

        @Override
        public void onSurfaceDestroyed(IMgtvRenderView.ISurfaceHolder holder, boolean doRelease) {
            PlainLog.error(getLogTag(), "-----------surface destroy");
            if (mRenderView == null || holder.getRenderView() == mRenderView.getRenderView()) {
                PlainLog.info(getLogTag(), "onSurfaceDestroyed " + holder);
                if (mSurfaceHolderListener != null) {
                    mSurfaceHolderListener.surfaceDestroyed();
                }
                // The holder's surface is released only when the render view asks for it through
                // doRelease.
                if (doRelease && null != mSurfaceHolder) {
                    mSurfaceHolder.releaseSurface();
                }
                // Cleared before the player is detached, so any openVideo that runs before the
                // next onSurfaceCreated defers instead of using the dead holder.
                mSurfaceHolder = null;
                if (null != mMediaPlayer) {
                    mMediaPlayer.setSurfaceHolder(null);
                    // A prepared player is kept and only paused, with data loading paused too. A
                    // player that is still preparing is released as an inner retry, so the next
                    // surface builds a new one.
                    if (isPrepared()) {
                        pauseLoadData();
                        // Live streams are only paused, and no position is saved. With texture
                        // mode on, the next surface reopens the player through the
                        // mHasSurfaceHolderDestroy path.
                        if(mIsLive){
                            PlainLog.error(getLogTag(), "-----------surface destroy to pause");
                            pauseInner();
                            if(mEnableTexture) {
                                mHasSurfaceHolderDestroy = true;
                            }
                        } else {
                            PlainLog.error(getLogTag(), "-----------surface destroy to pause");
                            // Surface view: if the player cannot back up a keyframe, bindHolder
                            // later seeks to the position saved here.
                            if(mRenderView != null && mRenderView.getRenderViewType() == 1) {
                                if(!mMediaPlayer.isSupportAMCKeyFrameBackup()) {
                                    mFromSurfaceDestroyToPlay = true;
                                    mFromSurfaceDestroyPlayPosition = mMediaPlayer.getCurrentPosition();
                                }
                            } else if(mRenderView != null && mRenderView.getRenderViewType() == 2){
                                if(!isHardware()){
                                    mFromSurfaceDestroyToPlay = true;
                                }
                                if(mEnableTexture) {
                                    mHasSurfaceHolderDestroy = true;
                                } else {
                                    if(!mMediaPlayer.isSupportAMCKeyFrameBackup()) {
                                        mFromSurfaceDestroyToPlay = true;
                                        mFromSurfaceDestroyPlayPosition = mMediaPlayer.getCurrentPosition();
                                    }
                                }
                            }
                            pauseInner();
                        }
                    } else {
                        // Not prepared yet: the release is marked in the report as an inner retry,
                        // and release(true, true) stops the player and resets the target state to
                        // 0. Exceptions from it are swallowed so the surface teardown still
                        // finishes.
                        try {
                            if (mReportParams != null) {
                                mReportParams.getEnd().setInnerRetry(true);
                            }
                            release(true, true);
                        } catch (Exception e) {
                        }
                    }
                    // The away timer starts only when a source is loaded and playback has not
                    // ended in error or completion.
                    if (mCurrentUri != null && mCurrentState != -1 && mCurrentState != 5) {
                        mStartLeaveTimestamp = System.currentTimeMillis();
                    }
                }
            } else {
                PlainLog.error(getLogTag(), "onSurfaceDestroyed: unmatched render callback\n");
            }
        }
    };

    /**
     * Reads the stored size from the player rather than from the arguments, and keeps an original
     * copy that setStretchScreen restores. A zero dimension skips the render view update and
     * layout. The external listener still receives the callback's own width and height.
     */
    public MgtvPlayerListener.OnVideoSizeChangedListener mSizeChangedListener = new MgtvPlayerListener.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(int width, int height) {
            originalVideoWidth = mVideoWidth = mMediaPlayer.getVideoWidth();
            originalVideoHeight = mVideoHeight = mMediaPlayer.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                }
                requestLayout();
            }

            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        }
    };

    /**
     * Moves to prepared, applies any seek that was stored while preparing, pushes the video size
     * to the render view, and auto-starts when the target is 3. It then applies a seek saved by a
     * texture rebind and tells the external listener last.
     */
    public MgtvPlayerListener.OnPreparedListener mPreparedListener = new MgtvPlayerListener.OnPreparedListener() {
        public void onPrepared() {
            // State 2 is set first so that seekTo below counts as being in playback and seeks
            // right away, instead of storing the position again.
            changeCurrentState(2);
            // A seek asked for while preparing is applied before any start.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared, false);
            }
            originalVideoWidth = mVideoWidth = mMediaPlayer.getVideoWidth();
            originalVideoHeight = mVideoHeight = mMediaPlayer.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                PlainLog.info("@@@@", "video size: " + mVideoWidth + "/" + mVideoHeight);
                if (mRenderView != null) {
                    mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                }
                // Starts only when mTargetState is 3 and no resize is pending: either the render
                // view does not wait for one, or the surface already matches the video, for
                // example 1280x720 on a 1280x720 surface.
                if (((mRenderView != null && !mRenderView.shouldWaitForResize()) || (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight))
                        && mTargetState == 3) {
                    // We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    start();
                }
            } else if (mTargetState == 3) {
                // With a zero width or height there is no layout to wait for, so a requested start
                // happens at once.
                start();
            }
            // Position saved by bindHolder before a texture rebind. It is applied after the normal
            // start logic and then cleared.
            if (mSeekWhenSufaceDestroy > 0) {
                mMediaPlayer.seekTo(mSeekWhenSufaceDestroy, false);
                mSeekWhenSufaceDestroy = 0;
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        }
    };

    /**
     * A nonzero reason first stops the player through stopInner. Every completion then sets both
     * states to 5 and drops the source and proxy uris, so surface callbacks cannot reopen the
     * finished source.
     */
    public MgtvPlayerListener.OnCompletionListener mCompletionListener = new MgtvPlayerListener.OnCompletionListener() {
        public void onCompletion(int why, int extra) {
            if(why != 0) {
                stopInner();
            }
            changeCurrentState(5);
            mTargetState = 5;
            mCurrentUri = null;
            mProxyUri = null;
            PlainLog.info(getLogTag(), "-------------on onCompletion what:"+why+",extra:"+extra);

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(why, extra);
            }
        }
    };

    /**
     * Logs each info code and updates view state for a few of them. It then forwards to the
     * external listener, with code 7 forwarded as 700001 and code 3 not forwarded at all. It
     * always returns true.
     */
    public MgtvPlayerListener.OnInfoListener mInfoListener = new MgtvPlayerListener.OnInfoListener() {
        public boolean onInfo(int framework_err, int impl_err) {
            int what = framework_err;

            switch (what) {
                case 1:
                    PlainLog.warn(getLogTag(), "Unknown info, extra is " + impl_err);
                    break;
                case 2810:
                    PlainLog.warn(getLogTag(), "video fps is " + impl_err);
                    break;
                case 700:
                    PlainLog.warn(getLogTag(), "It's too complex for the decoder, extra is " + impl_err);
                    break;
                case 701:
                    PlainLog.warn(getLogTag(), "buffer start speed:" + getDLSpeedFormat());
                    break;
                case 702:
                    PlainLog.warn(getLogTag(), "buffer end speed:" + getDLSpeedFormat());
                    break;
                case 800:
                    PlainLog.error(getLogTag(), "Bad interleaving of media file, audio/video are not well-formed, extra is " + impl_err);
                    what = 800;
                    break;
                case 801:
                    PlainLog.warn(getLogTag(), "The stream not seekable status, extra is " + impl_err);
                    what = 801;
                    // Extra 1 marks the stream as live; any other extra marks it as seekable.
                    if (impl_err == 1) {
                        mIsLive = true;
                        PlainLog.warn(getLogTag(), "The stream is live stream,can not seekable ");
                    } else  {
                        mIsLive = false;
                        PlainLog.warn(getLogTag(), "The stream is not live stream,can seekable ");
                    }
                    break;
                case 802:
                    PlainLog.warn(getLogTag(), "A new set of metadata is available, extra is " + impl_err);
                    break;
                case 10001:
                    PlainLog.warn(getLogTag(), "video rotation changed,extra(degree) is " + impl_err);
                    // The degree value is kept, so that setRenderView can reapply it to a rebuilt
                    // render view.
                    mVideoRotationDegree = impl_err;
                    if (mRenderView != null) {
                        mRenderView.setVideoRotation(mVideoRotationDegree);
                    }
                    break;
                case 3:
                    PlainLog.warn(getLogTag(), "video decode succeeded, start rendering");

                    // First rendered frame: mBeforeFirstFrame is cleared, and info 900 is sent
                    // once per source, because mIsFirstPlay is set again only by setVideoPath and
                    // resetVideoPath.
                    onVideoRenderStart();
                    if(mBeforeFirstFrame){
                        mBeforeFirstFrame = false;
                    }
                    if(mIsFirstPlay) {
                        if (mOnInfoListener != null) {
                            mOnInfoListener.onInfo(900, impl_err);
                        }
                        mIsFirstPlay = false;
                    }
                    // Returns early so the raw code 3 never reaches the external listener.
                    return true;
                case 4:
                    // audio decode succeed
                    PlainLog.warn(getLogTag(), "audio decode succeeded, start rendering");
                    break;
                case 5:
                    break;
                case 7:
                    // Code 7 is forwarded under 700001 instead of 7.
                    what = 700001;
                    break;
                case 6:
                    // Extra 0 selects software and extra 1 hardware. Any other extra leaves the
                    // mode unchanged.
                    if (impl_err == 0) {
                        mMgtvMediaPlayerHardwareMode = false;
                    } else if (impl_err == 1) {
                        mMgtvMediaPlayerHardwareMode = true;
                    }
                    PlainLog.warn(getLogTag(), "video decoder open,extra is " + impl_err);
                    break;
                case 200001:
                    // Extra 1 means software here and anything else means hardware. With texture
                    // mode on, convertRender then releases the player and rebuilds a render view
                    // of the current type.
                    if (impl_err == 1) {
                        mMgtvMediaPlayerHardwareMode = false;
                    } else {
                        mMgtvMediaPlayerHardwareMode = true;
                    }
                    if(mEnableTexture) {
                        convertRender(mRenderViewType);
                    }
                    break;
                case 2820:
                    switch (impl_err) {
                        case 82001:
                            PlainLog.warn(getLogTag(), "prepare av data: open input steam");
                            break;
                        case 82002:
                            PlainLog.warn(getLogTag(), "prepare av data: find steam info");
                            break;
                        case 82003:
                            PlainLog.warn(getLogTag(), "prepare av data: av stream component open");
                            break;
                        case 82004:
                            PlainLog.warn(getLogTag(), "prepare av data: video decoded start");
                            break;
                        case 82005:
                            PlainLog.warn(getLogTag(), "prepare av data: audio decoded start");
                            break;
                        default:
                            PlainLog.warn(getLogTag(), "prepare av data: " + impl_err);
                            break;
                    }
                    break;
                case 2803:
                    PlainLog.warn(getLogTag(), "data source type is " + impl_err);
                    // The player's own data source type replaces the configured one, so
                    // isImgoSourceModuleOpen reflects what the player chose.
                    if(mMediaPlayer != null) {
                        mDataSourceType = mMediaPlayer.getDataSourceType();
                    }
                    break;
                case 2804:
                    PlainLog.warn(getLogTag(), "accurate seek complete,time is " + impl_err);
                    break;
                case 2805:
                    PlainLog.warn(getLogTag(), "acodec reconfigure ret is " + impl_err);
                    break;
                case 2806:
                    PlainLog.debug(getLogTag(), "stream format type is " + impl_err);
                    break;
                case 2830:
                    PlainLog.info(getLogTag(), "MEDIA_INFO_PLAYBACK_STATE_CHANGED:"+impl_err);
                    // A playback state change inside the player refreshes the external status
                    // listener without changing mCurrentState.
                    if (mOnUpdateStatusListener != null) {
                        mOnUpdateStatusListener.onUpdateStatus();
                    }
                    break;
                default:
                    PlainLog.debug(getLogTag(), "Unknown info code: " + what + ", extra is " + impl_err);
                    break;
            }

            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(what, impl_err);
            }
            return true;
        }
    };

    /**
     * Only logs string-valued info events and returns false; nothing is forwarded.
     */
    public MgtvPlayerListener.OnInfoStringListener mInfoStringListener = new MgtvPlayerListener.OnInfoStringListener() {

        @Override
        public boolean onInfo(int what, String impl_err) {
            switch (what) {
                case 2860:
                    PlainLog.info(getLogTag(), "MEDIA_INFO_SEI_SYS_TIMESTAMP: " + impl_err);
                    break;
                default:
                    PlainLog.info(getLogTag(), "OnInfoStringListener what: " + what + ", extra is " + impl_err);
                    break;
            }
            return false;
        }
    };

    /**
     * Memory error 7000006 releases the player without stopping it and returns to idle with target
     * 0, so playback can be retried later. Any other error stops the player, unless the state is
     * already -1, and enters the error state. Both paths drop the source.
     */
    public MgtvPlayerListener.OnErrorListener mErrorListener = new MgtvPlayerListener.OnErrorListener() {
        public boolean onError(int framework_err, int impl_err) {
            PlainLog.warn(getLogTag(), "onError what:" + framework_err + ",extra:" + impl_err);
            // 内存不足时直接释放播放器
            if (mMediaPlayer != null && framework_err == 7000006) {
                releaseNoStatus();
                changeCurrentState(0);
                mTargetState = 0;
            } else {
                if (mMediaPlayer != null) {
                    // stop is skipped when the view is already in error, which is the case when
                    // openVideo reports its own failures through this listener.
                    if (mCurrentState != -1) {
                        mMediaPlayer.stop();
                    }
                }
                changeCurrentState(-1);
                mTargetState = -1;
            }

            // Clearing the uris keeps bindHolder and resume from reopening a source that failed.
            mCurrentUri = null;
            mProxyUri = null;

            // Returns true only when an external listener exists and reports that it handled the
            // error.
            if (mOnErrorListener != null && mOnErrorListener.onError(framework_err, impl_err)) {
                return true;
            }
            return false;
        }
    };

    /**
     * Forwards without the target time or error code, which appear only in the log. Nothing is
     * logged when no external listener is set.
     */
    public MgtvPlayerListener.OnSeekCompleteListener mSeekCompleteListener = new MgtvPlayerListener.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(int seekTargetTime, int errorCode) {
            if(mOnSeekCompleteListener != null) {
                PlainLog.info(getLogTag(), "onSeekComplete seekTargetTime:"+seekTargetTime+",errorCode:"+errorCode);
                mOnSeekCompleteListener.onSeekComplete();
            }
        }
    };

    public MgtvPlayerListener.OnBufferingUpdateListener mBufferingUpdateListener = new MgtvPlayerListener.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            if (mOnBufferringUpdateListener != null) {
                mOnBufferringUpdateListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Handled like a fatal error: the player is stopped, both states become -1, the uris are
     * cleared, and the timeout codes reach the external error listener. It returns true whether or
     * not that listener handles them.
     */
    public MgtvPlayerListener.OnBufferingTimeoutListener mBufferingTimeoutListener = new MgtvPlayerListener.OnBufferingTimeoutListener() {

        @Override
        public boolean onBufferingTimeout(int framework_err, int impl_err) {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            changeCurrentState(-1);
            mTargetState = -1;

            mCurrentUri = null;
            mProxyUri = null;
            if (mOnErrorListener != null && mOnErrorListener.onError(framework_err, impl_err)) {
                return true;
            }

            return true;
        }
    };

    /**
     * Source-switch events from the player go straight to the change-source listener, with the
     * same three values that are logged.
     */
    public MgtvPlayerListener.OnSwitchSourceListener mSwitchSourceListener = new MgtvPlayerListener.OnSwitchSourceListener() {

        @Override
        public void onSwitchSourceComplete(String url, int retryType, int httpCode) {
            PlainLog.error(getLogTag(), "onSwitchSourceComplete url:"+url+",type:"+retryType+",time:"+httpCode);
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceSuccess(url, retryType, httpCode);
            }
        }

        @Override
        public void onSwitchSourceFailed(String url, int what, int extra) {
            PlainLog.error(getLogTag(), "onSwitchSourceFailed url:"+url+",what:"+what+",extra:"+extra);
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceFailed(url, what, extra);
            }
        }

        @Override
        public void onSwitchSourceInfo(String url, int extra, int impl_extra) {
            PlainLog.error(getLogTag(), "onSwitchSourceInfo url:"+url+",event:"+extra+",time:"+impl_extra);
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceInfo(url, extra, impl_extra);
            }
        }
    };

    /**
     * Player warnings and TS skip events are logged and forwarded unchanged to the external
     * warning listener.
     */
    public MgtvPlayerListener.OnWarningListener mPlayerWarning = new MgtvPlayerListener.OnWarningListener() {
        public void onWarning(int what, String extra, String message, Object obj) {
            PlainLog.info(getLogTag(), "player render warning:"+what+",extra:"+extra+",msg:"+message);
            if (mOnWarningListener != null) {
                mOnWarningListener.onWarning(what, extra, message, obj);
            }
        }

        @Override
        public void onTsSkip(String url, int reason, int threadIndex) {
            PlainLog.info(getLogTag(), "onTsSkip tsUrl:"+url);
            if (mOnWarningListener != null) {
                mOnWarningListener.onTsSkip(url, reason, threadIndex);
            }
        }
    };

    /**
     * Bound to each new player in configImgoPlayer; getGifRecorder returns this same instance.
     */
    public GifRecorder mGifRecorder = new GifRecorder();

    /**
     * Acts only when mEnableCoreStartPauseListen is set; otherwise start() reports the start
     * itself.
     */
    public MgtvPlayerListener.OnStartListener mStartListener = new MgtvPlayerListener.OnStartListener() {
        @Override
        public void onStart() {
            PlainLog.debug(getLogTag(), "mgtvcore onStart");
            if(mEnableCoreStartPauseListen) {
                callbackOnStart();
            }
        }
    };

    public MgtvPlayerListener.OnPauseListener mPauseListener = new MgtvPlayerListener.OnPauseListener() {
        @Override
        public void onPause() {
            PlainLog.debug(getLogTag(), "mgtvcore onPause");
            if(mEnableCoreStartPauseListen) {
                callbackOnPause();
            }
        }
    };

    /**
     * Info 20 reports a start with the path given to startRecord, and 30 reports a stop. Every
     * info code, including those two, is also forwarded through onRecordInfo.
     */
    public MgtvPlayerListener.OnRecordVideoListener mRecordVideoListener = new MgtvPlayerListener.OnRecordVideoListener() {
        @Override
        public void onRecordVideoErr(int what, int extra) {
            PlainLog.error(getLogTag(), "onRecordVideoErr what:"+what+",extra:"+extra);
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordError(what, extra);
            }
        }

        @Override
        public void onRecordVideoInfo(int what, int extra) {
            PlainLog.info(getLogTag(), "onRecordVideoInfo what:"+what+",extra:"+extra);
            if (mOnRecordListener != null) {
                switch (what) {
                    case 20:
                        mOnRecordListener.onRecordStart(mRecordFilePath);
                        break;
                    case 30:
                        mOnRecordListener.onRecordStop();
                        break;
                }

                mOnRecordListener.onRecordInfo(what, extra);
            }
        }
    };

    /**
     * Load pause and resume notifications are forwarded unchanged.
     */
    public MgtvPlayerListener.OnLoadDataListener mLoadDataListener = new MgtvPlayerListener.OnLoadDataListener() {
        @Override
        public void onBeforeLoadDataResume() {
            if (mOnLoadDataListener != null) {
                mOnLoadDataListener.onBeforeLoadDataResume();
            }
        }

        @Override
        public void onAfterLoadDataPaused() {
            if (mOnLoadDataListener != null) {
                mOnLoadDataListener.onAfterLoadDataPaused();
            }
        }
    };

    /**
     * The constructors without a render type use type 1, which also turns texture mode off.
     */
    public MgtvVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MgtvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MgtvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Passed to the MgtvRenderView constructor; it affects only render views built after it is
     * set.
     */
    public boolean mEnableOpengl;

    public MgtvVideoView(Context context, int renderType) {
        super(context);
        initVideoView(context, renderType);
    }

    /**
     * The flags are set before initVideoView because that call builds the first render view, which
     * reads them.
     */
    public MgtvVideoView(Context context, int renderType, boolean enableTexture) {
        super(context);
        mEnableTexture = enableTexture;
        initVideoView(context, renderType);
    }

    public MgtvVideoView(Context context, int renderType, boolean enableTexture, boolean opengl) {
        super(context);
        mEnableTexture = enableTexture;
        mEnableOpengl = opengl;
        initVideoView(context, renderType);
    }

    /**
     * A null config falls back to the defaults: render type 1, no texture, no live mode.
     */
    public MgtvVideoView(Context context, IVideoView.Configuration config) {
        super(context, config);
        if(config != null) {
            mEnableTexture = config.enableTexture;
            mEnableOpengl = config.opengl;
            mIsLiveConfig = config.isLiveMode;
            mEnableLiveMode = mIsLiveConfig;
            initVideoView(context, config.renderViewType);
        } else {
            initVideoView(context);
        }
    }

    @Override
    public void setPlayerDebug(boolean isDebug) {
        // A static call on the player class, so it is not tied to this view's current player.
        MgtvMediaPlayer.setPlayerDebug(isDebug);
    }

    /**
     * 重置视图，使用该接口后可以reSetVideoPath
     */
    @Override
    public void resetRender() {
        // Only in embedded mode with texture enabled. It marks the surface as lost, so the next
        // resetVideoPath rebuilds the render view and the next bind reopens the player.
        if (PlayerFlags.sEmbedded && mEnableTexture) {
            mHasSurfaceHolderDestroy = true;
        }
    }

    /**
     * Every state change goes through here, so the status listener hears about each one, including
     * repeats of the same state.
     */
    private void changeCurrentState(int state) {
        mCurrentState = state;
        PlainLog.info(getLogTag(), "changeCurrentState:" + mCurrentState);
        if (mOnUpdateStatusListener != null) {
            mOnUpdateStatusListener.onUpdateStatus();
        }
    }

    /**
     * 检查是否有可以利用的空余空间
     */
    private void checkMemoryStatus(Context context) {
        // The memory check runs only while some player libraries are still unloaded. Low memory
        // raises warning 800600 with the free memory in MiB; for example, 314572800 bytes shifted
        // right by 20 gives 300.
        if (!ImgoLibLoader.getInstance().isAllPlayerLibLoaded()) {
            ActivityManager.MemoryInfo memoryInfo = MemoryInfoUtil.getMemoryInfo(context);

            if (null != memoryInfo && memoryInfo.lowMemory) {
                mPlayerWarning.onWarning(800600,
                        "" + (memoryInfo.availMem >> 20), "[" + memoryInfo.availMem + "-" + memoryInfo.lowMemory + "-" + memoryInfo.threshold + "]", null);
            }
        }
    }

    /**
     * Fits the video inside the window by aspect ratio and stores the centred rectangle that
     * setStretchScreen restores. For example, window 1080x1920 and video 1920x1080 give height
     * 1080*1080/1920 = 607, top (1920-607)/2 = 656, and rectangle 0,656,1080,1263.
     */
    private void getFullScreenVideoParams() {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        //Get the width of application's layout
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;

        if ((float) windowWidth / windowHeight < (float) videoWidth / videoHeight) { // more landscape
            int finalHeight = videoHeight * windowWidth / videoWidth;
            int top = (windowHeight - finalHeight) / 2;
            fromLeft = 0;
            fromTop = top;
            fromRight = windowWidth;
            fromBottom = top + finalHeight;
        } else { // more portrait
            int finalWidth = videoWidth * windowHeight / videoHeight;
            fromLeft = (windowWidth - finalWidth) / 2;
            fromTop = 0;
            fromRight = fromLeft + finalWidth;
            fromBottom = windowHeight;
        }
        PlainLog.info(getLogTag(), "fromLeft:" + fromLeft + "/fromTop:" + fromTop + "/fromRight:" + fromRight + "/fromBottom:" + fromBottom);
    }

    private void initVideoView(Context context) {
        initVideoView(context, 1);
    }

    /**
     * While true, the next setStretchScreen recomputes the restore rectangle and then clears it,
     * so the rectangle is computed once per setting.
     */
    public boolean shouldGetVideoParams;
    /**
     * Display metrics read once in initVideoView. The stretch layout and the restore rectangle use
     * its pixel size.
     */
    public DisplayMetrics metrics;
    /**
     * Rectangle computed by getFullScreenVideoParams; setStretchScreen lays the view out in it
     * when leaving stretch mode.
     */
    public int fromLeft;
    public int fromTop;
    public int fromRight;
    public int fromBottom;
    /**
     * Last size reported by the player. The size listeners write it, and setStretchScreen restores
     * it after stretching.
     */
    public int originalVideoWidth;
    public int originalVideoHeight;
    public boolean isStretchScreen;

    /**
     * Builds the render view first, so that surface callbacks can arrive before any source is set.
     * It then prepares audio focus, takes focus when not embedded, routes volume keys to music for
     * an Activity, checks memory, and starts idle with target 0.
     */
    private void initVideoView(Context context, int renderViewType) {
        mContext = context;
        metrics = mContext.getResources().getDisplayMetrics();

        mRenderViewType = renderViewType;

        // A surface view cannot use texture mode, so the flag is forced off for type 1.
        if(renderViewType == 1){
            mEnableTexture = false;
        }
        toggleRenders(mRenderViewType);

        mVideoWidth = 0;
        mVideoHeight = 0;

        AudioFocusUtils.init(mContext);

        if (!PlayerFlags.sEmbedded) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        if (context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        checkMemoryStatus(mContext);

        changeCurrentState(0);
        mTargetState = 0;
    }

    @Override
    public void setRenderFilter(IVideoView.RenderFilter filter) {
        // NORMAL, and any filter not listed below, maps to 0; UNSHARP_EDGE maps to 1 and
        // UNSHARP_EDGE_COMPARE to 2. The filter is stored so that setRenderView can reapply it to
        // each new render view.
        mRenderFilter = filter;
        int render = 0;
        switch (mRenderFilter) {
            case UNSHARP_EDGE:
                render = 1;
                break;
            case UNSHARP_EDGE_COMPARE:
                render = 2;
                break;
        }

        if(mRenderView != null) {
            mRenderView.setRenderFilter(render);
        }
    }

    @Override
    public void setRenderViewVisible(int visible) {
        if(mRenderView != null && mRenderView.getView() != null)
            mRenderView.getView().setVisibility(visible);
    }

    @Override
    public void setReportParams(ReportParams reportParams) {
        // The current render and enhance types are written into the new params. The live player
        // gets them now, and openVideo gives them to every later player.
        mReportParams = reportParams;
        if (mReportParams != null) {
            mReportParams.setRenderType(mRenderType);
            mReportParams.setEnhanceQualityType(mEnhanceQualityType);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setReportParams(mReportParams);
        }
    }

    /**
     * False when no player exists.
     */
    public boolean isDataLoadPaused(){
        if(mMediaPlayer != null){
            return mMediaPlayer.isLoadDataPaused();
        }
        return false;
    }

    /**
     * A prepared player pauses its loading natively. Before preparation there is nothing to pause,
     * so the player is released with PAUSE_DATA_BEFORE_PREPEAD, which arms resumeLoadData to
     * reopen it later.
     */
    public void pauseLoadData(){
        PlainLog.info(getLogTag(), "call pauseLoadData. waiting call native pauseLoadData");

        if (isPrepared()) {
            if (mMediaPlayer != null) {
                mMediaPlayer.pauseLoadData();
            }
        } else {
            PlainLog.info(getLogTag(), "called pauseLoadData before preapred. release player");

            try {
                if (mReportParams != null) {
                    mReportParams.getEnd().setInnerRetry(true);
                }
                // clearTargetstate is true, so the player is stopped and the target goes back to
                // 0. The reason is not OUT, so the source-related data and audio focus are kept.
                release(true, ReleaseReason.PAUSE_DATA_BEFORE_PREPEAD);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set by resetData when the last release came from pauseLoadData before preparation, and
     * cleared by any other release.
     */
    public boolean mReleasedByPauseLoadData;
    public void resumeLoadData(){
        PlainLog.info(getLogTag(), "call resumeLoadData. waiting call native resumeLoadData");

        // A player released by pauseLoadData is rebuilt through resume if a source is still set.
        // Otherwise the flag is just consumed and nothing reopens. start() also calls this each
        // time it starts from a non-playing state.
        if (mReleasedByPauseLoadData) {
            mReleasedByPauseLoadData = false;
            if (mCurrentUri != null) {
                PlainLog.info(getLogTag(), "call resumeLoadData. player release by call pauseLoadData.reopen it");
                resume();
            } else {
                PlainLog.info(getLogTag(), "call resumeLoadData. mCurrentUri == null waiting setVideoPath");
            }
        } else if ( mMediaPlayer != null) {
            mMediaPlayer.resumeLoadData();
        }
    }

    @Override
    public void setLiveMode(boolean openLive) {
        // Stored only; the player mode changes at the next configImgoPlayer.
        mIsLiveConfig = openLive;
        mEnableLiveMode = openLive;
    }
    @Override
    public void setLiveReopen() {
        // Ignored unless live mode is on and a player exists.
        if (mEnableLiveMode ) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setLiveReopen();
            }
        }
    }


    /**
     * 设置流特定key
     *
     * @param key 特定key
     */
    public void setStreamKey(int key) {
        this.mStreamKey = key;
    }

    /**
     * Set when openVideo had a source but no surface, or when resetVideoPath found no holder.
     * bindHolder uses it to open once a surface exists, and resetData and configImgoPlayer clear
     * it.
     */
    public boolean mOpenVideoWhenSurfaceCreate;

    /**
     * 初始化MgtvMediaPlayer core，启用默认配置
     */
    @Override
    public void configImgoPlayer() {
        // Called from openVideo right after a player is built, and from resetVideoPath after a
        // reset. The DNS choice is settled first, then every stored setting is pushed, so setters
        // called before opening take effect here.
        super.configImgoPlayer();
        // Cleared because a player is now being set up, so a later surface does not trigger a
        // second open.
        mOpenVideoWhenSurfaceCreate = false;
        if(mReportParams != null) {
            mReportParams.setAddrInfoInt(mAddrInfoTypeInt);

        }
        // Family 1 keeps the earlier setNetAddrinfo choice and may switch VOD sources to the DNS
        // cache type. Other families call setNetAddrinfo(0, -1), which resets all DNS flags to
        // defaults and keeps the previous timeout, since -1 is not applied.
        if (mDnsFamilyType == 1) {
            updateVodDefaultDnsType();
        } else {
            setNetAddrinfo(0, -1);
        }
        if (mMediaPlayer != null) {
            // Binds the render view's inner view, or null, so the player renders into the current
            // render view.
            mMediaPlayer.bindRenderView(mRenderView != null ? mRenderView.getRenderView() : null);

            mMediaPlayer.setTimeout(mConnectTimeOut, mReciveDataTimeOut, mBufferTimeoutMs);

            mMediaPlayer.setDataSourceType(mDataSourceType);
            mMediaPlayer.setAccurateSeekEnable(mAccurateSeekEnable);

            mMediaPlayer.setNetAddrinfo(mAddrInfoType, mAddrInfoTimeoutMs, mJavaDnsEnable, mJavaDnsType, mNativeDnsAsyncEnable, mBackJavaDns);

            mMediaPlayer.configTsNotSkip(mTsNotSkip);
            // Zero means unset, so only positive values reach the player here and in the two
            // checks below.
            if (mLoadMaxRetryTime > 0) {
                mMediaPlayer.configLoadMaxRetryTime(mLoadMaxRetryTime);
            }
            if (mWeakNetSpeed > 0) {
                mMediaPlayer.configWeakBufferSpeed(mWeakNetSpeed);
            }
            if (mWeakBufferTimeoutMs > 0) {
                mMediaPlayer.configWeakBufferTimeout(mWeakBufferTimeoutMs);
            }

            mMediaPlayer.enableM3u8Cache(mCacheEnable);
            mMediaPlayer.setM3u8Caches(mCacheM3u8Path, mCacheTsPaths);

            if (mLeftVolume >= 0 && mRightVolume >= 0) {
                mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            }
            // Recomputed for every player, because only the core player supplies start and pause
            // callbacks.
            if(mMediaPlayer.isMgtvCore() && mUserEnableCoreStartPauseListen) {
                mEnableCoreStartPauseListen = true;
            } else {
                mEnableCoreStartPauseListen = false;
            }

            //set data source info
            mMediaPlayer.setDataSourceInfo(mDataSourceInfo);

            // set force hard dec
            mMediaPlayer.configForceHW(mForceDecodeMode);
            mMediaPlayer.bindGifRecorder(mGifRecorder);

            mMediaPlayer.setPlaybackSpeed(mPlaySpeed);
            mMediaPlayer.setLiveStartIndex(mLiveStartIndex);

            if (mEnableLiveMode) {
                mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_LIVE);
            } else {
                mMediaPlayer.setEnablePlayerMode(MgtvMediaPlayer.PlayerModeType.TYPE_PLAYER_MODE_NORMAL);
            }

            // Zero means start from the beginning, so the call is skipped.
            if (mStartPosMs > 0) {
                mMediaPlayer.setPlayerSeekAtStartPosMs(mStartPosMs);
                PlainLog.info(getLogTag(), "configImgoPlayer mStartPosMs:" + mStartPosMs);
            }
            mMediaPlayer.setReadDataSourceType(mReadDataSourceTypeConfig);

            // Re-sends the cache size and loop filter that their setters may already have sent to
            // an earlier player.
            updateDataCacheSizeKB();
            updateSkipLoopFilter();

            mMediaPlayer.enableJAVAIPCacheMap(mEnableJavaIPCache);

            mMediaPlayer.enableTsSkipError(mEnableTsSkipError);

            mMediaPlayer.setHlsCheckMD5(mHlsMD5CheckValue);

            mMediaPlayer.enableMgtvMediaCodec(mEnableMgtvMediaCodec);

            // httpdns failed retry localdns
            mMediaPlayer.setHttpDnsNeedRetry(mEnableHttpDnsRetry);

            mMediaPlayer.setP2pHttpDns(mEnableP2pHttpDns, false);

            // dns no net dns strategy
            mMediaPlayer.setEnableDnsNoNetStrategy(mEnableDnsNoNetStrategy);


            PlainLog.info(getLogTag(), "configImgoPlayer 1 mConnectTimeOut:" + mConnectTimeOut + ",mReciveDataTimeOut:" + mReciveDataTimeOut + ",mBufferTimeoutMs:" + mBufferTimeoutMs + ",mDataSourceType:" + mDataSourceType + ",mAccurateSeekEnable:" + mAccurateSeekEnable + ",mAddrInfoType:" + mAddrInfoType + ",mAddrInfoTimeoutMs:" + mAddrInfoTimeoutMs + ",mJavaDnsEnable:" + mJavaDnsEnable + ",mJavaDnsType:" + mJavaDnsType + ",mDataSourceInfo:" + mDataSourceInfo + ",mPlaySpeed:" + mPlaySpeed + ",mLiveStartIndex:" + mLiveStartIndex + ",mEnableLiveMode:" + mEnableLiveMode);
            PlainLog.info(getLogTag(), "configImgoPlayer mReadDataSourceTypeConfig:" + mReadDataSourceTypeConfig + ",mNativeDnsAsyncEnable:" + mNativeDnsAsyncEnable+ ",mEnableTsSkipError:" + mEnableTsSkipError+",mHlsMD5CheckValue:" + mHlsMD5CheckValue+ ",mEnableMgtvMediaCodec:" + mEnableMgtvMediaCodec  + ",mEnableHttpDnsRetry:" + mEnableHttpDnsRetry  + ",mEnableP2pHttpDns:" + mEnableP2pHttpDns + ",mEnableDnsNoNetStrategy:" + mEnableDnsNoNetStrategy);

            // Milliseconds between the deferred open without a surface and this configuration. For
            // example, a source set 250 ms before its surface gives 250; an open that had a
            // surface gives 0.
            if (mNonSurfaceHolderPVTimestamp > 0) {
                mMediaPlayer.setNetdSVCTimeMs(System.currentTimeMillis() - mNonSurfaceHolderPVTimestamp);
            } else {
                mMediaPlayer.setNetdSVCTimeMs(0);
            }
        }
    }

    /**
     * 更新数据缓存大小
     */
    private void updateDataCacheSizeKB() {
        // The same size goes in both arguments. Without a player, or with a size of 0 or less,
        // nothing happens until the next configuration.
        if (mDataCacheSizeKB > 0 && mMediaPlayer != null) {
            mMediaPlayer.configDSMemoryKeepSize(mDataCacheSizeKB, mDataCacheSizeKB);
        }
    }

    /**
     * Sent now if a player exists; configImgoPlayer sends it again for each new player.
     */
    private void updateSkipLoopFilter() {
        if (mMediaPlayer != null) {
            PlainLog.info(getLogTag(), "updateSkipLoopFilter:"+mSkipLoopFilterType);
            mMediaPlayer.setSkipLoopFilter(mSkipLoopFilterType);
        }
    }

    private void setVideoURI(Uri uri) {
        // A fresh source drops the timestamp from an earlier deferred open and any pending seek,
        // so none of it carries over.
        mNonSurfaceHolderPVTimestamp = 0;
        mCurrentUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void useSystemPlayer(boolean isUseSystem) {
        mUseSystemPlayer = isUseSystem;
    }

    /**
     * 设置M3U8缓存的本地路径
     *
     * @param localPath   M3U8文件本地路径
     * @param m3u8Caches 对应m3u8文件的子文件
     */
    @Override
    public void setM3u8Caches(String localPath, String[] m3u8Caches) {
        mCacheM3u8Path = localPath;
        mCacheTsPaths = m3u8Caches;
    }

    @Override
    public void enableM3u8Cache(boolean enable) {
        mCacheEnable = enable;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Stored for future players and applied to the current one at once.
        mPlaySpeed = speed;
        if(mMediaPlayer != null) {
            mMediaPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return mPlaySpeed;
    }

    @Override
    public void setLiveStartIndex(int index) {
        // Stored only; sent to the player at the next configuration.
        mLiveStartIndex = index;
    }

    @Override
    public void setOnCompletionListener(IVideoView.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    @Override
    public void setOnStartListener(IVideoView.OnStartListener l) {
        mOnStartListener = l;
    }

    @Override
    public void setOnPauseListener(IVideoView.OnPauseListener l) {
        mOnPauseListener = l;
    }

    @Override
    public void setOnErrorListener(IVideoView.OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setOnInfoListener(IVideoView.OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(IVideoView.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    @Override
    public void setOnBufferingUpdateListener(IVideoView.OnBufferingUpdateListener l) {
        mOnBufferringUpdateListener = l;
    }

    @Override
    public void setOnChangeSourceListener(IVideoView.OnChangeSourceListener l) {
        mOnChangeSourceListener = l;
    }

    @Override
    public void setOnWarningListener(MgtvPlayerListener.OnWarningListener l) {
        mOnWarningListener = l;
    }

    @Override
    public void setOnRecordListener(IVideoView.OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    @Override
    public void setOnLoadDataListener(IVideoView.OnLoadDataListener listener) {
        mOnLoadDataListener = listener;
    }

    @Override
    public void setOnPreparedListener(IVideoView.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnUpdateStatusListener(IVideoView.OnUpdateStatusListener l) {
        mOnUpdateStatusListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(IVideoView.OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }
    
    @Override
    public void setStartPosMs(int startPos) {
        mStartPosMs = startPos;
    }
    
    @Override
    public void nativeCrashTest(int type) {
        // Types 1 to 3 select their own native library, and 0 or any other number selects the
        // default one. The call is skipped when no player exists.
        MgtvMediaPlayer.NativeSoType nativeSoType;
        switch (type) {
            case 1:
                nativeSoType = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOHELP;
                break;
            case 2:
                nativeSoType = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOMEDIAPLAYER;
                break;
            case 3:
                nativeSoType = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGODS;
                break;
            case 0:
            default:
                nativeSoType = MgtvMediaPlayer.NativeSoType.TYPE_NATIVESO_IMGOFFMPEG;
                break;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.nativeCrashTest(nativeSoType);
        }
    }

    @Override
    public void reset() {
        // A reset from outside counts as OUT, so per-source data is cleared; it does not abandon
        // audio focus.
        resetImpl(false);
    }

    @Override
    public void release() {
        // Public release: stops the player, clears the target and per-source data, and abandons
        // audio focus.
        release(true, false);
    }

    /**
     * Set for texture mode on API 22 and below by setVideoPath, and on those levels by
     * resetVideoPath. With it set, bindHolder rebuilds the player after a lost surface instead of
     * re-binding it.
     */
    public boolean mRebindTexture;

    /**
     * 释放播放器
     *
     * @param clearTargetstate 目标状态
     */
    private void release(boolean clearTargetstate, boolean innerRetry) {
        // The boolean form maps true to DEFAULT_INNER and false to OUT.
        release(clearTargetstate, innerRetry ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);
    }

    /**
     * OUT clears the per-source data and audio focus. DEFAULT_INNER keeps them so the view can
     * reopen. PAUSE_DATA_BEFORE_PREPEAD keeps them too and arms resumeLoadData.
     */
    public enum ReleaseReason {
        OUT, DEFAULT_INNER, PAUSE_DATA_BEFORE_PREPEAD
    }
    /**
     * 公用释放播放器方法
     *
     * @param clearTargetstate 目标状态
     * @param releaseReason
     */
    private void release(boolean clearTargetstate, ReleaseReason releaseReason) {
        // With clearTargetstate false, used by openVideo, the player is not stopped and the target
        // survives, so an earlier start() still applies to the new player. Audio focus is
        // abandoned for OUT even when no player exists.
        PlainLog.info(getLogTag(), "release player.clear.cleartargetstate:" + clearTargetstate);

        if (mMediaPlayer != null) {
            if (clearTargetstate) {
                mMediaPlayer.stop();
            }

            // Per-source data is reset before releaseNoStatus runs, and the state goes to 0
            // afterwards.
            resetData(releaseReason);
            releaseNoStatus();
            changeCurrentState(0);
            if (clearTargetstate) {
                mTargetState = 0;
            }
        }
        if (releaseReason == ReleaseReason.OUT) {
            abandonAudioFocus();
        }
    }

    /**
     * 重置列表数据
     *
     * @param releaseReason
     */
    private void resetData(ReleaseReason releaseReason) {

        // 若是播放Live则清理相应处理
        mIsLive = false;

        // The render view is reset on every release. Caches, the start position, statistics and
        // the timestamps are cleared only for OUT, so an inner retry reopens with the same
        // settings.
        if (mRenderView != null) {
            mRenderView.reset();
        }
        if (releaseReason == ReleaseReason.OUT) {
            mStartLeaveTimestamp = 0;
            mCacheM3u8Path = null;
            mCacheTsPaths = null;
            mStartPosMs = 0;
            if(mFlowDataStatistic != null && mFlowDataStatistic.isBindPlayerLifecycle()) {
                mFlowDataStatistic.reset();
            }
            mNonSurfaceHolderPVTimestamp = 0;
        }

        if (releaseReason == ReleaseReason.PAUSE_DATA_BEFORE_PREPEAD) {
            mReleasedByPauseLoadData = true;
        } else {
            mReleasedByPauseLoadData = false;
        }


        // A release cancels any deferred open, so a later surface does not reopen by itself.
        mOpenVideoWhenSurfaceCreate = false;
    }

    /**
     * 公用重设播放器方法
     *
     * @param calledByInnerRetry
     */
    private ResetResult resetImpl(boolean calledByInnerRetry) {

        // NONE means there was no player, and resetVideoPath then falls back to setVideoPath.
        // RESET_ERR leaves the state as it was. The per-source data is cleared before the player
        // reset is tried.
        if (mMediaPlayer != null) {

            resetData(calledByInnerRetry ? ReleaseReason.DEFAULT_INNER : ReleaseReason.OUT);


            boolean resetImplRst = mMediaPlayer.reset();

            if (resetImplRst) {
                changeCurrentState(0);
                mTargetState = 0;
            }

            return resetImplRst ? ResetResult.RESET_OK
                    : ResetResult.RESET_ERR;
        }
        return ResetResult.NONE;
    }
    /**
     * Result of resetImpl, telling resetVideoPath whether it can reuse the player.
     */
    public enum ResetResult {
        NONE, RESET_OK, RESET_ERR
    }

    @Override
    public void configWeakNetSpeed(int speed) {
        // This setter and the three below only store their value; the player receives it at the
        // next configImgoPlayer.
        mWeakNetSpeed = speed;
    }

    @Override
    public void configWeakBufferTimeout(int timeout) {
        mWeakBufferTimeoutMs = timeout;
    }

    @Override
    public void configTsNotSkip(boolean notskip) {
        mTsNotSkip = notskip;
    }

    @Override
    public void configLoadMaxRetryTime(int retryTime) {
        mLoadMaxRetryTime = retryTime;
    }
    /**
     * 播放DSP内容方法,主流程的播放接口方法
     */
    private void openVideo() {
        // Opens with the current decoder mode flag.
        openVideo(mMgtvMediaPlayerHardwareMode);
    }

    /**
     * @param isHardwareMode YUV渲染模式，是否是硬件解码模式
     */
    private void openVideo(boolean isHardwareMode) {
        // Defers while a source or a surface is missing, and fails through mErrorListener without
        // a render view or with an invalid Surface. Otherwise it releases the old player, then
        // builds, configures, wires and prepares a new one, moving to state 1. The prepared
        // callback continues from there.
        mErrorMsg = "";


        if (mCurrentUri == null || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            PlainLog.error(getLogTag(), "imgo openVideo: not ready for playback just yet, will try again later, mCurrentUri:" + mCurrentUri + ", mSurfaceHolder:" + mSurfaceHolder);
            // Only a missing surface with a source set arms the deferred open; with no source,
            // nothing is recorded.
            if(mCurrentUri != null && mSurfaceHolder == null ) {
                mNonSurfaceHolderPVTimestamp = System.currentTimeMillis();
                mOpenVideoWhenSurfaceCreate = true;
            }
            return;
        }

        if (mRenderView == null) {
            if(mErrorListener != null) {
                // Error 7000005 with extra 0 is reported, and mErrorMsg is set after the listener
                // has run.
                mErrorListener.onError(7000005, 0);
            }
            mErrorMsg = "openVideo renderView is null";
            PlainLog.error(getLogTag(), mErrorMsg);
            return;
        }

        // Same Surface check as onSurfaceCreated, but reported with extra 0.
        if (mRenderView != null && mRenderView.getRenderViewType() == 1) {
            SurfaceHolder sh = mSurfaceHolder.getSurfaceHolder();
            if (sh == null || sh.getSurface() == null || !sh.getSurface().isValid()) {
                if(mErrorListener != null) {
                    mErrorListener.onError(7000009, 0);
                }
                mErrorMsg = "openVideo surface is invalid";
                if(sh != null) {
                    PlainLog.error(getLogTag(), "openVideo surface is invalid " + sh.getSurface());
                }
                return;
            }
        }

        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        requestAudioFocus();
        // Audio focus is requested first; the inner release then keeps both the focus and the
        // target state while it frees the previous player.
        release(false, true); //先清理资源

        try {
            Bundle params = new Bundle();
            params.putString("BUNDLE_KEY_LOG_TAG_KEY", getLogTagKey());
            // A new player is built for each open and tagged with this view's log tag.
            mMediaPlayer = new MgtvMediaPlayer(0, mContext, false, params);
            mMediaPlayer.setFlowDataStatistic(mFlowDataStatistic);
            if (mFlowDataStatistic != null) {
                mFlowDataStatistic.setLogTag(getLogTag());
            }

            mMediaPlayer.setReportParams(mReportParams);
            // Settings are pushed before the listeners and the data source, so they are in place
            // when preparation begins.
            configImgoPlayer();

            // The parent class's listeners go on first, then this view's own, which replace any it
            // set for the same events.
            super.initListener(mMediaPlayer);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnStartListener(mStartListener);
            mMediaPlayer.setOnPauseListener(mPauseListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnInfoStringListener(mInfoStringListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnBufferingTimeoutListener(mBufferingTimeoutListener);
            mMediaPlayer.setOnSwitchSourceListener(mSwitchSourceListener);
            mMediaPlayer.setOnWarningListener(mPlayerWarning);
            mMediaPlayer.setOnRecordVideoListener(mRecordVideoListener);
            mMediaPlayer.setOnLoadDataListener(mLoadDataListener);

            // The new player starts clean, so flags from the old player's surface loss must not
            // trigger a seek or a rebuild.
            mFromSurfaceDestroyToPlay = false;
            mHasSurfaceHolderDestroy = false;

            // A P2P task or a proxy selects the P2P source, with the proxy as a string or null.
            // Otherwise the read type is forced to 0, overriding the configured value.
            if (mMainP2pTask != null || mProxyUri != null) {
                mMediaPlayer.setP2pDataSource(mCurrentUri.toString(), mMainP2pTask, mProxyUri != null ? mProxyUri.toString() : null, mStreamKey);
            } else {
                mMediaPlayer.setReadDataSourceType(0);
                mMediaPlayer.setDataSource(mCurrentUri.toString(), mStreamKey);
            }

            // The surface is attached before prepareAsync. State 1 is set after it, and the rest
            // happens in mPreparedListener.
            mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(mIsScreenOnWhilePlaying);
            mMediaPlayer.prepareAsync();

            changeCurrentState(1);

            PlainLog.info(getLogTag(), "openVideo is over");
            // we don't set the target state here either, but preserve the
            // target state that was there before.
        } catch (InvalidParameterException e) {
            // Each failure stores its message, sets both states to -1 and reports its own code
            // through mErrorListener. Because the state is already -1, that listener skips stop;
            // it then clears the uris and forwards the error.
            PlainLog.warn(getLogTag(), "Unable to open content: " + mCurrentUri);
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000009, 3);
        } catch (IOException e) {
            PlainLog.warn(getLogTag(), "Unable to open content: " + mCurrentUri);
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7001004, 0);
        } catch (IllegalArgumentException e) {
            PlainLog.warn(getLogTag(), "Unable to open content: " + mCurrentUri + ",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000001, 0);
        } catch (IllegalStateException e) {
            PlainLog.warn(getLogTag(), "Unable to open content: " + mCurrentUri);
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000002, 0);
        } catch (SecurityException e) {
            PlainLog.info(getLogTag(), "SecurityException: " + mCurrentUri + ",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000004, 0);
        } catch (NullPointerException e) {
            PlainLog.info(getLogTag(), "NullPointerException: " + mCurrentUri + ",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000005, 0);
        } catch (Exception e) {
            PlainLog.warn(getLogTag(), "Unable to open content: " + mCurrentUri + ",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000003, 0);
        } catch(NativeLoadException e) {
            // Native library load failures report 7000010 with the error code the exception
            // carries.
            PlainLog.error(getLogTag(), "LibLoaderError: " + mCurrentUri + "details:" + e.getMessage()+",extra:"+e.getErrorCode());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000010, e.getErrorCode());
        } catch (UnsatisfiedLinkError e) {
            PlainLog.info(getLogTag(), "UnsatisfiedLinkError: " + mCurrentUri+",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000010, 0);
        } catch (OutOfMemoryError e) {
            // 7000006 takes the memory branch of mErrorListener. When the new player exists, it is
            // released and both states become 0, replacing the -1 set just above.
            PlainLog.info(getLogTag(), "OutOfMemoryError: " + mCurrentUri+",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000006, 0);
        } catch (Throwable e) {
            PlainLog.info(getLogTag(), "Throwable: " + mCurrentUri+",details:" + e.getMessage());
            mErrorMsg = e.getMessage();
            changeCurrentState(-1);
            mTargetState = -1;
            mErrorListener.onError(7000003, 1);
        }
    }

    @Override
    public void setVideoPath(String path) {
        // Plain path: no P2P task and no proxy.
        setVideoPath(path, null, null);
    }

    @Override
    public void resetVideoPath(String path) {
        resetVideoPath(path, null, null);
    }

    @Override
    public void resume() {
        // Rebuilds the player from the stored source. If the source was cleared by completion, an
        // error or cleanUri, openVideo returns without doing anything.
        openVideo();
    }

    /**
     * Records the surface size and starts playback only when the target is 3 and no resize is
     * pending. Prepared players without keyframe backup first seek to a position saved before a
     * rebind. A pending prepare seek is applied and cleared before start.
     */
    private void autoStartByStateAndSize(int w, int h) {
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        boolean isValidState = (mTargetState == 3);
        boolean hasValidSize = (mRenderView != null && !mRenderView.shouldWaitForResize()) || (mVideoWidth == w && mVideoHeight == h);
        if (mMediaPlayer != null) {
            if (isPrepared() && !isSupportAMCKeyFrameBackup() && mSeekWhenSufaceDestroy > 0) {
                mMediaPlayer.seekTo(mSeekWhenSufaceDestroy, false);
                mSeekWhenSufaceDestroy = 0;
            }
            if (isValidState && hasValidSize) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared, false);
                    mSeekWhenPrepared = 0;
                }
                start();
            }
        }
    }

    @Override
    public void start() {
        // Outside states 2 to 5 only the target changes, so mPreparedListener starts playback
        // later. Calling it in state 3 only requests audio focus again.
        if (isInPlaybackState()) {
            requestAudioFocus();

            if (mCurrentState != 3) {
                if (mCurrentState == 5) {
                    PlainLog.error(getLogTag(), "play video direct after complete");
                }
                // Data loading is resumed before the player starts, which also reopens a player
                // that pauseLoadData released.
                resumeLoadData();
                mMediaPlayer.start();
                PlainLog.info(getLogTag(), "start play");
                // With core notifications on, state 3 waits for mStartListener instead of being
                // set here.
                if(!mEnableCoreStartPauseListen) {
                    callbackOnStart();
                }
            }
        }
        mTargetState = 3;
    }

    /**
     * Sets state 3, then informs the external start listener.
     */
    private void callbackOnStart() {
        changeCurrentState(3);

        if (mOnStartListener != null) {
            mOnStartListener.onStart();
        }
    }

    private void pauseInner() {
        // Pauses only a player that reports it is playing, so repeated calls do nothing.
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                PlainLog.info(getLogTag(), "pause play");
                mMediaPlayer.pause();

                if(!mEnableCoreStartPauseListen) {
                    callbackOnPause();
                }
            }
        }
    }

    private void callbackOnPause() {
        changeCurrentState(4);
        if (mOnPauseListener != null) {
            mOnPauseListener.onPause();
        }
    }

    @Override
    public void pause() {
        // The target becomes 4 even when nothing was playing, which stops later prepare or surface
        // callbacks from auto-starting.
        pauseInner();
        mTargetState = 4;
    }

    /**
     * 切换Render总方法, 释放播放器后重建渲染层
     * @param renderType
     */
    @Override
    public void convertRender(int renderType) {
        // The player is released with the target cleared to 0, so playback needs a new start()
        // after the switch. Exceptions from the release are ignored, so the render view is always
        // rebuilt.
        PlainLog.info(getLogTag(), "convertRender to " + renderType);

        try {
            release(true, true);
        } catch (Exception e) {
        }

        toggleRenders(renderType);
    }

    public void toggleRenders(int renderViewType) {
        // Stores the type before setRender, which may replace an invalid one with 1.
        mRenderViewType = renderViewType;
        setRender(mRenderViewType);
    }

    /**
     * 设置渲染方式
     */
    private void setRender(int render) {
        // Accepts types 0, 1 and 2; any other type is logged and replaced with 1, and
        // mRenderViewType is updated to match.
        PlainLog.info(getLogTag(), "setRender render:" + render);
        switch (render) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                PlainLog.error(getLogTag(), "invalid render:" + render + ", change to surfaceview");
                render = 1;
                mRenderViewType = render;
                break;
        }
        // For type 2 with a playing source, the current holder and video size are pushed before
        // the old render view is replaced.
        if(render == 2 && mMediaPlayer != null && mCurrentUri != null) {
            mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
            if (mRenderView != null) {
                mRenderView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            }
        }
        setRenderView(render);
    }

    /**
     * Detaches the player from the old surface, removes the old view and remembers its child
     * index, and releases it. It then builds the new render view, reapplies every stored display
     * setting, and inserts the view at the same index so sibling order is kept.
     */
    private void setRenderView(int render) {
        int textureIndex = -1;
        if (mRenderView != null) {
            if (null != mMediaPlayer) {
                mMediaPlayer.setSurfaceHolder(null);
            }
            View renderView = mRenderView.getView();
            if (renderView != null) {
                PlainLog.info(getLogTag(), "setRenderView removeRenderView");
                textureIndex = indexOfChild(renderView);
                removeView(renderView);
            }
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView.release();
            mRenderView = null;
        }

        // A new render view starts with both types at 0 until mFilterCallback reports again; the
        // report params are updated to match.
        mRenderType = 0;
        mEnhanceQualityType = 0;
        if (mReportParams != null) {
            mReportParams.setRenderType(mRenderType);
            mReportParams.setEnhanceQualityType(mEnhanceQualityType);
        }

        mRenderView = new MgtvRenderView(getContext(), render, mEnableOpengl, mRenderWarning, mFilterCallback);
        if (mMediaPlayer != null) {
            // The live player is pointed at the new render view before the old holder can return.
            mMediaPlayer.bindRenderView(mRenderView != null ? mRenderView.getRenderView() : null);
        }

        if (null == mRenderView) {
            return;
        }

        mRenderView.setDisplayFloatRect(mDisplayFloatRect);
        setRenderFilter(mRenderFilter);

        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);
        mRenderView.setAntiShake(mAntiViewShake);
        if(mAspectRatio > 0) {
            mRenderView.setAspectRatio(mAspectRatio);
        }

        // The video size is applied only when it is known; otherwise the size listener supplies it
        // later.
        if(mVideoWidth > 0 && mVideoHeight > 0) {
            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
        }

        View renderUIView = mRenderView.getView();
        if (renderUIView != null) {
            // Centred and wrap-content, so the render view sizes itself to the video inside this
            // layout.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            renderUIView.setLayoutParams(lp);
            // Secure mode is applied before the view is added, because the call only affects a
            // SurfaceView.
            setSecureImpl(mIsSecure);
            PlainLog.info(getLogTag(), "setRenderView addRenderView");

            // The index is -1 when there was no old view, and the new view is then appended.
            if (textureIndex >= 0) {
                addView(renderUIView, textureIndex);
            } else {
                addView(renderUIView);
            }
        }
    }

    public FilterRenderer.InfoCallback mFilterCallback = new FilterRenderer.InfoCallback() {
        @Override
        public void onInfo(int what, int arg1, String extra) {
            // Code 1 reports a new render type and code 3 a new enhance type. Both are kept and
            // copied into the report params; other codes are ignored.
            switch (what) {
                case 1: // 渲染类型变化
                    mRenderType = arg1;
                    if (mReportParams != null) {
                        mReportParams.setRenderType(mRenderType);
                    }
                    break;
                case 3: // 画质增强类型变化
                    mEnhanceQualityType = arg1;
                    if (mReportParams != null) {
                        mReportParams.setEnhanceQualityType(mEnhanceQualityType);
                    }
                    break;
            }
        }
    };

    private void setSecureImpl(boolean secure) {
        // Only a SurfaceView on API 17 or later can be marked secure; anything else leaves the
        // stored flag to be applied later.
        if (mRenderView!=null && mRenderView.getView()!=null && mRenderView.getView() instanceof SurfaceView
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PlainLog.info(getLogTag(), "setSecure " + secure);
            ((SurfaceView)mRenderView.getView()).setSecure(secure);
        }
    }

    /**
     * 设置渲染层的缩放比例
     * @param ratio
     */
    @Override
    public void setAspectRatio(int ratio) {
        // Stored so that setRenderView applies it to future render views too.
        mAspectRatio = ratio;
        if (mRenderView != null) {
            PlainLog.info(getLogTag(), "setAspectRatio:" + ratio);
            mRenderView.setAspectRatio(ratio);
        }
    }
    @Override
    public void setDataSourceInfo(MgtvMediaPlayer.DataSourceInfo dataSourceInfo) {
        this.mDataSourceInfo = dataSourceInfo;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean on) {
        // Applied only to players built after the change.
        mIsScreenOnWhilePlaying = on;
    }

    @Override
    public void setSecure(boolean secure) {
        mIsSecure = secure;
        setSecureImpl(secure);
    }

    @Override
    public void stopRecord() {
        if(mMediaPlayer != null) {
            mMediaPlayer.stopRecVideo();
        }
    }

    @Override
    public void startRecord(String path) {
        // The path is kept for onRecordStart, even when no player exists yet to record.
        mRecordFilePath = path;
        if(mMediaPlayer != null) {
            mMediaPlayer.startRecVideo(path);
        }
    }

    @Override
    public boolean isRecording() {
        return mMediaPlayer != null ? mMediaPlayer.isRecording() : false;
    }

    @Override
    public void seekTo(int msec) {
        // In playback, a non-negative position is sought at once and the pending seek is cleared.
        // Before that, the value is stored, even a negative one. For example, seekTo(5000) in
        // state 1 stores 5000; mPreparedListener then seeks there and clears it.
        if (isInPlaybackState()) {
            if (msec >= 0) {
                if(mFromSurfaceDestroyToPlay) {
                    mFromSurfaceDestroyPlayPosition = msec;
                }
                mMediaPlayer.seekTo(msec);
            }
            mSeekWhenPrepared = 0;
        } else {
            // Before prepare, the position is stored and applied when prepare completes, before
            // any start.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void seekTo(int msec, boolean isAccuracy) {
        // Same rules as the one-argument form, passing the accuracy flag through to the player.
        if (isInPlaybackState()) {
            if (msec >= 0) {
                if(mFromSurfaceDestroyToPlay) {
                    mFromSurfaceDestroyPlayPosition = msec;
                }
                PlainLog.info(getLogTag(), "seekTo msec:" + msec);
                mMediaPlayer.seekTo(msec, isAccuracy);
            }
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isRendered() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isRendered();
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentPositionUnsafe() {
        // Returns 0 while idle or preparing, but still asks the player in error or completed
        // states.
        if (mMediaPlayer != null && mCurrentState != 0 && mCurrentState != 1) {
            return mMediaPlayer.getCurrentPositionUnSafe();
        } else {
            return 0;
        }
    }

    /**
     * 获取当前播放位置
     *
     * @return int
     */
    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer != null && mCurrentState != 0 && mCurrentState != 1)
            return mMediaPlayer.getCurrentPosition();
        else {
            return 0;
        }
    }

    /**
     * 获取总时长
     *
     * @return int
     */
    @Override
    public int getDuration() {
        // -1 means no duration is available because the player is not in states 2 to 5.
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }
    /**
     * 获取视频地址
     *
     * @return String
     */
    @Override
    public String getErrorUrl() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getErrorUrl();
        }
        return "";
    }

    /**
     * 获取视频最后错误码
     *
     * @return String
     */
    @Override
    public String getLastErrorTypeCode() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getLastErrorTypeCode();
        }
        return null;
    }

    @Override
    public MgtvMediaPlayer.PlayerExtraInfo getPlayerExtraInfo() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.getPlayerExtraInfo();
        }
        return null;
    }
    /**
     * 获取当前码率
     *
     * @return kb/s
     */
    @Override
    public int getBitRate() {
        if (null != mMediaPlayer) {
            // The player's bit rate is cast to int, so any fraction is dropped.
            return (int) mMediaPlayer.getVideoBitRate();
        }
        return 0;
    }

    /**
     * 获取视频宽度
     *
     * @return int
     */
    @Override
    public int getVideoWidth() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoWidth();
        }
        return 0;
    }

    /**
     * 获取视频高度
     *
     * @return int
     */
    @Override
    public int getVideoHeight() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getCurrentStatus() {
        return mCurrentState;
    }


    @Override
    public int getFPS() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getVideoFPS();
        }
        return 0;
    }

    @Override
    public int getReadDataSourceType() {
        if(mMediaPlayer != null) {
            // Without a player, the configured type is returned instead.
            return mMediaPlayer.getReadDataSourceType();
        }
        return mReadDataSourceTypeConfig;
    }

    /**
     * 获取总缓存进度
     *
     * @return
     */
    @Override
    public int getTotalBuffering() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getBufferedPercentage();
        }
        return 0;
    }

    /**
     * 获取当前播放视频缓存进度
     *
     * @return int
     */
    @Override
    public int getBufferingPercentage() {
        // Only meaningful once prepared; getTotalBuffering asks a different player value and works
        // in any state.
        if (isInPlaybackState()) {
            return mMediaPlayer.getBufferingPercent();
        }
        return 0;
    }

    @Override
    public int getDLSpeedB() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurDLSpeed();
        }
        return 0;
    }

    @Override
    public String getDLSpeedFormat() {
        // Bytes per second divided by 1000 with at most one decimal, in the default locale. For
        // example, 153600 gives 153.6KB/S, and no player gives 0KB/S.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(mMediaPlayer != null ? mMediaPlayer.getCurDLSpeed() / 1000.0f : 0.0f) + "KB/S";
    }

    @Override
    public boolean isImgoSourceModuleOpen() {
        // True only when the data source library is loaded and the IMGO source type is selected.
        return ImgoLibLoader.getInstance().isDsLibLoaded() && mDataSourceType == MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_IMGO;
    }

    @Override
    public void openImgoDSModule(boolean open) {
        if (mDataSourceInfo != null) {
            PlainLog.info(getLogTag(), "openImgoDSModule fileFormat:" + mDataSourceInfo.getFileFormat());
        }

        // Stored only; the player receives the type at the next configImgoPlayer.
        if (open) {
            mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_IMGO;
        } else {
            mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_DEFAULT;
        }
    }

    /**
     * 是否启用hardware
     *
     * @return boolean
     */
    @Override
    public boolean isHardware() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isHardware();
        } else {
            return false;
        }
    }
    /**
     * 是否播放完成
     *
     * @return boolean
     */
    @Override
    public boolean isCompletion() {
        // True only in state 5, which completion sets.
        return mCurrentState == 5;
    }

    /**
     * 播放是否在播放状态
     *
     * @return boolean
     */
    @Override
    public boolean isPlaying() {
        // Requires states 2 to 5 and a player that reports it is playing.
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * 播放器是否是Prepare状态
     * 具备播放视频基础条件
     */
    @Override
    public boolean isPrepared() {
        return isInPlaybackState();
    }

    /**
     * Playback states are 2 to 5; idle, preparing and error all count as not in playback.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != -1 &&
                mCurrentState != 0 &&
                mCurrentState != 1);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isOnTop) {
        // Only a SurfaceView supports media overlay ordering; other render views ignore the call.
        if (mRenderView!=null && mRenderView.getView()!=null && mRenderView.getView() instanceof SurfaceView) {
            ((SurfaceView)mRenderView.getView()).setZOrderMediaOverlay(isOnTop);
        }
    }

    @Override
    public void enableCoreStartPauseListen(boolean enable) {
        // Stored only; the effective flag is recomputed at the next configImgoPlayer.
        mUserEnableCoreStartPauseListen = enable;
    }

    public boolean isStretchScreen() {
        return isStretchScreen;
    }

    /**
     * Toggles between filling the display and the original layout. Entering stretch lays the view
     * out at the display size and treats that as the video size; leaving restores the player's
     * size and the rectangle from getFullScreenVideoParams.
     */
    public void setStretchScreen() {
        if(shouldGetVideoParams) {
            PlainLog.info("@@@", "getFullScreenVideoParams");
            getFullScreenVideoParams();
            shouldGetVideoParams = false;
        }

        if(!isStretchScreen) {
            // The stored video size is replaced by the display size, so the render view scales to
            // fill it.
            layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            mVideoWidth = metrics.widthPixels;
            mVideoHeight = metrics.heightPixels;
            isStretchScreen = true;
        } else {
            // The sizes saved by the player listeners are restored before the saved rectangle is
            // laid out.
            mVideoWidth = originalVideoWidth;
            mVideoHeight = originalVideoHeight;
            layout(fromLeft, fromTop, fromRight, fromBottom);
            isStretchScreen = false;
        }
        if (mRenderView != null) {
            mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
        }
    }

    @Override
    public Bitmap getSnapshot(int w, int h) {
        if(mMediaPlayer != null) {
            return mMediaPlayer.getSnapshot(w, h);
        }

        return null;
    }

    @Override
    public boolean isSupportedSnapshot() {
        if(mMediaPlayer != null) {
            return mMediaPlayer.isSupportedSnapshot();
        }

        return false;
    }

    @Override
    public FlowDataStatistic getFlowDataStatistic() {
        return mFlowDataStatistic;
    }

    @Override
    public void setFlowDataStatistic(FlowDataStatistic flowDataStat) {
        mFlowDataStatistic = flowDataStat;
    }

    @Override
    public GifRecorder getGifRecorder() {
        return mGifRecorder;
    }

    @Override
    public void setReadDataSourceType(int readDataSourceType) {
        mReadDataSourceTypeConfig = readDataSourceType;
    }

    public static String getVersion() {
        return "MGTV_1.6.7";
    }

    @Override
    public String getPlayerVersion() {

        return getVersion();
    }

    @Override
    public boolean isAccurateSeekEnable() {
        return mAccurateSeekEnable;
    }

    @Override
    public void setAccurateSeekEnable(boolean enable) {
        mAccurateSeekEnable = enable;
    }

    @Override
    public int getAddrInfoTypeInt() {
        return mAddrInfoTypeInt;
    }

    @Override
    public void setNetAddrinfo(int type, int timeout) {
        setNetAddrinfo(type, timeout, false);
    }

    @Override
    public void setNetAddrinfo(int type, int timeout, boolean isEnablePreDns) {
        mNativeDnsAsyncEnable = true;  //全局开启原生DNS异步接口
        mBackJavaDns = false;
        if (mReportParams != null
                && (mReportParams.getVideoType() == ReportParams.VideoType.AD_PRE
                || mReportParams.getVideoType() == ReportParams.VideoType.AD_MID
                || mReportParams.getVideoType() == ReportParams.VideoType.AD_BOOT) ) {
            if (type > 3) {
                type = 3;
            }

        }

        PlainLog.info(getLogTag(), "setNetAddrinfo " + type + ",timeout:" + timeout + ",enablePreDns:false");
        // The type is stored after the ad cap, which is what configImgoPlayer later reports.
        mAddrInfoTypeInt = type;
        mHlsMD5CheckValue = 0;

        mEnableMgtvMediaCodec = false;

        mEnableHttpDnsRetry = false;

        mEnableP2pHttpDns = false;

        mEnableDnsNoNetStrategy = false;

        // A static flag, so the H.265 choice applies beyond this view; only type 999 turns it off.
        MediaCodecHelp.sH265Enable = true;

        mOpenAddrDefaultConfig = false;
        
        // Type choices apply only for DNS family 1; any other family always falls back to the
        // default address type.
        if (mDnsFamilyType == 1) {
            switch (type) {
                case 2:
                    mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_ONE_BY_ONE;
                    break;
                case 3:
                    // Type 3 combines the no-network strategy with the default address type and
                    // the VOD override.
                    mEnableDnsNoNetStrategy = true;
                    defaultNetAddr();
                    break;
                case 1:
                    mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_THREAD;
                    break;
                case 4:
                    mEnableP2pHttpDns = true;
                    mEnableHttpDnsRetry = true;
                    defaultNetAddr();
                    break;
                case 5:
                    mEnableHttpDnsRetry = true;
                    defaultNetAddr();
                    break;
                case 20:
                    mEnableMgtvMediaCodec = true;
                    break;
                case 999:
                    MediaCodecHelp.sH265Enable = false;
                    break;
                case 11: //java MD5
                    // Types 11 and 12 also enable the Java IP cache and select MD5 check 1 or 2;
                    // nothing here turns the cache off again.
                    mEnableJavaIPCache = true;
                    //checkMd5方式0x01
                    mHlsMD5CheckValue = 1;
                    break;
                case 12: //addrinfo MD5
                    mEnableJavaIPCache = true;
                    //checkMd5方式0x02
                    mHlsMD5CheckValue = 2;
                    break;
                case 9:
                    mNativeDnsAsyncEnable = false;
                    break;
                default:
                    defaultNetAddr();
                    break;
            }
        } else {
            defaultNetAddr();
        }
        // A timeout of 3 becomes 3000 ms. Zero or negative values keep the previous timeout.
        if (timeout > 0) {
            mAddrInfoTimeoutMs = timeout*1000;
        }

        mJavaDnsEnable = false;

    }

    private void defaultNetAddr() {
        // Both families get the default address type; family 1 also re-enables the VOD override
        // and applies it at once.
        if (mDnsFamilyType == 1) {
            mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
            mOpenAddrDefaultConfig = true;
            updateVodDefaultDnsType();
        } else {
            mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_ADDRINFO_DEFAULT;
        }
    }

    private void updateVodDefaultDnsType() {
        //需要先设置mDnsType和mVideoType
        if (mOpenAddrDefaultConfig) {

            // Switches to the DNS cache type with Java DNS fallback only for VOD report params.
            // Otherwise mAddrInfoType keeps its current value.
            if (mReportParams !=null && mReportParams.getVideoType() == ReportParams.VideoType.VOD) {
                mAddrInfoType = MgtvMediaPlayer.AddrinfoType.TYPE_DNS_CACHE;
                mBackJavaDns = true;
            }

        }

    }

    /**
     * 设置视频播放，已经集成P2P功能
     *
     * @param url
     * @param task P2P任务实例，如果没有，可传null
     */
    @Override
    public void setVideoPath(String url, IP2pTask task, String proxyUrl) {
        PlainLog.info(getLogTag(), "setVideoPath:" + url);
        // A new source sends info 900 again on its first frame and drops a position saved by a
        // texture rebind.
        mBeforeFirstFrame = true;
        mIsFirstPlay = true;

        mSeekWhenSufaceDestroy = 0;
        if(mEnableTexture) {
            // LOLLIPOP_MR1 is API 22, so texture mode on API 22 and below rebuilds the player
            // whenever the surface returns.
            if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                PlainLog.info(getLogTag(), "setVideoPath need rebindTexture");
                mRebindTexture = true;
            } else {
                mRebindTexture = false;
            }
        } else {
            mRebindTexture = false;
        }

        mMainP2pTask = task;
        // An empty proxy string clears the proxy; otherwise it is trimmed and parsed.
        if (StringUtil.isEmpty(proxyUrl)) {
            mProxyUri = null;
        } else {
            mProxyUri = Uri.parse(proxyUrl.trim());
        }

        if(url == null) {
            // A null url reports 7000011 with extra 11 through mErrorListener and opens nothing.
            // Otherwise the trimmed url goes through setVideoURI.
            mErrorListener.onError(7000011, 11);
        } else {
            setVideoURI(Uri.parse(url.trim()));
        }

    }

    @Override
    public void  setLastFrameRecovery(boolean recover) {
        mLastFrameRecovery = recover;
    }

    /**
     * 重设视频源，已经集成P2P功能
     *
     * @param url
     * @param task P2P任务实例，如果没有，可传null
     */
    @Override
    public void resetVideoPath(String url, IP2pTask task, String proxyUrl) {
        // Switches source while reusing the existing player through reset and prepare, instead of
        // building a new one. It falls back to setVideoPath when there is no player or the reset
        // finds none, and rebuilds the render view when the surface was lost.
        mNonSurfaceHolderPVTimestamp = 0;
        mSeekWhenSufaceDestroy = 0;
        mBeforeFirstFrame = true;
        mIsFirstPlay = true;

        if (url == null) {
            mErrorListener.onError(7000011, 12);
        } else {
            mCurrentUri = Uri.parse(url.trim());
        }

        mMainP2pTask = task;
        if (StringUtil.isEmpty(proxyUrl)) {
            mProxyUri = null;
        } else {
            mProxyUri = Uri.parse(proxyUrl.trim());
        }

        if (mMediaPlayer != null) {
            // Here the rebind flag depends only on the API level, whether or not texture mode is
            // on.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                PlainLog.info(getLogTag(), "resetVideoPath need rebindTexture");
                mRebindTexture = true;
            } else {
                mRebindTexture = false;
            }
            if (mHasSurfaceHolderDestroy) {
                // After surface loss, convertRender releases the player and builds a new render
                // view instead of resetting.
                convertRender(mRenderViewType);
            } else {
                // The surface is detached before the inner reset, so the reset player is not bound
                // to the old holder.
                mMediaPlayer.setSurfaceHolder(null);
                ResetResult rst = resetImpl(true);
                if (rst == ResetResult.NONE) {//非正常生命周期中调用该方法，通过setVideoPath
                    setVideoPath(url, task, proxyUrl);
                    return;
                }
                if (rst == ResetResult.RESET_ERR) {
                    return;
                }

                // Same configure, source and prepare order as openVideo, but on the reset player,
                // whose listeners are still attached. State 1 follows prepareAsync.
                if (mSurfaceHolder != null) {
                    try {
                        PlainLog.error(getLogTag(), "------jdoe----reprepare MgtvMediaPlayer mMgtvMediaPlayerHardwareMode:" + mMgtvMediaPlayerHardwareMode + " url:" + mCurrentUri.toString());
                        mMediaPlayer.setReportParams(mReportParams);

                        configImgoPlayer();
                        mFromSurfaceDestroyToPlay = false;
                        mHasSurfaceHolderDestroy = false;
                        PlainLog.info(getLogTag(), "resetVideoPath streamKey:" + mStreamKey);
                        if (mMainP2pTask != null || mProxyUri != null) {
                            mMediaPlayer.setP2pDataSource(mCurrentUri.toString(), mMainP2pTask, mProxyUri != null ? mProxyUri.toString() : null, mStreamKey);
                        } else {
                            mMediaPlayer.setReadDataSourceType(0);
                            mMediaPlayer.setDataSource(mCurrentUri.toString(), mStreamKey);
                        }
                        mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
                        mMediaPlayer.prepareAsync();
                        changeCurrentState(1);
                    } catch (InvalidParameterException e) {
                        mErrorMsg = e.getMessage();
                        mErrorListener.onError(7000009, 2);
                        e.printStackTrace();
                    } catch (Exception e) {
                        mErrorMsg = e.getMessage();
                        mErrorListener.onError(7000012, 0);
                        e.printStackTrace();
                    }

                } else {
                    // Without a holder, the open is deferred until a surface is created, as in
                    // openVideo.
                    mNonSurfaceHolderPVTimestamp = System.currentTimeMillis();
                    mOpenVideoWhenSurfaceCreate = true;
                }
            }
        } else {
            /** if mediaplayer is null,called by resetVideoPath,then call setVideoPath*/
            setVideoPath(url, task, proxyUrl);
        }
    }

    @Override
    public void changeSourceAsync(String url, int readDataSourceType, int retryType, int videoRetryCount) {
        // A plain url becomes a MediaSource with read type 0, so it always takes the non-P2P
        // switch.
        changeSourceAsync(new IVideoView.MediaSource().setReadType(0).setUrl(url), readDataSourceType, retryType, videoRetryCount);
    }

    @Override
    public void changeSourceAsync(IVideoView.MediaSource source, int readDataSourceType, int retryType, int videoRetryCount) {
        // A null source reports 7000001 through the change-source listener. With no player, the
        // call does nothing and no callback fires.
        if (source == null) {
            if (mOnChangeSourceListener != null) {
                mOnChangeSourceListener.onChangeSourceFailed(null, 7000001, 0);

            }
            return;
        }

        int readType = source.readType;
        String url = source.url;
        IP2pTask p2pTask = source.p2pTask;
        String proxyUrl = source.proxyUrl;

        if (null != mMediaPlayer) {
            try {

                // Read type 0, or no P2P task and no proxy, uses a plain switch; source.readType
                // is rewritten to 0, and an empty url fails with 7000001. Anything else switches
                // through P2P.
                if (readType == 0 || (p2pTask == null && StringUtil.isEmpty(proxyUrl))) {
                    source.readType = 0;
                    if (StringUtil.isEmpty(url)) {
                        if (mOnChangeSourceListener != null) {
                            mOnChangeSourceListener.onChangeSourceFailed(url, 7000001, 0);
                        }
                        return;
                    }
                    mMediaPlayer.switchVideoSource(url, readDataSourceType, retryType, videoRetryCount);
                } else {
                    mMediaPlayer.switchP2pVideoSource(readType, url, p2pTask, proxyUrl, readDataSourceType, retryType, videoRetryCount);
                }
                PlainLog.info(getLogTag(), "changeSourceAsync url:" + url);
                PlainLog.info(getLogTag(), "changeSourceAsync p2pTask:" + p2pTask);
                PlainLog.info(getLogTag(), "changeSourceAsync proxyUrl:" + proxyUrl);
                PlainLog.info(getLogTag(), "changeSourceAsync type:" + readDataSourceType +"src:"+retryType+",dst:"+videoRetryCount);

            } catch (IOException e) {
                e.printStackTrace();
                if (mOnChangeSourceListener != null) {
                    mOnChangeSourceListener.onChangeSourceFailed(url, 7000001, 0);
                }
            } catch (Exception e) {
                if (mOnChangeSourceListener != null) {
                    mOnChangeSourceListener.onChangeSourceFailed(url, 7000003, 0);
                }
            }
        }
    }

    @Override
    public void cleanUri() {
        // Without a source, surface callbacks and resume no longer reopen playback.
        PlainLog.info(getLogTag(), "cleanUri");
        mCurrentUri = null;
        mProxyUri = null;
    }

    @Override
    public void configDataCacheSizeKB(int cacheSize) {
        // Stored for later players and applied now if a player exists and the size is above 0.
        mDataCacheSizeKB = cacheSize;
        updateDataCacheSizeKB();
    }

    @Override
    public String getLogTag() {
        // Builds the tag from the video type name, the hash code and the render name, for example
        // [X-12345-surface][MgtvVideoView], where X is the report's type name.
        return "[" + getLogTagKey() + "][" + MgtvVideoView.class.getSimpleName() + "]";
    }

    @Override
    public String getLogTagKey() {
        // Without report params, the name for VideoType.NONE is used.
        String logTag = ReportParams.getVideoTypeName(ReportParams.VideoType.NONE);
        if (mReportParams != null) {
            logTag = ReportParams.getVideoTypeName(mReportParams.getVideoType());
        }

        return logTag + "-" + hashCode() + "-"
                + getRenderViewName();
    }

    public String getRenderViewName() {
        // Only type 1 is named surface; types 0 and 2 are both named texture.
        return mRenderViewType == 1 ? "surface" : "texture";
    }

    @Override
    public IVideoView.RenderFilter getRenderFilter() {
        return mRenderFilter;
    }

    @Override
    public int getRenderViewType() {
        return mRenderViewType;
    }

    /**
     * 获取渲染层View对象
     * @return
     */
    @Override
    public View getRenderView() {
        if(mRenderView != null) {
            return mRenderView.getView();
        }
        return null;
    }

    @Override
    public void setPlayerHardwareMode(boolean isOpen) {
        // Stored; player info 6 and 200001 overwrite it later.
        mMgtvMediaPlayerHardwareMode = isOpen;
    }

    @Override
    public void setForceDecodeMode(boolean forceDecodeMode) {
        mForceDecodeMode = forceDecodeMode;
    }

    @Override
    public void enableTsSkipError(boolean enableError) {
        mEnableTsSkipError = enableError;
    }

    public boolean isTsSkipErrorEnable() {
        return mEnableTsSkipError;
    }

    /**
     * Forwards render view warnings to the external warning listener; TS skip events from the
     * render view are dropped.
     */
    public MgtvPlayerListener.OnWarningListener mRenderWarning = new MgtvPlayerListener.OnWarningListener() {
        @Override
        public void onWarning(int what, String extra, String msg, Object obj) {
            PlainLog.info(getLogTag(), "opengl render warning:"+what+",extra:"+extra+",msg:"+msg);
            if(mOnWarningListener != null) {
                mOnWarningListener.onWarning(what, extra, msg, obj);
            }
        }

        @Override
        public void onTsSkip(String url, int reason, int threadIndex) {
        }
    };

    @Override
    public String getErrorMsg() {

        return mErrorMsg;
    }

    @Override
    public void setPlayerAudioMode(boolean isAudio) {
        mMgtvMediaPlayerAudioMode = isAudio;
    }

    @Override
    public void setSkipLoopFilter(MgtvMediaPlayer.SkipLoopFilterType mode) {
        mSkipLoopFilterType = mode;
        updateSkipLoopFilter();
    }

    @Override
    public DebugPanel showDebugPanel(boolean enable){
        // The panel is created on first use and replaces this view through ViewGroupUtils.
        // Disabling removes it but keeps the instance for reuse.
        if(enable){
            if(mDebugPanel == null){
                mDebugPanel = new DebugPanel(mContext, this);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            ViewGroupUtils.replaceView(this, mDebugPanel, lp);
        } else {
            ViewGroupUtils.removeViewSafely(this, mDebugPanel);
        }
        return mDebugPanel;
    }

    @Override
    public void setSurfaceHolderListener(IVideoView.SurfaceHolderListener listener) {
        mSurfaceHolderListener = listener;
    }

    @Override
    public void setBufferTimeout(int timeoutMs) {
        // This setter and setTimeout store values that configImgoPlayer sends to the next player
        // only.
        mBufferTimeoutMs = timeoutMs;
    }

    @Override
    public void setTimeout(int connectTimeOut, int reciveDataTimeOut) {
        mConnectTimeOut = connectTimeOut;
        mReciveDataTimeOut = reciveDataTimeOut;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Stored so that each new player gets the same volume, and applied now to the current
        // player.
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void reBindTexture() {
    }

    @Override
    public void setDisplayFloatRect(IMgtvRenderView.FloatRect rect) {
    }

    public DebugPanel mDebugPanel;
    /**
     * Sent to each new player through enableTsSkipError.
     */
    public boolean mEnableTsSkipError = false; //是否启用TSskip错误回调
    /**
     * Sent to each new player through setAccurateSeekEnable.
     */
    public boolean mAccurateSeekEnable = false;
    /**
     * Milliseconds, converted from seconds by setNetAddrinfo. Zero until a positive timeout is
     * given.
     */
    public int mAddrInfoTimeoutMs; //DNS超时时间
    /**
     * Set by setVideoPath and resetVideoPath and cleared at the first frame, so info 900 fires
     * once per source.
     */
    public boolean mIsFirstPlay = false;
    public boolean mBeforeFirstFrame = false; // 是否还没有播放第一帧
    public boolean mCacheEnable = false; // M3U8文件是否启用缓存 默认false
    /**
     * Both cache values are cleared by an OUT release, so they apply to one source.
     */
    public String mCacheM3u8Path; // M3U8文件本地路径
    public String[] mCacheTsPaths; // 对应m3u8文件的子文件
    public int mBufferTimeoutMs; // 缓冲数据超时时间
    /**
     * Zero or less means unset, and then the player keeps its default.
     */
    public int mDataCacheSizeKB; // 数据缓存大小(KB)
    public String mRecordFilePath; // 录制文件路径

    /**
     * Time at which an open was deferred for lack of a surface; configImgoPlayer turns it into an
     * elapsed time in milliseconds.
     */
    public long mNonSurfaceHolderPVTimestamp;
    /**
     * Video size as the view uses it. The player listeners set it, and setStretchScreen replaces
     * it with the display size while stretched.
     */
    public int mVideoWidth;
    public int mVideoHeight;

    public ReportParams mReportParams; // 埋点参数

    /**
     * Updated by info 10001 and reapplied to each new render view.
     */
    public int mVideoRotationDegree; // 视频旋转角度

    public int mSeekWhenPrepared; // 视频准备好后立即定位到此位置,通过seek()方法赋值
    public int mSeekWhenSufaceDestroy; // 视频准备好后立即定位到此位置,surface destroy保存位置

    /**
     * Each listener is set by its setter and may be null, in which case the matching player events
     * are only logged or handled internally.
     */
    public IVideoView.OnInfoListener mOnInfoListener;
    public IVideoView.OnStartListener mOnStartListener;
    public IVideoView.OnPauseListener mOnPauseListener;
    public IVideoView.OnCompletionListener mOnCompletionListener;
    public IVideoView.OnPreparedListener mOnPreparedListener;
    public IVideoView.OnErrorListener mOnErrorListener;
    public IVideoView.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    public IVideoView.OnBufferingUpdateListener mOnBufferringUpdateListener;
    public IVideoView.OnSeekCompleteListener mOnSeekCompleteListener;// 准确seek完成的回调函数
    public MgtvPlayerListener.OnWarningListener mOnWarningListener;
    public IVideoView.OnUpdateStatusListener mOnUpdateStatusListener;
    public IVideoView.OnChangeSourceListener mOnChangeSourceListener;
    public IVideoView.SurfaceHolderListener mSurfaceHolderListener;
    public IVideoView.OnRecordListener mOnRecordListener;
    public IVideoView.OnLoadDataListener mOnLoadDataListener;

    public boolean mLastFrameRecovery=false;   //用于是否开始增加回退功能
}

/*
 * Abstract FrameLayout base for a video view that keeps player settings in fields and hands them
 * to an MgtvMediaPlayer. Most setters store the value and, when a player already exists, forward
 * it at once. configImgoPlayer replays the stored start mode, DNS, start-time, key-frame and
 * net-play settings onto the current player, so values set before a player existed still reach it.
 * The two listener adapters are registered on the player by initListener and relay its callbacks
 * to whatever outer listeners are set at that moment. setNetPlayConfig unpacks one NetPlayConfig
 * into the individual setters and hooks, several of which do nothing at this level.
 */
package com.rallerel.media.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rallerel.media.config.NetPlayConfig;
import com.rallerel.media.player.IMgtvRenderView;
import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.MgtvRenderView;
import com.rallerel.media.player.AspectImageView;
import com.rallerel.media.player.LetterboxView;
import com.rallerel.media.utils.AudioFocusUtils;

import unnamed.DebugLog;
import unnamed.PlainLog;

public abstract class MgtvAbstractVideoView extends FrameLayout implements IVideoView {

    /**
     * -1 means no mode chosen; configImgoPlayer forwards only values of 0 or more, so the player
     * keeps its own default until a mode is set.
     */
    public int mAMCKeyFrameBackMode = -1;
    /**
     * Guards requestAudioFocus and abandonAudioFocus so each reaches AudioFocusUtils only when the
     * state actually changes.
     */
    public volatile boolean mAudioFocusObtained = false;
    public boolean mAntiViewShake;
    public MgtvMediaPlayer mMediaPlayer = null;
    public boolean mEnableVideoStartTime;
    public MgtvRenderView mRenderView;
    public MgtvMediaPlayer.Prepared4StartMode mPrepared4StartMode = MgtvMediaPlayer.Prepared4StartMode.MODE_PREPARED4START_DEFAULT;
    public int mConnectTimeOut;
    public int mReciveDataTimeOut;
    public boolean mForceHttpDns;
    public NetPlayConfig mNetPlayConfig;
    public OnAVPlayListener mOnAVPlayListener;
    public OnFrameListener mOnFrameListener;
    /**
     * Starts at 1; setNetPlayConfig can overwrite it with the inverted config value.
     */
    public int mDnsFamilyType = 1;
    public Uri mCurrentUri = null;
    /**
     * Copied from the Configuration in the two-argument constructor; together with mEnableTexture
     * it decides isReuseTextureDisable.
     */
    public boolean mForceReuseTexture = false;
    public boolean mEnableTexture = true;
    public Context mContext;
    public MgtvMediaPlayer.DataSourceType mDataSourceType = MgtvMediaPlayer.DataSourceType.TYPE_DATASOUCE_DEFAULT;
    public Uri mProxyUri;
    public IMgtvRenderView.FloatRect mDisplayFloatRect;
    public AspectImageView mFakeFrameView;
    public LetterboxView mResizableFrameView;

    public Configuration mConfiguration;

    /**
     * The field is read on every callback, so the outer listener can be replaced or cleared
     * without registering this adapter on the player again.
     */
    public MgtvPlayerListener.OnAVPlayListener mAVPlayListener = new MgtvPlayerListener.OnAVPlayListener() {
        @Override
        public void onAVPauseOrPlay(boolean isPlaying) {
            if (mOnAVPlayListener != null) {
                mOnAVPlayListener.onAVPauseOrPlay(isPlaying);
            }
        }
    };

    /**
     * Relays frame clocks the same way; it delivers nothing until initListener has registered it
     * on a player.
     */
    public MgtvPlayerListener.OnFrameListener mFrameListener = new MgtvPlayerListener.OnFrameListener() {
        @Override
        public void onVFrameClockCome(MgtvPlayerListener.FrameClock clock) {
            if (mOnFrameListener != null) {
                mOnFrameListener.onVFrameClockCome(clock);
            }
        }

    };

    public MgtvAbstractVideoView(Context context) {
        super(context);
    }

    /**
     * With a null configuration, mForceReuseTexture keeps its default of false.
     */
    public MgtvAbstractVideoView(Context context, Configuration configuration) {
        this(context);
        mConfiguration = configuration;
        if (mConfiguration != null) {
            mForceReuseTexture = mConfiguration.forceReuseTexture;
        }
    }


    public MgtvAbstractVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MgtvAbstractVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set number of milliseconds to wait for network server to initialize a
     * connection.
     *
     * @param time number of milliseconds
     */
    @Override
    public void setConnectTimeOut(int time) {
        mConnectTimeOut = time;
    }

    @Override
    public void setReciveDataTimeOut(int timeOut) {
        mReciveDataTimeOut = timeOut;
    }

    @Override
    public void setPrepared4StartMode(MgtvMediaPlayer.Prepared4StartMode m) {
        // The field is set first so that configImgoPlayer can reapply it to a player created
        // later.
        mPrepared4StartMode = m;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPrepared4StartMode(m);
        }
    }

    @Override
    public MgtvMediaPlayer.Prepared4StartMode getPrepared4StartMode() {
        return mPrepared4StartMode;
    }

    @Override
    public void setForceHttpDns(boolean isForce) {
        mForceHttpDns = isForce;
        if (mMediaPlayer != null) {
            mMediaPlayer.setForceHttpDns(isForce);
        }
    }

    @Override
    public boolean isForceHttpDns() {
        return mForceHttpDns;
    }

    @Override
    public void setEnableVideoStartTime(boolean enableVideoStartTime) {
        mEnableVideoStartTime = enableVideoStartTime;
        if (mMediaPlayer != null) {
            mMediaPlayer.setEnableVideoStartTime(enableVideoStartTime);
        }
    }

    /**
     * Does nothing at this level, and setNetPlayConfig does not call it.
     */
    @Override
    public void setTimeout(int connectTimeout, int readTimeout) {
    }

    /**
     * Does nothing here; setNetPlayConfig still calls it, so a subclass override receives the
     * accurate_seek flag.
     */
    @Override
    public void setAccurateSeekEnable(boolean enable) {
    }

    @Override
    public void setBufferTimeout(int bufferTimeout) {
    }

    /**
     * 使用异步的datasource进行播放
     *
     * @param open 是否开启
     */
    @Override
    public void openImgoDSModule(boolean open) {
    }

    @Override
    public void configTsNotSkip(boolean ts_not_skip) {
    }

    @Override
    public void configLoadMaxRetryTime(int max_retry_times) {
    }

    @Override
    public void configWeakNetSpeed(int weakSpeed) {
    }

    @Override
    public void setDnsFamilyType(int type) {
        mDnsFamilyType = type;
    }

    @Override
    public int getDnsFamilyType() {
        return mDnsFamilyType;
    }

    @Override
    public String getVideoPath() {
        // Null when no URI has been set, rather than an empty string.
        String url = null;
        if (mCurrentUri != null) {
            url = mCurrentUri.toString();
        }
        return url;
    }

    @Override
    public String getVideoProxyPath() {
        String url = null;
        if (mProxyUri != null) {
            url = mProxyUri.toString();
        }
        return url;
    }

    @Override
    public void stop() {
        stopInner();
    }

    public void stopInner() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Releases without changing any playback status; the player is logged before the field is
     * nulled, since after that the hashCode can no longer be read. A null field also makes later
     * setters only store their values.
     */
    public void releaseNoStatus() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            DebugLog.onPlayerReleased("" + mMediaPlayer.hashCode());
            mMediaPlayer = null;
        }
    }

    public void onVideoRenderStart() {
    }

    public boolean isReuseTextureDisable() {
        // For example, forceReuseTexture true and mEnableTexture false give true; any other
        // combination gives false.
        return mForceReuseTexture && !mEnableTexture;
    }

    public void configImgoPlayer() {
        // Goes through the setter so mode 2 is stored even when no player exists, and is then
        // forwarded again by the block below.
        if (isReuseTextureDisable()) {
            setAMCKeyFrameBackMode(2);
        }
        // Without a player nothing is applied here, and only the key-frame mode above may have
        // changed.
        if (mMediaPlayer != null) {
            mMediaPlayer.setPrepared4StartMode(mPrepared4StartMode);
            mMediaPlayer.setForceHttpDns(mForceHttpDns);
            mMediaPlayer.setEnableVideoStartTime(mEnableVideoStartTime);
            mMediaPlayer.setDnsFamilyType(mDnsFamilyType);
            // Skips the -1 default so an unset mode never overrides the player's own.
            if (mAMCKeyFrameBackMode >= 0) {
                mMediaPlayer.setAMCKeyFrameBackMode(mAMCKeyFrameBackMode);
            }
            mMediaPlayer.setNetPlayConfig(mNetPlayConfig);

            PlainLog.log(getLogTag(), "configImgoPlayer -" +
                    "mPrepared4StartMode:" + mPrepared4StartMode +
                    "-mForceHttpDns:" + mForceHttpDns +
                    "-mEnableVideoStartTime:" + mEnableVideoStartTime +
                    "-mDnsFamilyType:" + mDnsFamilyType +
                    "-mAMCKeyFrameBackMode:" + mAMCKeyFrameBackMode);
        }
    }

    @Override
    public void setAMCKeyFrameBackMode(int mode) {
        mAMCKeyFrameBackMode = mode;
        if (null != mMediaPlayer) {
            mMediaPlayer.setAMCKeyFrameBackMode(mode);
        }
    }

    @Override
    public int getAMCKeyFrameBackMode() {
        return mAMCKeyFrameBackMode;
    }

    @Override
    public void setAntiViewShake(boolean enable) {
        mAntiViewShake = enable;
        if (mRenderView != null) {
            mRenderView.setAntiShake(enable);
        }
    }

    @Override
    public boolean isAntiViewShake() {
        return mAntiViewShake;
    }

    @Override
    public IMgtvRenderView.FloatRect getDisplayFloatRect() {
        return mDisplayFloatRect;
    }

    @Override
    public Size getRenderViewSize() {
        // With a display rect and a letterbox view, the centered display size is used instead of
        // the render view's full bounds.
        if (mDisplayFloatRect != null && mResizableFrameView != null) {
            Size s = new Size();
            s.width = mResizableFrameView.getCenterDisplayW();
            s.height = mResizableFrameView.getCenterDisplayH();
            return s;
        }

        // Falls back to the render view's laid-out size; with no render view or no view from it,
        // the returned Size keeps its fields unassigned.
        Size s = new Size();
        if (mRenderView != null && mRenderView.getView() != null) {
            s.width = mRenderView.getView().getWidth();
            s.height = mRenderView.getView().getHeight();
        }
        return s;
    }

    @Override
    public void setVideoFrameClockNotifyMs(int ms) {
        PlainLog.log(getLogTag(), "setVideoFrameClockNotifyMs " + ms);
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoFrameClockNotifyMs(ms);
        }
    }

    @Override
    public void setDisplayFloatRect(IMgtvRenderView.FloatRect displayFloatRect) {
        PlainLog.log(getLogTag(), "setDisplayFloatRect " + displayFloatRect);
        mDisplayFloatRect = displayFloatRect;
        // The rect always goes into the field, which getDisplayFloatRect returns, but reaches the
        // render view only if isRendered() is true.
        if (mRenderView != null && isRendered()) {
            mRenderView.setDisplayFloatRect(mDisplayFloatRect);
        }
    }

    @Override
    public void setOnAVPlayListener(IVideoView.OnAVPlayListener onAVPlayListener) {
        mOnAVPlayListener = onAVPlayListener;
    }

    @Override
    public void setOnFrameListener(IVideoView.OnFrameListener listener) {
        mOnFrameListener = listener;
    }

    /**
     * A null player is ignored; the adapters are shared, so every player passed here reports to
     * the same outer listeners.
     */
    public void initListener(MgtvMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {

            mediaPlayer.setOnFrameListener(mFrameListener);
            mediaPlayer.setOnAVPlayListener(mAVPlayListener);
        }
    }

    public void requestAudioFocus() {
        // The flag is set after the request whatever the request's result, so a second call will
        // not request again.
        if (!mAudioFocusObtained) {
            AudioFocusUtils.requestAudioFocus(mContext);
            mAudioFocusObtained = true;
        }
    }

    public void abandonAudioFocus() {
        // Does nothing unless a request was made earlier through requestAudioFocus.
        if (mAudioFocusObtained) {
            AudioFocusUtils.abandonAudioFocus(mContext);
            mAudioFocusObtained = false;
        }
    }

    @Override
    public MgtvMediaPlayer.DataSourceType getDataSourceType() {
        return mDataSourceType;
    }

    @Override
    public boolean isSupportAMCKeyFrameBackup() {
        // Returns false when no player exists, even if a later player would support it.
        if (mMediaPlayer != null) {
            return mMediaPlayer.isSupportAMCKeyFrameBackup();
        }
        return false;
    }

    @Override
    public void setNetPlayConfig(NetPlayConfig netPlayConfig) {
        // Stored before unpacking so configImgoPlayer can pass the same object to a player created
        // later.
        mNetPlayConfig = netPlayConfig;
        PlainLog.log(getLogTag(), "setNetPlayConfig " + netPlayConfig);
        if (netPlayConfig != null) {
            // A negative value means leave unchanged; 1 turns the feature on and any other
            // non-negative value turns it off. The next checks follow the same rule.
            if (netPlayConfig.accurate_seek >= 0) {
                setAccurateSeekEnable(netPlayConfig.accurate_seek == 1);
            }

            if (netPlayConfig.ts_not_skip >= 0) {
                configTsNotSkip(netPlayConfig.ts_not_skip == 1);
            }

            if (netPlayConfig.load_retry_time >= 0) {
                configLoadMaxRetryTime(netPlayConfig.load_retry_time);
            }

            if (netPlayConfig.weak_net_speed >= 0) {
                configWeakNetSpeed(netPlayConfig.weak_net_speed);
            }

            // Config timeouts are in seconds and become milliseconds, e.g. open_timeout 5 gives
            // 5000; zero or negative results skip the setter.
            int open_ms = netPlayConfig.open_timeout * 1000;
            int rw_ms = netPlayConfig.rw_timeout * 1000;
            int buffer_ms = netPlayConfig.buffer_timeout * 1000;

            if (open_ms > 0) {
                setConnectTimeOut(open_ms);
            }

            if (rw_ms > 0) {
                setReciveDataTimeOut(rw_ms);
            }

            if (buffer_ms > 0) {
                setBufferTimeout(buffer_ms);
            }

            if (netPlayConfig.datasource_async >= 0) {
                openImgoDSModule(netPlayConfig.datasource_async == 1);
            }

            // setNetAddrinfo is called only for a non-negative type, and gets the configured
            // timeout unchanged.
            if (netPlayConfig.getAddrinfo_type() >= 0) {
                setNetAddrinfo(netPlayConfig.getAddrinfo_type(), netPlayConfig.getAddrinfo_timeout());
            }

            // Only 0 and 1 are accepted, and they are swapped: config 0 stores 1, config 1 stores
            // 0; other values leave mDnsFamilyType as it is.
            if (netPlayConfig.dns_family_type == 0 || netPlayConfig.dns_family_type == 1) {
                setDnsFamilyType((netPlayConfig.dns_family_type == 0) ? 1 : 0);
            }
        }

        // The player gets the whole config object, including null, in addition to the values
        // unpacked above.
        if (mMediaPlayer != null) {
            mMediaPlayer.setNetPlayConfig(netPlayConfig);
        }
    }
}

/*
 * Every IMediaPlayer call forwards to one MediaPlayer. Its listeners, set in the constructor, turn
 * each event into the matching callback field. mPrepared records whether the MediaPlayer reached
 * the prepared state and guards position, duration, pause and stop. A source switch runs reset,
 * setDataSource and prepareAsync through openSwitch. The prepared event then finishes the switch,
 * finishes a reopen, or reports a normal prepare; an error during a switch reopens mPath.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The system player: android.media.MediaPlayer behind the IMediaPlayer calls. MediaPlayer
 * has no source switch, so switchVideoSource and loopSwitchVideoSource reopen the new source on the
 * same player and report through the switch callbacks; stream, source-net, recording and
 * buffering-timeout events never come from it.
 */
public class SystemPlayer implements IMediaPlayer {
    public MediaPlayer mMediaPlayer;
    /**
     * Set by the prepared event; cleared by stop, reset, release, the error event and the start of
     * every switch or reopen.
     */
    public boolean mPrepared = false;
    /**
     * The last percent from the buffering event, set back to 0 by reset.
     */
    public int mBufferingPercent = 0;
    /**
     * Kept even when it cannot be applied; applyPlaybackSpeed uses only a value above 0 other than
     * 1.0.
     */
    public float mPlaybackSpeed = 1.0F;

    /**
     * The source a switch is opening, null when none is running. A loop switch reports with its
     * key; the position and play state are restored once the new source is prepared.
     */
    public String mSwitchUrl = null;
    /**
     * True for loopSwitchVideoSource and false for switchVideoSource; it decides which listener
     * hears the outcome.
     */
    public boolean mLoopSwitch = false;
    /**
     * -1 for a plain switch; a loop switch hands the caller's key back in every loop callback.
     */
    public int mSwitchKey = -1;
    /**
     * A plain switch keeps the current position here. A loop switch keeps 0, so the new source
     * plays from its start with no seek.
     */
    public int mSwitchPosition = 0;
    /**
     * Read from isPlaying just before the reset, so playback resumes after the switch only if it
     * was running.
     */
    public boolean mSwitchPlaying = false;
    public long mSwitchStartTime = 0L;
    /** The source open on the player; a switch that fails opens it again (mReopening). */
    public String mPath = null;
    /**
     * True while mPath is prepared again after a failed switch, so the prepared event restores
     * state instead of calling mPreparedListener.
     */
    public boolean mReopening = false;

    /**
     * Each listener may be null, and every forwarding event checks it before calling, so setting
     * null turns that callback off.
     */
    public PreparedCallback mPreparedListener;
    public BufferingUpdateCallback mBufferingUpdateListener;
    public VideoSizeChangedCallback mVideoSizeChangedListener;
    public SeekCompleteCallback mSeekCompleteListener;
    public CompletionCallback mCompletionListener;
    public ErrorCallback mErrorListener;
    public InfoCallback mInfoListener;
    public InfoStringCallback mInfoStringListener;
    public BufferingTimeoutCallback mBufferingTimeoutListener;
    public SwitchSourceCallback mSwitchSourceListener;
    public RecordVideoCallback mRecordVideoListener;
    public SourceNetHandledCallback mSourceNetListener;
    public StreamInfoCallback mStreamInfoListener;
    public LoopSwitchSourceCallback mLoopSwitchListener;

    public SystemPlayer() {
        // The only MediaPlayer this object ever makes; its listeners are set once, here.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Exactly one branch runs. A running switch is finished, a reopen has its state
                // restored, and only a prepare the caller started reaches mPreparedListener.
                if (mSwitchUrl != null) {
                    finishSwitch();
                } else if (mReopening) {
                    restoreSwitchState();
                } else if (mPreparedListener != null) {
                    mPreparedListener.onPrepared(SystemPlayer.this);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(SystemPlayer.this, 0, 0);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Cleared first, so position and duration read 0 while the player is in its error
                // state.
                mPrepared = false;
                mReopening = false;
                if (mSwitchUrl != null) {
                    // Copied before reopenSource clears mSwitchUrl, so the failure report still
                    // names the source that failed.
                    String url = mSwitchUrl;
                    reopenSource();
                    if (mLoopSwitch) {
                        if (mLoopSwitchListener != null) {
                            // The loop listener gets the error code made negative, so a what of 1
                            // or -1 both give -1; extra is dropped.
                            mLoopSwitchListener.onLoopSwitchSourceFail(SystemPlayer.this, url, -Math.abs(what), mSwitchKey);
                        }
                    } else if (mSwitchSourceListener != null) {
                        mSwitchSourceListener.onSwitchSourceFailed(SystemPlayer.this, url, what, extra);
                    }
                    // A failed switch never reaches mErrorListener, because the old source is
                    // being prepared again instead.
                    return true;
                }
                if (mErrorListener != null) {
                    mErrorListener.onError(SystemPlayer.this, what, extra);
                }
                // MediaPlayer reports completion after an error nobody handled; these players do
                // not, so the error always counts as handled here.
                return true;
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Unhandled when no info listener is set; otherwise the listener's own answer goes
                // back to MediaPlayer.
                return mInfoListener != null && mInfoListener.onInfo(SystemPlayer.this, what, extra);
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete(SystemPlayer.this, (int) getCurrentPosition(), 0);
                }
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferingPercent = percent;
                if (mBufferingUpdateListener != null) {
                    mBufferingUpdateListener.onBufferingUpdate(SystemPlayer.this, percent);
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mVideoSizeChangedListener != null) {
                    // The last two values are always 1 and 1, because MediaPlayer's event carries
                    // only width and height.
                    mVideoSizeChangedListener.onVideoSizeChanged(SystemPlayer.this, width, height, 1, 1);
                }
            }
        });
    }

    /**
     * The new source is prepared: back to the old position and play state, then the switch is
     * reported. A loop switch reports prepared (5), first frame (9) and done (10) with its key.
     */
    public void finishSwitch() {
        // Cleared before any callback, so errors from here on are no longer handled as switch
        // failures.
        String url = mSwitchUrl;
        mSwitchUrl = null;
        // The new source becomes the one a later failed switch falls back to.
        mPath = url;
        if (mLoopSwitch && mLoopSwitchListener != null) {
            // Info 5 goes out before the seek and start, 9 and 10 after them, followed by the
            // completion.
            mLoopSwitchListener.onLoopSwitchSourceInfo(this, url, 5, mSwitchKey);
        }
        restoreSwitchState();
        if (mLoopSwitch) {
            if (mLoopSwitchListener != null) {
                mLoopSwitchListener.onLoopSwitchSourceInfo(this, url, 9, mSwitchKey);
                mLoopSwitchListener.onLoopSwitchSourceInfo(this, url, 10, mSwitchKey);
                mLoopSwitchListener.onLoopSwitchSourceComplete(this, url, 0, mSwitchKey);
            }
        } else if (mSwitchSourceListener != null) {
            // The last value is how long the switch took; a switch started at 1000 and prepared at
            // 1450 reports 450 ms.
            mSwitchSourceListener.onSwitchSourceComplete(this, url, 0, (int) (System.currentTimeMillis() - mSwitchStartTime));
        }
    }

    public void openSwitch(String url) throws IOException {
        mSwitchUrl = url;
        // Read before reset, which leaves the player stopped, so the play state from before the
        // switch is kept.
        mSwitchPlaying = mMediaPlayer.isPlaying();
        mSwitchStartTime = System.currentTimeMillis();
        // Cleared so that position, duration, pause and stop treat the player as unprepared until
        // the new source is ready.
        mPrepared = false;
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A source rejected at once still brings the old source back before the exception
            // reaches the caller.
            reopenSource();
            throw e;
        }
    }

    /**
     * Back to the position and play state kept when the switch began.
     */
    public void restoreSwitchState() {
        mReopening = false;
        // A kept position of 0 means play from the start, so no seek is made.
        if (mSwitchPosition > 0) {
            mMediaPlayer.seekTo(mSwitchPosition);
        }
        if (mSwitchPlaying) {
            // Goes through start so the stored playback speed is applied again after the new
            // prepare.
            start();
        }
    }

    /**
     * The switch failed: the source it left is opened again and, once prepared, goes back to the
     * kept position and play state.
     */
    public void reopenSource() {
        // Cleared first, so the next prepared event is handled as a reopen, not as a finished
        // switch.
        mSwitchUrl = null;
        mPrepared = false;
        mReopening = true;
        mMediaPlayer.reset();
        try {
            // mPath is the last source given to setDataSource or finished by a switch; a failed
            // switch never changes it.
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // If the old source cannot be opened either, the failure is only logged and the player
            // has no prepared source.
            mReopening = false;
            Logger.error("SystemPlayer", "reopen failed:" + e.getMessage());
        }
    }

    public void applyPlaybackSpeed() {
        // PlaybackParams needs API 23 (M); below it the speed is stored but never applied.
        if (mPlaybackSpeed > 0 && mPlaybackSpeed != 1.0F && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mPlaybackSpeed));
            } catch (Exception e) {
                Logger.warn("SystemPlayer", "setPlaybackParams failed:" + e.getMessage());
            }
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Kept so that a failed switch can reopen this source.
        mPath = path;
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(RtmpDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        throw new IllegalArgumentException("the system player has no rtmp data source");
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
        // Applied after start, so a speed stored while paused takes effect now.
        applyPlaybackSpeed();
    }

    /**
     * Pause and stop are only valid on a prepared MediaPlayer; otherwise there is nothing to do.
     */
    @Override
    public void pause() throws IllegalStateException {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mPrepared) {
            mMediaPlayer.stop();
            // A stopped player must be prepared again before it can play, so it counts as
            // unprepared.
            mPrepared = false;
        }
    }

    @Override
    public void reset() {
        // Drops any switch or reopen in progress; mPath and the playback speed are kept.
        mPrepared = false;
        mSwitchUrl = null;
        mReopening = false;
        mBufferingPercent = 0;
        mMediaPlayer.reset();
    }

    @Override
    public void release() {
        mPrepared = false;
        mSwitchUrl = null;
        mMediaPlayer.release();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mMediaPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        // 0 while unprepared, for example during a switch or after an error.
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Kept and applied once playing: MediaPlayer starts playback when given a speed while paused.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        mPlaybackSpeed = speed;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            applyPlaybackSpeed();
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return mPlaybackSpeed;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public int getBufferingPercent() {
        return mBufferingPercent;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferingPercent;
    }

    @Override
    public void switchVideoSource(String url, int streamType, int retryCounter, int proxySegmentRef) throws IOException, IllegalArgumentException, IllegalStateException {
        mLoopSwitch = false;
        mSwitchKey = -1;
        // Read while mPrepared still holds; openSwitch clears it, after which this would read 0.
        mSwitchPosition = (int) getCurrentPosition();
        // Exceptions reach the caller after the old source has been reopened.
        openSwitch(url);
    }

    /**
     * Returns 0 when the switch started and -1 when the source could not be opened.
     */
    @Override
    public int loopSwitchVideoSource(String url, int key, int backwards, int flag) {
        mLoopSwitch = true;
        mSwitchKey = key;
        mSwitchPosition = 0;
        try {
            openSwitch(url);
            return 0;
        } catch (Exception e) {
            // Failure shows only in the return value; no exception leaves this method.
            mSwitchUrl = null;
            Logger.error("SystemPlayer", "loopSwitchVideoSource failed:" + e.getMessage());
            return -1;
        }
    }

    @Override
    public void setOnPreparedListener(PreparedCallback listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateCallback listener) {
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeChangedCallback listener) {
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteCallback listener) {
        mSeekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(CompletionCallback listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(ErrorCallback listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(InfoCallback listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnInfoStringListener(InfoStringCallback listener) {
        mInfoStringListener = listener;
    }

    @Override
    public void setOnBufferingTimeoutListener(BufferingTimeoutCallback listener) {
        mBufferingTimeoutListener = listener;
    }

    @Override
    public void setOnSwitchSourceListener(SwitchSourceCallback listener) {
        mSwitchSourceListener = listener;
    }

    @Override
    public void setOnRecordVideoListener(RecordVideoCallback listener) {
        mRecordVideoListener = listener;
    }

    @Override
    public void setOnSourceNetHandledListener(SourceNetHandledCallback listener) {
        mSourceNetListener = listener;
    }

    @Override
    public void setOnStreamInfoListener(StreamInfoCallback listener) {
        mStreamInfoListener = listener;
    }

    @Override
    public void setOnLoopSwitchSourceListener(LoopSwitchSourceCallback listener) {
        mLoopSwitchListener = listener;
    }
}

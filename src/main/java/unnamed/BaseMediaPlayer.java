/*
 * Decorates an IMediaPlayer: every interface call, including listener registration, goes unchanged
 * to the wrapped player. A subclass therefore overrides only the calls it changes and inherits the
 * rest. The wrapper keeps no playback state or listeners of its own.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Passes every call on to the player it wraps. Subclasses override what they change.
 */
public class BaseMediaPlayer implements IMediaPlayer {
    /**
     * The wrapped player. Every call goes to it, so it must be set before any call.
     */
    public IMediaPlayer inner;

    public BaseMediaPlayer(IMediaPlayer inner) {
        this.inner = inner;
    }

    /**
     * Returns only one level down; when wrappers are stacked, call it again on the result to go
     * deeper.
     */
    public IMediaPlayer getInnerPlayer() {
        return inner;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Exceptions from the inner player pass through unchanged, so callers see the same checked
        // and state errors as without the wrapper.
        inner.setDataSource(path);
    }

    @Override
    public void setDataSource(RtmpDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // The RTMP overload is forwarded the same way as the path overload.
        inner.setDataSource(dataSource);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Returns without waiting for preparation; the readiness callback comes from the inner
        // player through the listener registered with it.
        inner.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        inner.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        inner.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        inner.stop();
    }

    @Override
    public void reset() {
        inner.reset();
    }

    @Override
    public void release() {
        // The reference to the inner player is kept after release, so later calls reach a released
        // player.
        inner.release();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Position in milliseconds as int, while getCurrentPosition and getDuration return long.
        inner.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return inner.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return inner.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return inner.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return inner.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return inner.isPlaying();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Left and right gains go through as given; any clamping is left to the inner player.
        inner.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        inner.setPlaybackSpeed(speed);
    }

    @Override
    public float getPlaybackSpeed() {
        return inner.getPlaybackSpeed();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        inner.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        inner.setAudioStreamType(streamType);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // The holder and the surface both go to the inner player, which decides what happens when
        // both are set.
        inner.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        inner.setSurface(surface);
    }

    @Override
    public int getBufferingPercent() {
        return inner.getBufferingPercent();
    }

    /**
     * Both buffering getters are forwarded separately; this class does not relate one to the
     * other.
     */
    @Override
    public int getBufferedPercentage() {
        return inner.getBufferedPercentage();
    }

    @Override
    public void switchVideoSource(String url, int streamType, int retryCounter, int proxySegmentRef) throws IOException, IllegalArgumentException, IllegalStateException {
        // All four arguments are passed on unchanged; no source state is kept here.
        inner.switchVideoSource(url, streamType, retryCounter, proxySegmentRef);
    }

    @Override
    public int loopSwitchVideoSource(String url, int key, int backwards, int flag) {
        // The inner player's int result comes back untouched.
        return inner.loopSwitchVideoSource(url, key, backwards, flag);
    }

    @Override
    public void setOnPreparedListener(PreparedCallback listener) {
        // Listeners are held only by the inner player, so assigning a new player to the public
        // field drops every listener registered before.
        inner.setOnPreparedListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateCallback listener) {
        inner.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeChangedCallback listener) {
        inner.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteCallback listener) {
        inner.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnCompletionListener(CompletionCallback listener) {
        inner.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(ErrorCallback listener) {
        inner.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(InfoCallback listener) {
        inner.setOnInfoListener(listener);
    }

    @Override
    public void setOnInfoStringListener(InfoStringCallback listener) {
        inner.setOnInfoStringListener(listener);
    }

    @Override
    public void setOnBufferingTimeoutListener(BufferingTimeoutCallback listener) {
        inner.setOnBufferingTimeoutListener(listener);
    }

    @Override
    public void setOnSwitchSourceListener(SwitchSourceCallback listener) {
        inner.setOnSwitchSourceListener(listener);
    }

    @Override
    public void setOnRecordVideoListener(RecordVideoCallback listener) {
        inner.setOnRecordVideoListener(listener);
    }

    @Override
    public void setOnSourceNetHandledListener(SourceNetHandledCallback listener) {
        inner.setOnSourceNetHandledListener(listener);
    }

    @Override
    public void setOnStreamInfoListener(StreamInfoCallback listener) {
        inner.setOnStreamInfoListener(listener);
    }

    @Override
    public void setOnLoopSwitchSourceListener(LoopSwitchSourceCallback listener) {
        inner.setOnLoopSwitchSourceListener(listener);
    }
}

/*
 * Plays one video ad inside a given container. playVideo adds a video view with a cover image
 * above it, starts playback, and wires prepared, completion and error handlers that report to the
 * download tracker and the caller's listener. Playback position, quartile flags, the near-end flag
 * and the progress task live here and are read and written by the ticker and prepared listener
 * through package-private accessors. Activity lifecycle callbacks pause with a still frame and
 * resume from the saved position. After completion a poster image replaces the video.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.welvovio.mobius.api.ad.views.express.MyVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoAdPlayer {
    /**
     * Held weakly; registerLifecycleCallbacks returns early once it is cleared, and lifecycle
     * events are matched against it by identity.
     */
    private WeakReference<Context> contextRef;
    /**
     * Last known playback position in milliseconds, set by the ticker and on pause; used to seek
     * on resume and to pick the still frame.
     */
    private int position = 0;
    /**
     * Once true, the next resumed activity of any kind unregisters the lifecycle callbacks instead
     * of restarting playback.
     */
    private boolean completed = false;
    /**
     * Set by the ticker when under one second remains; while true neither the ticker nor the
     * prepared listener posts the progress task.
     */
    private boolean nearEnd = false;
    /**
     * Created in onPrepared and null before that, so the lifecycle and error handlers check it
     * before posting or removing it.
     */
    private Runnable progressTask;
    /**
     * Keeps onVideoStart to the first rendering start only.
     */
    private boolean started = false;
    private ViewGroup container;
    /**
     * These flags let each quartile report fire once even when the ticker skips past the exact
     * percent.
     */
    private boolean reached25 = false;
    private boolean reached50 = false;
    private boolean reached75 = false;
    /**
     * Supplies the footer and subtitle sent with every tracker report, and the tag URLs used as a
     * fallback poster.
     */
    private ExtractResult adData;

    /**
     * Caller callbacks: start on the first rendered frame, error with code 1007, complete when
     * playback ends.
     */
    public interface VideoAdListener {
        void onVideoStart();

        void onVideoError(int err_code, String err_msg);

        void onVideoComplete();
    }

    public VideoAdPlayer(Context context, ViewGroup container, ExtractResult adData) {
        contextRef = new WeakReference<>(context);
        this.container = container;
        this.adData = adData;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean isNearEnd() {
        return nearEnd;
    }

    void setNearEnd(boolean nearEnd) {
        this.nearEnd = nearEnd;
    }

    Runnable getProgressTask() {
        return progressTask;
    }

    void setProgressTask(Runnable progressTask) {
        this.progressTask = progressTask;
    }

    boolean isStarted() {
        return started;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    boolean isReached25() {
        return reached25;
    }

    void setReached25(boolean reached25) {
        this.reached25 = reached25;
    }

    boolean isReached50() {
        return reached50;
    }

    void setReached50(boolean reached50) {
        this.reached50 = reached50;
    }

    boolean isReached75() {
        return reached75;
    }

    void setReached75(boolean reached75) {
        this.reached75 = reached75;
    }

    ExtractResult getAdData() {
        return adData;
    }

    /**
     * position is in milliseconds while getFrameAtTime takes microseconds, so 4500 ms becomes
     * 4,500,000. OPTION_CLOSEST asks for the nearest frame, not only a sync frame.
     */
    private void showFrame(MediaMetadataRetriever retriever, ImageView cover) {
        cover.setImageBitmap(retriever.getFrameAtTime(position * 1000,
                MediaMetadataRetriever.OPTION_CLOSEST));
        cover.setVisibility(View.VISIBLE);
    }

    private void loadPoster(final ImageView cover, String uri) {
        HttpFetcher.request(uri, "", new ResponseCallback() {
            public void onResponse(final HttpResponse response) {
                // Only an OK response is decoded; any other status leaves the cover as it was.
                if (HttpResponse.ResponseStatus.OK == response.getStatus()) {
                    // The callback may arrive off the UI thread, so decoding and view changes are
                    // posted to the container.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                byte[] responseBody = response.getBytes();
                                Bitmap fbmp = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                                // A body that is not a decodable image yields null and changes
                                // nothing.
                                if (fbmp != null) {
                                    cover.setVisibility(View.VISIBLE);
                                    cover.setImageBitmap(fbmp);
                                    cover.setScaleType(ImageView.ScaleType.FIT_XY);
                                }
                            } catch (Throwable throwable) {
                                LogHelper.verbose("MobiusAd", "", throwable);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The callbacks are registered on the whole application, so each handler first checks that the
     * event belongs to this player's activity.
     */
    private void registerLifecycleCallbacks(final VideoView video, final ImageView cover, final MediaMetadataRetriever retriever) {
        if (contextRef.get() == null) return;
        ((Application) contextRef.get().getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This check runs before the activity match, so after completion any resumed
                // activity removes the callback.
                if (completed) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    return;
                }
                if (activity != contextRef.get()) return;
                // Seeks only when a saved position differs from the player's, so a fresh start at
                // position 0 is not sought.
                if (position > 0 && position != video.getCurrentPosition()) {
                    video.seekTo(position);
                }
                video.start();
                // Restarts the ticker at once rather than after the usual 200 ms.
                if (progressTask != null)
                    MainThreadExecutor.getInstance().postDelayed(progressTask, 0);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != contextRef.get()) return;
                // Only a video that is still playing saves its position and shows the still frame,
                // so a paused or finished video keeps its current cover.
                if (video.isPlaying()) {
                    video.pause();
                    position = video.getCurrentPosition();
                    showFrame(retriever, cover);
                }
                // Ticking stops while paused; onActivityResumed posts it again.
                if (progressTask != null)
                    MainThreadExecutor.getInstance().removeCallbacks(progressTask);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Dropping the callback when its own activity is destroyed stops further events
                // from reaching this player.
                if (activity == contextRef.get()) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    /**
     * Adds views, so it runs on the UI thread. The cover is added after the video so it is drawn
     * over it, and it stays visible until rendering starts.
     */
    public void playVideo(VideoAdData data, final VideoAdListener listener) {
        final MyVideoView video = new MyVideoView(contextRef.get(), 1);
        final ImageView cover = new ImageView(contextRef.get());
        // Zero is fully transparent.
        video.setBackgroundColor(0);
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        container.addView(video);
        container.addView(cover);
        video.setVideoURI(Uri.parse(data.getVideoUrl()));
        // Reads the remote video, so it runs off the UI thread.
        HttpFetcher.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // setDataSource reads the remote file, and showFrame later takes still frames
                    // from this retriever. A failure is logged and not retried.
                    retriever.setDataSource(data.getVideoUrl(), new HashMap());
                } catch (RuntimeException e) {
                    LogHelper.verbose("MobiusAd", "", e);
                }
            }
        });
        registerLifecycleCallbacks(video, cover, retriever);
        video.requestFocus();
        // The prepared listener creates the ticker and installs the info listener, so both exist
        // only after preparation.
        video.setOnPreparedListener(new VideoPreparedListener(this, cover, listener, video));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @SuppressLint("SetJavaScriptEnabled")
            public void onCompletion(MediaPlayer mp) {
                // Set first so the lifecycle callback unregisters on the next resume instead of
                // restarting the video.
                completed = true;
                listener.onVideoComplete();
                DownloadTracker.getInstance().reportVideoCompletion(adData.getFooter(), adData.getSubtitle());
                // After stopPlayback the listeners are cleared so no further prepared or
                // completion events reach this ad.
                video.stopPlayback();
                video.setOnCompletionListener(null);
                video.setOnPreparedListener(null);
                cover.setVisibility(View.VISIBLE);
                // Show the end image, else the first tag image, else the cover image
                if (data.getEndImgUrls() != null && data.getEndImgUrls().size() > 0 && !data.getEndImgUrls().get(0).isEmpty()) {
                    loadPoster(cover, data.getEndImgUrls().get(0));
                } else if (adData.getTags() != null && adData.getTags().size() > 0 && !adData.getTags().get(0).isEmpty()) {
                    loadPoster(cover, adData.getTags().get(0));
                } else if (data.getCoverUrls() != null && data.getCoverUrls().size() > 0 && !data.getCoverUrls().get(0).isEmpty()) {
                    loadPoster(cover, data.getCoverUrls().get(0));
                }
                video.suspend();
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogHelper.verbose("MobiusAd", "");
                // Stops the ticker so it does not keep polling a failed player.
                if (progressTask != null) {
                    MainThreadExecutor.getInstance().removeCallbacks(progressTask);
                }
                listener.onVideoError(1007, "");
                DownloadTracker.getInstance().reportVideoLoadedFail(adData.getFooter(), adData.getSubtitle());
                // Returning false marks the error as unhandled, leaving VideoView's own error
                // handling to run.
                return false;
            }
        });
        // Called before preparation finishes; VideoView records the request and begins playback
        // once prepared.
        video.start();
    }
}

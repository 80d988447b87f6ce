/*
 * Runs when the media player is prepared. It attaches the info listener that hides the cover and
 * signals start, crops the video to fill its view, and stores a new progress ticker on the owning
 * player. It then reports load success and play to the tracker.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.welvovio.mobius.api.ad.views.express.MyVideoView;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Package-private so the ticker and info listener reach the player, cover, callback and video
     * through this object.
     */
    final VideoAdPlayer owner;
    final ImageView cover;
    final VideoAdPlayer.VideoAdListener callback;
    final MyVideoView video;

    public VideoPreparedListener(VideoAdPlayer owner, ImageView cover, VideoAdPlayer.VideoAdListener listener, MyVideoView video) {
        this.owner = owner;
        this.cover = cover;
        callback = listener;
        this.video = video;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnInfoListener(new VideoInfoListener(VideoPreparedListener.this));
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        owner.setProgressTask(new ProgressTicker(VideoPreparedListener.this));
        // The first tick runs 200 ms after preparation unless the ad already counts as near end.
        if (!owner.isNearEnd()) {
            MainThreadExecutor.getInstance().postDelayed(owner.getProgressTask(), 200);
        }
        DownloadTracker.getInstance().reportVideoLoadedSuccess(owner.getAdData().getFooter(), owner.getAdData().getSubtitle());
        DownloadTracker.getInstance().reportVideoPlay(owner.getAdData().getFooter(), owner.getAdData().getSubtitle());
    }
}

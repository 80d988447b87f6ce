package unnamed;

import android.media.MediaPlayer;
import android.view.View;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {
    private final VideoPreparedListener prepared;

    public VideoInfoListener(VideoPreparedListener prepared) {
        this.prepared = prepared;
    }

    /**
     * Called to indicate an info or a warning.
     * It can be used for a wide set of informational or warning events, such as media content is seeking,
     * streaming subsystem freezes, etc.
     * @param mediaPlayer the MediaPlayer the info pertains to.
     * @param what The type of info or warning.
     * @param extra an extra code, specific to the info. Typically implementation dependent.
     * @return True if the method handled the info, false if it didn't. Returning false, or not having an OnInfoListener
     * at all, will cause the info to be discarded.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            prepared.cover.setVisibility(View.INVISIBLE);
        }
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !prepared.owner.isStarted()) {
            prepared.callback.onVideoStart();
            prepared.owner.setStarted(true);
        }
        return true;
    }
}

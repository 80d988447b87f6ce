/*
 * Callback contract for playback state changes: start, stop, error, pause and resume.
 */
package unnamed;

public interface PlaybackListener {

    void onStart();

    void onStop();

    void onError();

    void onPause();

    void onResume();
}

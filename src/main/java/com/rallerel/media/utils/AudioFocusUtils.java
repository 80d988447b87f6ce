/*
 * Lazily obtains the system AudioManager once and uses it to request or release permanent
 * music-stream focus with no change listener. Both operations call init first, so a caller only
 * has to pass a Context.
 */
package com.rallerel.media.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes and gives back the music stream's audio focus for the video view.
 */
public class AudioFocusUtils {
    /**
     * Shared across all calls and set at most once by init. It stays null until a non-null Context
     * has been given.
     */
    public static AudioManager sAudioManager;

    public static void init(Context context) {
        if (sAudioManager == null && context != null) {
            // Taken from the application context, so the cached manager does not keep an Activity
            // alive.
            sAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public static boolean requestAudioFocus(Context context) {
        init(context);
        // False both when no manager could be obtained and when the system did not grant the
        // request.
        return sAudioManager != null
                && sAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonAudioFocus(Context context) {
        init(context);
        if (sAudioManager != null) {
            // The null listener matches the null listener passed when focus was requested.
            sAudioManager.abandonAudioFocus(null);
        }
    }
}

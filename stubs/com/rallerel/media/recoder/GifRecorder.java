package com.rallerel.media.recoder;

/**
 * Stand-in for the GIF recorder device extra: the video view only creates one and hands it to
 * the player.
 */
public class GifRecorder {
}

package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * The type of an animated GIF drawable. The app decodes no GIFs, so no instance is ever made; the
 * transcoders only test for it.
 */
public abstract class GifDrawable extends Drawable implements Animatable {
}

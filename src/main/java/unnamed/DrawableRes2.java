package unnamed;

import com.game.strategy.R;

/**
 * Drawables of the mobius ad SDK.
 */
public final class DrawableRes2 {
    public static final int mobius_ad_logo = R.drawable.mobius_ad_logo;
    public static final int mobius_mute = R.drawable.mobius_mute;
    public static final int mobius_unmute = R.drawable.mobius_unmute;
}

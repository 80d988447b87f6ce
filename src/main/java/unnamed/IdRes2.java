package unnamed;

import com.game.strategy.R;

/**
 * View ids of the mobius full-screen video layout.
 */
public final class IdRes2 {
    public static final int video_view = R.id.video_view;
    public static final int tv_close = R.id.tv_close;
    public static final int rl_ad_content = R.id.rl_ad_content;
    public static final int end_view = R.id.end_view;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_action = R.id.tv_action;
    public static final int iv_ad_mute = R.id.iv_ad_mute;
    public static final int mobius_iv_background = R.id.mobius_iv_background;
    public static final int iv_image = R.id.iv_image;
}

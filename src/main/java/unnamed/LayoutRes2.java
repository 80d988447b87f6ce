package unnamed;

import com.game.strategy.R;

/**
 * Layouts of the mobius ad SDK.
 */
public final class LayoutRes2 {
    public static final int mobius_native_express_left_image = R.layout.mobius_native_express_left_image;
    public static final int mobius_native_express_right_image = R.layout.mobius_native_express_right_image;
    public static final int mobius_native_express_top_image = R.layout.mobius_native_express_top_image;
    public static final int mobius_native_express_bottom_image = R.layout.mobius_native_express_bottom_image;
    public static final int mobius_native_express_text_image = R.layout.mobius_native_express_text_image;
    public static final int mobius_native_express_image = R.layout.mobius_native_express_image;
    public static final int mobius_native_express_three_image = R.layout.mobius_native_express_three_image;
    public static final int view_webview_toolbar = R.layout.view_webview_toolbar;
    public static final int mobius_notification_view = R.layout.mobius_notification_view;
    public static final int activity_webview = R.layout.activity_webview;
    public static final int activity_mobius_reward_video = R.layout.activity_mobius_reward_video;
}

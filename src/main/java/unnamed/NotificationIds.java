package unnamed;

import com.game.strategy.R;

/**
 * View ids of the mobius notification, web page and native express layouts.
 */
public final class NotificationIds {
    public static final int tv_btn = R.id.tv_btn;
    public static final int tv_progress = R.id.tv_progress;
    public static final int content_view_progress = R.id.content_view_progress;
    public static final int toolbar_back_button = R.id.toolbar_back_button;
    public static final int toolbar_title_text = R.id.toolbar_title_text;
    public static final int mobius_iv_content = R.id.mobius_iv_content;
    public static final int mobius_iv_close = R.id.mobius_iv_close;
    public static final int mobius_tv_title = R.id.mobius_tv_title;
    public static final int mobius_tv_desc = R.id.mobius_tv_desc;
    public static final int mobius_video_content = R.id.mobius_video_content;
    public static final int mobius_image1 = R.id.mobius_image1;
    public static final int mobius_image2 = R.id.mobius_image2;
    public static final int mobius_image3 = R.id.mobius_image3;
    public static final int activity_mobius_ad_web_toolbar = R.id.activity_mobius_ad_web_toolbar;
    public static final int activity_mobius_web_container = R.id.activity_mobius_web_container;
    public static final int activity_mobius_web_progress = R.id.activity_mobius_web_progress;
}

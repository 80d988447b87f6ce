/*
 * A VideoView that, while oneVideo is true, forces its measured height to half its width, giving a
 * 2:1 frame whatever the video's own aspect. When oneVideo is false the VideoView measurement is
 * kept.
 */
package com.welvovio.mobius.api.ad.views.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.VideoView;

@SuppressLint("AppCompatCustomView")
public class MyVideoView extends VideoView {
    /**
     * Defaults to true, so views inflated from XML through the other constructors also get the 2:1
     * shape.
     */
    public boolean oneVideo = true;

    public MyVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Made in code by VideoAdPlayer; oneVideo 1 keeps the 2:1 shape.
     */
    public MyVideoView(Context context, int oneVideo) {
        super(context);
        this.oneVideo = oneVideo == 1;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a default of 0, an EXACTLY or AT_MOST spec yields its size and an UNSPECIFIED spec
        // yields 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (oneVideo) {
            // A width of 1080 gives a height of 540, whatever height the parent offered.
            setMeasuredDimension(width, width / 2);
        }
    }

    /**
     * Takes effect at the next measure pass, because this setter does not request a new layout.
     */
    public void setOneVideo(boolean oneVideo) {
        this.oneVideo = oneVideo;
    }
}

package com.welvovio.mobius.api.ad.views.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.VideoView;

@SuppressLint("AppCompatCustomView")
public class MyVideoView extends VideoView {
    public boolean oneVideo = true;

    public MyVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (oneVideo) {
            setMeasuredDimension(width, width / 2);
        }
    }

    public void setOneVideo(boolean oneVideo) {
        this.oneVideo = oneVideo;
    }
}

/*
 * Draws black bars over the parts of the view that a centered video of the stored size does not
 * cover. setVideoDimensions requests a new layout and a redraw only when a value really changes.
 * The getCenterDisplay methods report the video size, or the view's own size while no video size
 * is set.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class LetterboxView extends View {

    public float videoWidth;
    public float videoHeight;

    public LetterboxView(Context context) {
        super(context);
    }

    public void setVideoDimensions(float videoWidth, float videoHeight) {
        if (videoWidth != this.videoWidth || videoHeight != this.videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
            invalidate();
        }
    }
    
    public int getCenterDisplayH() {
        // The cast truncates the float, so a height of 720.6 is reported as 720.
        return videoHeight > 0 ? (int)videoHeight : getHeight();
    }
    
    public int getCenterDisplayW() {
        return videoWidth > 0 ? (int)videoWidth : getWidth();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Nothing is drawn while either dimension is zero or less, so before any call to
        // setVideoDimensions the view stays empty.
        if (videoWidth > 0 && videoHeight > 0) {
            canvas.drawColor(Color.TRANSPARENT);
            
            Paint blackPaint = new Paint();
            blackPaint.setColor(Color.BLACK);
            
            // Bars are split evenly above and below: with a view height of 1080 and a video height
            // of 810, each bar is (1080 - 810) / 2 = 135 pixels high.
            if (videoHeight < getHeight()) {
                float blackAreaHeight = (getHeight() - videoHeight) / 2;
                canvas.drawRect(new RectF(0, 0, getWidth(), blackAreaHeight), blackPaint);
                canvas.drawRect(new RectF(0, getHeight()-blackAreaHeight, getWidth(), getHeight()), blackPaint);
            }
            
            // Left and right bars follow the same rule and can be drawn along with the top and
            // bottom ones when the video is smaller in both directions.
            if (videoWidth < getWidth()) {
                float blackAreaWidth = (getWidth() - videoWidth) / 2;
                canvas.drawRect(new RectF(0, 0, blackAreaWidth, getHeight()), blackPaint);
                canvas.drawRect(new RectF(getWidth()-blackAreaWidth, 0, getWidth(), getHeight()), blackPaint);
            }
        }
    }
    
}

/*
 * An image view whose size comes from an AspectHelper created in init. The setters pass video size
 * and aspect ratio to the helper and request a new layout, and onMeasure takes the helper's result
 * as the view's size. helper is null until init runs, so no setter or measure pass can come before
 * it; the constructor calls it first.
 */
package com.rallerel.media.player;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;

import unnamed.AspectHelper;

/**
 * 用于显示图片的View, 会保证长宽比不会被修改
 */
public class AspectImageView extends android.support.v7.widget.AppCompatImageView {
    
    public AspectImageView(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * 设置Video的尺寸
     * @param width video宽
     * @param height video高
     */
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are dropped, so the helper keeps the last valid size and no
        // layout pass is started.
        if (width > 0 && height > 0) {
            helper.setVideoSize(width, height);
            requestLayout();
        }
    }
    
    public final void init(Context context) {
        helper = new AspectHelper(this);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public AspectHelper helper;

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        helper.measure(widthSpec, heightSpec);
        setMeasuredDimension(helper.getMeasuredWidth(), helper.getMeasuredHeight());
    }

    /**
     * 使能外层调用设置比例
     * @param ratio 比例
     */
    public void setAspectRatio(int ratio) {
        helper.setAspectRatio(ratio);
        requestLayout();
    }
    /**
     * Rotation goes to the helper and also turns the whole view through setRotation, without a new
     * layout.
     */
    public void setVideoRotation(int degree) {
        helper.setVideoRotation(degree);
        setRotation(degree);
    }
    
}

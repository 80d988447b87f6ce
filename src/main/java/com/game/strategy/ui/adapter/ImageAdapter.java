/*
 * Shows a list of image address strings, one per item_image row. Each string is passed unchanged
 * to ImageLoader to load into that row's image view.
 */
package com.game.strategy.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;

import java.util.List;

import unnamed.ImageLoader;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_image, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String s) {
        ImageLoader.with(mContext).load(s).into(baseViewHolder.getView
                (R.id.image));
    }
}

/*
 * Fills album rows from a list of AlbumBean.DataBean. Each row gets the item's title, its picture
 * loaded into the image view through ImageLoader, and the one date string given at construction,
 * which is therefore the same on every row.
 */
package com.game.strategy.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;
import com.game.strategy.ui.bean.AlbumBean;

import java.util.List;

import unnamed.ImageLoader;

public class AlbumAdapter extends BaseQuickAdapter<AlbumBean.DataBean, BaseViewHolder> {
    public String date = "";

    public AlbumAdapter(@Nullable List<AlbumBean.DataBean> ts, String date) {
        super(R.layout.item_strategy_ablum, ts);
        this.date = date;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AlbumBean.DataBean item) {
        baseViewHolder.setText(R.id.tv_title, item.getTitle());
        baseViewHolder.setText(R.id.tv_date, date);
        ImageLoader.with(mContext).load(item.getPic()).into(
                baseViewHolder.getView(R.id.image));
    }
}

/*
 * Binds new strategies to item_strategy2 rows, with the title, the image from spic, and stime as
 * the date text. BaseQuickAdapter owns the list and calls convert for each row it shows.
 */
package com.game.strategy.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;
import com.game.strategy.ui.bean.NewStrategyBean;

import java.util.List;

import unnamed.ImageLoader;

public class NewStrategyAdapter extends BaseQuickAdapter<NewStrategyBean.DataBean,
        BaseViewHolder> {

    public NewStrategyAdapter(@Nullable List<NewStrategyBean.DataBean> ts) {
        super(R.layout.item_strategy2, ts);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, NewStrategyBean.DataBean newStrategyBean) {
        baseViewHolder.setText(R.id.tv_title, newStrategyBean.getTitle());
        ImageLoader.with(mContext).load(newStrategyBean.getSpic()).into(baseViewHolder.getView
                (R.id.image));
        // stime is shown exactly as received, with no date formatting.
        baseViewHolder.setText(R.id.tv_date, newStrategyBean.getStime());
    }
}

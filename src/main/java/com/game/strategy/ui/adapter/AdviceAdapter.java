/*
 * Binds each recommended strategy to an item_strategy1 row: the title goes into tv_strategy and
 * the spic image URL is loaded into iv_strategy. The list is handed straight to BaseQuickAdapter.
 */
package com.game.strategy.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;
import com.game.strategy.ui.bean.AdviceBean;

import java.util.List;

import unnamed.ImageLoader;

public class AdviceAdapter extends BaseQuickAdapter<AdviceBean.DataBean,
        BaseViewHolder> {

    public AdviceAdapter(@Nullable List<AdviceBean.DataBean> ts) {
        super(R.layout.item_strategy1, ts);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AdviceBean.DataBean item) {
        baseViewHolder.setText(R.id.tv_strategy, item.getTitle());
        ImageLoader.with(mContext).load(item.getSpic()).into(baseViewHolder.getView(R.id.iv_strategy));
    }
}

/*
 * Lists CityBean rows in the item_city layout, showing the city name with its first character in
 * tv_t. Rows whose city is empty shrink to nothing so they take no space in the list. Because
 * views are recycled, each branch must fully set the visibility and height it needs.
 */
package com.game.strategy.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;
import com.game.strategy.ui.bean.CityBean;

import java.util.List;

import unnamed.DensityUtils;

public class ContentAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public ContentAdapter(@Nullable List<CityBean> data) {
        super(R.layout.item_city, data);
    }

    @Override
    public void convert(BaseViewHolder holder, CityBean item) {
        if (!item.getCity().equals("")) {
            holder.setText(R.id.tvCity, item.getCity());
            // For example "Shanghai" puts "S" in tv_t. This stays in the non-empty branch because
            // substring(0, 1) on an empty name would throw.
            holder.setText(R.id.tv_t, item.getCity().substring(0, 1));
            // A recycled row may have been collapsed for an empty city: restore item_city's 56dp row
            LinearLayout linearLayout = holder.getView(R.id.content);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.getLayoutParams().height = DensityUtils.dp2px(mContext, 56);
        } else {
            // Collapse rows without a city
            LinearLayout linearLayout = holder.getView(R.id.content);
            linearLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            layoutParams.height = 0;
        }
    }
}

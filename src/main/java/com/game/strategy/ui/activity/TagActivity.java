/*
 * Shows a checklist of map categories and stores the user's picks. initView flattens a category
 * tree read from assets into one list of named children and binds it to a RecyclerView with
 * floating section titles. Each tap toggles an id in the comma-terminated "categoryIds"
 * preference. Rows read that preference when they bind, so every tap rewrites it, rebinds all rows
 * and posts a MessageEvent of type 6 that carries the toggled id.
 */
package com.game.strategy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.bean.CategoryBean;
import com.game.strategy.ui.bean.CategoryParentBean;
import com.game.strategy.ui.bean.MapCategory;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AssetUtils;
import unnamed.DensityUtils;
import unnamed.GsonUtils;
import unnamed.MessageEvent;
import unnamed.SpUtils;

public class TagActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv)
    public RecyclerView rv;
    /**
     * Filled once in initView, and the adapter and the decoration both hold this same list.
     */
    public List<CategoryBean> categories = new ArrayList<>();
    public BaseQuickAdapter<CategoryBean, BaseViewHolder> adapter;
    public SuspensionDecoration suspensionDecoration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initView() {
        tvTitle.setText("标记");
        rv.setLayoutManager(new LinearLayoutManager(context));
        // The first asset gives the parent/child id tree, and the second gives a flat id-to-name
        // map used for both levels.
        String json = AssetUtils.readAsset(this, "mapcategory.json");
        String json2 = AssetUtils.readAsset(this, "mapcategory-zh.json");
        List<MapCategory> list = GsonUtils.parseList(json, MapCategory.class);
        HashMap<String, String> map = GsonUtils.parseObject(json2, HashMap.class);
        for (MapCategory category : list) {
            for (int j = 0; j < category.getChildren().size(); j++) {
                String name = map.get(category.getChildren().get(j).getId());
                CategoryParentBean categoryBean = new CategoryBean(category.getChildren().get(j).getId(), name);
                categoryBean.setParentId(category.getId());
                categoryBean.setParentName(map.get(category.getId()));
                // Children with no name in the map are dropped, so every kept row has a non-empty
                // name, which the first-letter badge in convert relies on.
                if(!TextUtils.isEmpty(name)) {
                    categories.add((CategoryBean) categoryBean);
                }
            }
        }
        adapter = new BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_category, categories) {
            public String categoryIds;
            @Override
            public void convert(BaseViewHolder helper, CategoryBean item) {
                // Read again on every bind so that rows show the latest toggle after
                // notifyDataSetChanged.
                categoryIds = SpUtils.getString("categoryIds", context);
                helper.setText(R.id.tv_content, item.getName());
                helper.setText(R.id.tv_t, item.getName().substring(0,1));
                // A leading comma is added so each id is matched whole. With "3,7," the test looks
                // for ",7," in ",3,7," and finds it, while id 37 would not match ",3,".
                if(("," + categoryIds).contains("," + item.getId() + ",")) {
                    helper.setImageResource(R.id.iv_choose, R.drawable.c_2);
                } else {
                    helper.setImageResource(R.id.iv_choose, R.drawable.c_1);
                }
            }
        };
        adapter.bindToRecyclerView(rv);
        rv.addItemDecoration(suspensionDecoration = new SuspensionDecoration(context, categories));
        suspensionDecoration.setColorTitleBg(getResources().getColor(R.color.white_10));
        suspensionDecoration.setColorTitleFont(getResources().getColor(R.color.background));
        suspensionDecoration.setTitleFontSize(DensityUtils.dp2px(context, 16));
        suspensionDecoration.setmTitleHeight(DensityUtils.dp2px(context, 45));
        // Matches the blank header added below, so the section titles line up with the data rows.
        suspensionDecoration.setHeaderViewCount(1);
        suspensionDecoration.setmDatas(categories);
        adapter.addHeaderView(new View(context));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            CategoryBean categoryBean = (CategoryBean) baseQuickAdapter.getItem(position);
            String id = categoryBean.getId();
            String categoryIds = SpUtils.getString("categoryIds", context);
            if(TextUtils.isEmpty(categoryIds)) {
                SpUtils.putString(context, "categoryIds", id + ",");
            } else if(("," + categoryIds).contains("," + id + ",")) {
                // Removes the id by its delimiters. With id 3, ",3,7," becomes ",7," and
                // substring(1) leaves "7,", which keeps the trailing-comma format.
                SpUtils.putString(context, "categoryIds", ("," + categoryIds).replace("," + id + ",", ",").substring(1));
            } else {
                // The stored value always ends in a comma, so appending keeps the format.
                SpUtils.putString(context, "categoryIds", categoryIds + id + ",");
            }
            adapter.notifyDataSetChanged();
            MessageEvent messageEvent = new MessageEvent(6);
            messageEvent.setData(id);
            EventBus.getDefault().post(messageEvent);
        });
    }
}

/*
 * Shows a strategy entry for the title passed in the intent. DetailPresenter loads it, and
 * showStrategy fills the text view with the first data entry's cleaned message and lists its
 * pictures. Each entry shown adds one to the shared "count" preference.
 */
package com.game.strategy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.adapter.ImageAdapter;
import com.game.strategy.ui.bean.StrategyBean;

import java.util.Arrays;
import java.util.List;

import unnamed.DetailPresenter;
import unnamed.DetailView;
import unnamed.SpUtils;

public class DetailActivity extends BaseActivity<DetailPresenter> implements DetailView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.rv_image)
    public RecyclerView rvImage;

    @Override
    public void showStrategy(StrategyBean bean) {
        // Null or empty data leaves the screen blank and the count untouched.
        if (bean.getData() != null && bean.getData().size() != 0) {
            int count = SpUtils.getInt("count", context);
            SpUtils.putInt(context, "count", count + 1);
            StrategyBean.DataBean dataBean = bean.getData().get(0);
            // A space followed by an ideographic space becomes a blank line. A double space
            // becomes the œ marker. Text before the first marker is dropped and the other markers
            // are removed; a msg without a double space is shown whole.
            String msg = dataBean.getMsg().replaceAll(" 　　", "\n\n").replace("  ", "œ");
            // Example: "Intro  Step" becomes "IntroœStep"; œ is at index 5, so the substring is
            // "œStep", which shows as "Step". When there is no œ, indexOf gives -1, which is
            // raised to 0.
            tvName.setText(msg.substring(Math.max(msg.indexOf("œ"), 0)).replaceAll("œ", ""));
            // Example: "a#b" gives two images. split drops trailing empty pieces but keeps empty
            // ones between adjacent # signs.
            List<String> pictures = Arrays.asList(dataBean.getPic().split("#"));
            ImageAdapter adapter = new ImageAdapter(pictures);
            adapter.bindToRecyclerView(rvImage);
        }
    }

    /**
     * 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        rvImage.setLayoutManager(new LinearLayoutManager(context));

        // The presenter is created before loadStrategy, which then needs the title from the
        // intent.
        presenter = new DetailPresenter(this, this);
        presenter.loadStrategy(title);
    }
}

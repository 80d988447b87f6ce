/*
 * Shows a two-column grid of advice entries passed in through the launching intent under the key
 * "list", and opens the strategy list screen titled after the tapped entry. A stored "count" value
 * picks the route: above 10, a reward-ad unlock dialog is shown first and its callbacks reset that
 * count and open the remembered entry; otherwise the list opens at once. clickedPosition carries
 * the tapped index from the click handler to those later ad callbacks.
 */
package com.game.strategy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.adapter.AdviceAdapter;
import com.game.strategy.ui.bean.AdviceBean;

import java.util.List;

import unnamed.RewardAdListener;
import unnamed.AdManager;
import unnamed.SpUtils;

public class StrategyAdviceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_strategy)
    RecyclerView rvStrategy;

    private AdviceAdapter adapter;
    private List<AdviceBean.DataBean> adviceList;
    private AdManager adManager;
    /**
     * Index of the last tapped entry, saved before the ad flow because the ad callbacks arrive
     * later and carry no position.
     */
    private int clickedPosition;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_strategy_advice;
    }

    @Override
    public void initView() {
        tvTitle.setText("精品攻略推荐");

        rvStrategy.setLayoutManager(new GridLayoutManager(context, 2));

        // Unchecked cast; the element type is taken on faith from the key, so a different payload
        // fails only when items are read.
        adviceList = (List<AdviceBean.DataBean>) getIntent().getSerializableExtra("list");

        // On a repeated initView the existing adapter is kept and only its data swapped, so the
        // click listener below is simply replaced.
        if (adapter == null) {
            adapter = new AdviceAdapter(adviceList);
            adapter.bindToRecyclerView(rvStrategy);
        } else {
            adapter.setNewData(adviceList);
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            clickedPosition = position;
            int count = SpUtils.getInt("count", context);
            // Strict comparison: a stored count of 10 still opens directly, 11 shows the ad.
            // Nothing in this class increments the count.
            if (count > 10) {
                showRewardAd();
            } else {
                openStrategyList(position);
            }
        });
    }

    @OnClick({ R.id.rl_back})
    public void onViewClicked() {
       finish();
    }

    private void openStrategyList(int position) {
        // Reads the adapter's current data rather than adviceList, so it matches whatever
        // setNewData last supplied.
        AdviceBean.DataBean dataBean = adapter.getData().get(position);
        startActivity(new Intent(context, StrategyListActivity.class)
                .putExtra("title", dataBean.getTitle()));
    }

    private void showRewardAd() {
        // Created lazily on the first gated tap and reused for later ones.
        if (adManager == null) {
            adManager = new AdManager();
        }
        adManager.showUnlockDialog(this, new RewardAdListener() {
            /**
             * 激励广告观看完成，发放奖励
             */
            @Override
            public void onVideoComplete() {
                // Only resets the counter; opening the entry is left to onAdClose.
                SpUtils.putInt(context, "count", 0);
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClose() {
                SpUtils.putInt(context, "count", 0);
                openStrategyList(clickedPosition);
            }

            /**
             * 广告抛错，解锁攻略
             */
            @Override
            public void onError(String msg) {
                // A failed ad still opens the entry but leaves the count unchanged, so the next
                // tap shows the dialog again.
                openStrategyList(clickedPosition);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }
            /**
             * 激励广告，跳过，不再视频任务
             */
            @Override
            public void onSkippedVideo() {
                openStrategyList(clickedPosition);
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }
}

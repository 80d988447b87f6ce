/*
 * Drives the strategy home tab. initView sets up two lists and creates a StrategyPresenter whose
 * three requests come back through showAdvice, showNewStrategies and showStrategyTypes. Item taps
 * read a stored "count": above 10, a reward-ad dialog comes first; otherwise the list screen or
 * the detail request starts at once. The ad paths park the tapped item in pendingTitle or
 * pendingStrategyId so the later ad callbacks know where to go. Each delivered detail opens
 * WebActivity and raises count by one, and closing the ad or finishing its video resets count to
 * 0.
 */
package com.game.strategy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.game.strategy.R;
import com.game.strategy.base.BaseFragment;
import com.game.strategy.ui.activity.AlbumActivity;
import com.game.strategy.ui.activity.SearchActivity;
import com.game.strategy.ui.activity.StrategyAdviceActivity;
import com.game.strategy.ui.activity.StrategyListActivity;
import com.game.strategy.ui.activity.WebActivity;
import com.game.strategy.ui.adapter.AdviceAdapter;
import com.game.strategy.ui.adapter.NewStrategyAdapter;
import com.game.strategy.ui.bean.AdviceBean;
import com.game.strategy.ui.bean.DefaultListBean;
import com.game.strategy.ui.bean.NewStrategyBean;
import com.game.strategy.ui.bean.NewStrategyDetailBean;
import com.game.strategy.view.AutoFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.DialogUtils;
import unnamed.RewardAdListener;
import unnamed.SpUtils;
import unnamed.StrategyPresenter;
import unnamed.StrategyView;

public class StrategyFragment extends BaseFragment<StrategyPresenter> implements StrategyView {
    @BindView(R.id.rv_strategy1)
    public RecyclerView rvStrategy1;
    @BindView(R.id.rv_strategy2)
    public RecyclerView rvStrategy2;
    @BindView(R.id.iv_banner)
    public ImageView ivBanner;
    @BindView(R.id.afl_strategy_type)
    public AutoFlowLayout aflStrategyType;
    public AdviceAdapter adviceAdapter;
    public List<AdviceBean.DataBean> adviceList;
    public NewStrategyAdapter strategyAdapter;
    public String pendingStrategyId;
    public String pendingTitle;
    public Unbinder unbinder;
    public AdManager detailAdHelper;
    public AdManager listAdHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_strategy;
    }

    @Override
    public void initView() {
        // A two-column grid holds the advice items and a vertical list holds the new strategies.
        rvStrategy1.setLayoutManager(new GridLayoutManager(context, 2));
        rvStrategy2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ivBanner.setImageResource(R.drawable.icon_banner1);
        // The presenter must exist before any item tap, because the detail path calls
        // presenter.getStrategyDetail.
        presenter = new StrategyPresenter(getActivity(), this);
        presenter.getAdviceList();
        presenter.getNewStrategyList();
        presenter.getStrategyTypes();
    }

    @OnClick({R.id.iv_search, R.id.fl_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.fl_more:
                //攻略建议页
                startActivity(new Intent(context, StrategyAdviceActivity.class).putExtra("list", (Serializable) adviceList));
                break;
        }
    }

    //建议攻略
    @Override
    public void showAdvice(AdviceBean bean) {
        // adviceList keeps every item for the more button even though at most six are displayed;
        // with 9 items, all 9 are kept but only positions 0 to 5 are shown.
        adviceList = bean.getData();
        if (adviceList == null) {
            return;
        }
        List<AdviceBean.DataBean> dataBeans = new ArrayList<>();
        // With six or more entries a new list of exactly the first six is built; with fewer, the
        // original list is shown as it is.
        if (adviceList.size() >= 6) {
            for (int i = 0; i < 6; i++) {
                dataBeans.add(adviceList.get(i));
            }
        } else {
            dataBeans = adviceList;
        }
        // The adapter is created and bound once; later results only replace its data.
        if (adviceAdapter == null) {
            adviceAdapter = new AdviceAdapter(dataBeans);
            adviceAdapter.bindToRecyclerView(rvStrategy1);
        } else {
            adviceAdapter.setNewData(dataBeans);
        }
        adviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            int count = SpUtils.getInt("count", context);
            AdviceBean.DataBean dataBean = (AdviceBean.DataBean) adapter.getData().get(position);
            // Only detail views raise count. From 0, after eleven opened details count is 11, so
            // the next tap shows the ad first; list-screen taps never change count.
            if (count > 10) {
                //可以看视频然后看攻略
                pendingTitle = dataBean.getTitle();
                showAdThenList();
            } else {
                //直接去列表页
                startActivity(new Intent(context, StrategyListActivity.class).putExtra("title", dataBean.getTitle()));
            }
        });
    }

    //新攻略
    @Override
    public void showNewStrategies(NewStrategyBean result) {
        // A null or empty result keeps the previous list and its listener.
        if (result.getData() == null || result.getData().size() == 0) {
            return;
        }
        List<NewStrategyBean.DataBean> dataBeans = result.getData();
        if (strategyAdapter == null) {
            strategyAdapter = new NewStrategyAdapter(dataBeans);
            strategyAdapter.bindToRecyclerView(rvStrategy2);
        } else {
            strategyAdapter.setNewData(dataBeans);
        }
        strategyAdapter.setOnItemClickListener((adapter, view, position) -> {
            int count = SpUtils.getInt("count", context);
            NewStrategyBean.DataBean dataBean = (NewStrategyBean.DataBean) adapter.getData().get(position);
            if (count > 10) {
                //可以看视频然后看攻略
                pendingStrategyId = dataBean.getId();
                showAdThenDetail();
            } else {
                //直接看攻略
                DialogUtils.showLoading(context);
                presenter.getStrategyDetail(dataBean.getId());
            }
        });
    }

    @Override
    public void showStrategyDetail(NewStrategyDetailBean result) {
        // Hidden before the empty check, so a response without data still dismisses the loading
        // dialog.
        DialogUtils.hideLoading();
        if (result.getData() == null || result.getData().size() == 0) {
            return;
        }
        //计数埋点
        int count = SpUtils.getInt("count", context);
        SpUtils.putInt(context, "count", count + 1);
        // Only the first entry's content is used, passed to WebActivity as the url extra.
        startActivity(new Intent(context, WebActivity.class).putExtra("url", result.getData().get(0).getContent()));
    }

    @Override
    public void showStrategyTypes(final DefaultListBean result) {
        final List<String> dataBeans = result.getData();
        if (dataBeans == null) {
            return;
        }
        // A null list returns at once and an empty list leaves the current chips untouched;
        // otherwise the flow layout is cleared and rebuilt from the new labels.
        if (dataBeans.size() > 0) {
            aflStrategyType.clearViews();
            for (final String type : dataBeans) {
                View inflate = View.inflate(context, R.layout.item_album, null);
                TextView textView = inflate.findViewById(R.id.text);
                // Labels longer than six characters drop to 12sp; shorter ones keep the item_album
                // default size.
                if (type.length() > 6) {
                    textView.setTextSize(12);
                }
                textView.setText(type);
                aflStrategyType.addView(inflate);
                // type is final, so each chip opens AlbumActivity with its own label as the title.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(context, AlbumActivity.class).putExtra("title", type));
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nothing is registered on the EventBus here, so releasing the ButterKnife bindings is the
        // only cleanup.
        unbinder.unbind();
    }

    /**
     * The AdManager is created on first use and reused for later taps. Closing the ad resets count
     * to 0 and fetches the pending detail; a completed video also resets count; an error or a
     * skipped video fetches the detail without resetting count; show, click and load events do
     * nothing.
     */
    public final void showAdThenDetail() {
        if (detailAdHelper == null) {
            detailAdHelper = new AdManager();
        }
        detailAdHelper.showUnlockDialog(getActivity(), new RewardAdListener() {
            @Override
            public void onAdClose() {
                SpUtils.putInt(context, "count", 0);
                DialogUtils.showLoading(context);
                presenter.getStrategyDetail(pendingStrategyId);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onVideoComplete() {
                SpUtils.putInt(context, "count", 0);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onError(String errorMsg) {
                DialogUtils.showLoading(context);
                presenter.getStrategyDetail(pendingStrategyId);
            }

            @Override
            public void onSkippedVideo() {
                DialogUtils.showLoading(context);
                presenter.getStrategyDetail(pendingStrategyId);
            }
        });
    }

    /**
     * Follows the same pattern as showAdThenDetail but uses pendingTitle and starts
     * StrategyListActivity directly instead of calling the presenter, so count is never raised on
     * this path.
     */
    public final void showAdThenList() {
        if (listAdHelper == null) {
            listAdHelper = new AdManager();
        }
        listAdHelper.showUnlockDialog(getActivity(), new RewardAdListener() {
            @Override
            public void onAdClose() {
                SpUtils.putInt(context, "count", 0);
                DialogUtils.showLoading(context);
                startActivity(new Intent(context, StrategyListActivity.class).putExtra("title", pendingTitle));
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onVideoComplete() {
                SpUtils.putInt(context, "count", 0);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onError(String errorMsg) {
                DialogUtils.showLoading(context);
                startActivity(new Intent(context, StrategyListActivity.class).putExtra("title", pendingTitle));
            }

            @Override
            public void onSkippedVideo() {
                DialogUtils.showLoading(context);
                startActivity(new Intent(context, StrategyListActivity.class).putExtra("title", pendingTitle));
            }
        });
    }
}

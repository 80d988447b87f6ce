/*
 * Lists the albums for a title passed in the intent and opens the chosen album's first page in
 * WebActivity. The presenter delivers the list to showAlbums and the detail to showDetail. Each
 * opened detail adds one to the shared "count" preference. Once count is above 10, a click goes
 * through the reward-ad dialog first, and its callbacks decide whether the count resets and
 * whether the detail loads. position carries the clicked index from the click handler to those
 * later callbacks.
 */
package com.game.strategy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.strategy.R;
import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.adapter.AlbumAdapter;
import com.game.strategy.ui.bean.AlbumBean;
import com.game.strategy.ui.bean.AlbumDetailBean;

import java.util.List;

import unnamed.AdManager;
import unnamed.AlbumPresenter;
import unnamed.AlbumView;
import unnamed.DialogUtils;
import unnamed.RewardAdListener;
import unnamed.SpUtils;

public class AlbumActivity extends BaseActivity<AlbumPresenter> implements AlbumView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_album)
    public RecyclerView rvAlbum;
    public String title;
    public AlbumAdapter adapter;
    /**
     * Index of the last clicked item. The ad callbacks read it, so it must be set before
     * showRewardAd runs.
     */
    public int position;
    /**
     * Created the first time a reward ad is needed and reused after that.
     */
    public AdManager adHelper;

    @Override
    public void showDetail(AlbumDetailBean albumDetailBean) {
        // Hidden before the empty-data return, so the loading dialog closes even when nothing
        // opens.
        DialogUtils.hideLoading();
        // An album without a page (empty data) opens nothing and is not counted.
        if (albumDetailBean.getData().size() == 0) {
            return;
        }
        // Example: with count 10 this stores 11, so the next click (11 > 10) goes to the reward
        // ad. With 9 it stores 10, and the next click still loads directly.
        int count = SpUtils.getInt("count", context);
        SpUtils.putInt(context, "count", count + 1);
        // Only the first data entry's spic is opened.
        startActivity(new Intent(context, WebActivity.class)
                .putExtra("url", albumDetailBean.getData().get(0).getSpic()));
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // Closes the loading dialog that loadDetail opened, so a failed detail request does not
        // leave it showing.
        DialogUtils.hideLoading();
    }

    @Override
    public void showAlbums(AlbumBean albumBean) {
        List<AlbumBean.DataBean> dataList = albumBean.getData();
        // With null or empty data no adapter is created, so the list stays blank and no item click
        // is handled.
        if (dataList != null && dataList.size() != 0) {
            adapter = new AlbumAdapter(dataList, title);
            adapter.bindToRecyclerView(rvAlbum);
            adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                position = i;
                // 浏览次数超过10次时先观看激励视频
                int count = SpUtils.getInt("count", context);
                // The count is only read here. It is reset only inside the ad callbacks.
                if (count > 10) {
                    showRewardAd();
                    return;
                }
                loadDetail(i);
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    @OnClick({R.id.rl_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initView() {
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        rvAlbum.setLayoutManager(new LinearLayoutManager(context));
        // The presenter is created before loadAlbums, so it already exists when later clicks reach
        // loadDetail.
        presenter = new AlbumPresenter(this, this);
        presenter.loadAlbums(title);
    }

    public final void loadDetail(int i) {
        // Needs the adapter set up by showAlbums, and i must be a valid index into its data.
        AlbumBean.DataBean item = adapter.getData().get(i);
        DialogUtils.showLoading(context);
        presenter.loadAlbumDetail(item.getId());
    }

    //激励视频
    public final void showRewardAd() {
        if (adHelper == null) {
            adHelper = new AdManager();
        }
        // onAdLoaded, onAdClicked and onAdShow do nothing. Only close, error, completion and skip
        // affect the count or the loading.
        adHelper.showUnlockDialog(this, new RewardAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClose() {
                //关闭广告
                SpUtils.putInt(context, "count", 0);
                // Resets the count first, so the detail opened here counts as 1 toward the next
                // ad.
                loadDetail(AlbumActivity.this.position);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onError(String error) {
                //广告加载失败，继续加载详情
                loadDetail(position);
            }

            @Override
            public void onVideoComplete() {
                //完整观看广告
                SpUtils.putInt(context, "count", 0);
            }

            @Override
            public void onSkippedVideo() {
                //跳过广告
                loadDetail(position);
            }
        });
    }


}

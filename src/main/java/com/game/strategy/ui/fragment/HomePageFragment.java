/*
 * Shows an alphabetically indexed list of cities for the selected category and opens a detail
 * screen when one is tapped, sometimes behind a reward ad. initView wires up the RecyclerView, the
 * floating section titles, the index bar and three radio buttons. Each button asks the presenter
 * to load data for its own label, and the presenter answers through showCities, which rebuilds the
 * list in initCityList. A tap stores its position in pendingPosition. Once the stored "count"
 * preference is above 10, the tap goes through requestAd, whose callbacks later open the detail
 * for that stored position.
 */
package com.game.strategy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.strategy.R;
import com.game.strategy.base.BaseFragment;
import com.game.strategy.ui.activity.DetailActivity;
import com.game.strategy.ui.activity.SearchActivity;
import com.game.strategy.ui.adapter.ContentAdapter;
import com.game.strategy.ui.bean.CityBean;
import com.game.strategy.ui.bean.DefaultListBean;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.RewardAdListener;
import unnamed.AdManager;
import unnamed.HomePagePresenter;
import unnamed.HomePageView;
import unnamed.SpUtils;

public class HomePageFragment extends BaseFragment<HomePagePresenter> implements HomePageView {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Kept so initCityList can give the index bar the same layout manager that the list uses.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;//indexbar
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;//HintTextView
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    private Unbinder unbinder;
    /**
     * The adapter and decoration get this list at setup. initCityList later swaps in a new list
     * and passes it to the adapter, decoration and index bar.
     */
    List<CityBean> cities = new ArrayList<>();
    SuspensionDecoration suspensionDecoration;
    ContentAdapter adapter;
    /**
     * The position of the last tapped item. The ad callbacks fire later and read it to open the
     * right detail.
     */
    private int pendingPosition = 0;

    private AdManager rewardVideoAd;

    @Override
    public void showCities(DefaultListBean bean) {
        // Null or empty data stops here with a short toast and leaves the current list as it was.
        if (bean.getData() == null || bean.getData().size() == 0) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins every entry with commas and splits again, so an entry that contains commas becomes
        // several cities: data ["A", "B,C"] gives "A,B,C" and then three names. Trailing empty
        // names are dropped by split.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bean.getData().size(); i++) {
            s.append(bean.getData().get(i));
            if(i!=bean.getData().size()-1){
                s.append(",");
            }
        }

        String[] split = s.toString().split(",");
        initCityList(split);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to the inflated layout. The returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        context.startActivity(new Intent(context, SearchActivity.class));
    }


    @Override
    public void initView() {
        rv.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        adapter = new ContentAdapter(cities);
        rv.setAdapter(adapter);
        // The decoration draws section titles from the same list the adapter shows, so both must
        // get the same list whenever it changes.
        rv.addItemDecoration(suspensionDecoration = new SuspensionDecoration(context, cities));
        suspensionDecoration.setColorTitleBg(getResources().getColor(R.color.white_10));
        suspensionDecoration.setColorTitleFont(getResources().getColor(R.color.white_80));
        //初始化header布局和添加点击事件
        View headerScroll = LayoutInflater.from(context).inflate(R.layout.view_banner, rv, false);
        adapter.addHeaderView(headerScroll);
        //header占一行，悬停标题和索引跳转都要跳过它
        suspensionDecoration.setHeaderViewCount(1);
        mIndexBar.setHeaderViewCount(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter base, View view, int position) {
                // Stored first, because requestAd returns before the ad ends and its callbacks
                // read this value.
                pendingPosition = position;
                int count = SpUtils.getInt("count", context);
                // A count of 11 or more shows the ad dialog first. A count of 10 or less opens the
                // detail at once.
                if (count > 10) {
                    requestAd();
                } else {
                    openDetail(position);
                }
            }
        });
        // The presenter must exist before the loadData call below and before any radio listener
        // fires.
        presenter = new HomePagePresenter(getActivity(), this);
        //默认点击第二个
        presenter.loadData(rb2.getText().toString());

        // Each button loads only when it becomes checked, so the button losing its check in the
        // same group triggers no second load.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    presenter.loadData(rb1.getText().toString());
                }
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    presenter.loadData(rb2.getText().toString());
                }
            }
        });
        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    presenter.loadData(rb3.getText().toString());
                }
            }
        });

    }

    private void openDetail(int position) {
        // Reads from the adapter's current data, which initCityList last replaced, and passes the
        // city name as the title extra.
        CityBean item = adapter.getData().get(position);
        startActivity(new Intent(context, DetailActivity.class).putExtra("title", item.getCity()));
    }

    private void requestAd() {
        // Created on the first ad request and reused afterwards.
        if (rewardVideoAd == null) {
            rewardVideoAd = new AdManager();
        }
        rewardVideoAd.showUnlockDialog(getActivity(), new RewardAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            // Closing the ad resets the counter to 0 and opens the stored item.
            @Override
            public void onAdClose() {
                SpUtils.putInt(context, "count", 0);
                openDetail(pendingPosition);
            }

            // Finishing the video resets the counter but opens nothing here.
            @Override
            public void onVideoComplete() {
                SpUtils.putInt(context, "count", 0);
            }

            @Override
            public void onError(String msg) {
                //广告发生错误，跳转到详情
                openDetail(pendingPosition);
            }

            // Skipping opens the detail without resetting the counter, so the next tap shows the
            // dialog again.
            @Override
            public void onSkippedVideo() {
                //放弃看广告
                openDetail(pendingPosition);
            }
        });

    }

    /**
     * Builds one CityBean per name, in input order, and hands the new list to the index bar, the
     * section decoration and the adapter.
     */
    private void initCityList(String[] name) {
        //init city data

        cities = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            CityBean cityBean = new CityBean();
            cityBean.setCity(name[i]);//设置城市名称
            cities.add(cityBean);
        }

        // setNeedRealIndex(true) makes the bar build its letters from the actual data, and
        // invalidate redraws it with the new source list.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(layoutManager)
                .setmSourceDatas(cities)
                .invalidate();
        // The decoration gets the same list as the adapter so its section titles line up with the
        // rows shown.
        suspensionDecoration.setmDatas(cities);
        adapter.setNewData(cities);
    }
}

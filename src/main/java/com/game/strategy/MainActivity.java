/*
 * Main screen with four tabs in a RadioGroup. initView creates one instance of each tab fragment,
 * and the checked-change listener maps each radio id to its array slot and passes that fragment to
 * showFragment. showFragment hides the current fragment and shows or adds the chosen one in a
 * single transaction, so hidden fragments keep their views and state.
 */
package com.game.strategy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.game.strategy.base.BaseActivity;
import com.game.strategy.ui.fragment.HomePageFragment;
import com.game.strategy.ui.fragment.MapFragment;
import com.game.strategy.ui.fragment.MyFragment;
import com.game.strategy.ui.fragment.StrategyFragment;

/**
 * 主页：四个标签（首页、攻略、地图、我的）。每个 Fragment 只建一次，切换时显示/隐藏，Activity 存活期间一直保留。
 */
public class MainActivity extends BaseActivity {

    public RadioGroup rgTab;
    /**
     * Indexed 0 home, 1 strategy, 2 map, 3 my, matching the radio ids in the listener.
     */
    public Fragment[] fragments;
    /**
     * The fragment now visible; null until the first tab is checked.
     */
    public Fragment current;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        fragments = new Fragment[]{new HomePageFragment(), new StrategyFragment(), new MapFragment(), new MyFragment()};
        rgTab = findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_home) {
                    showFragment(fragments[0]);
                } else if (checkedId == R.id.rb_strategy) {
                    showFragment(fragments[1]);
                } else if (checkedId == R.id.rb_map) {
                    showFragment(fragments[2]);
                } else if (checkedId == R.id.rb_my) {
                    showFragment(fragments[3]);
                }
            }
        });
        // Checking after the listener is set fires it, so the home fragment is added on start.
        rgTab.check(R.id.rb_home);
    }

    public void showFragment(Fragment fragment) {
        // Reselecting the visible tab returns early, so no empty transaction is run.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // Each instance is added only on its first show, because adding an already-added fragment
        // throws IllegalStateException.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        // commitNow applies the change at once, so isAdded is already true when the next tab
        // switch checks it.
        transaction.commitNow();
        current = fragment;
    }
}

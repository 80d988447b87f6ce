/*
 * Opens StrategyAdviceActivity with three AdviceBean.DataBean rows passed as the "list" extra. It
 * checks the fixed title, one grid item per row, and that tapping a row starts
 * StrategyListActivity carrying that row's title. It also checks that once the "count" pref is
 * above ten, a tap starts nothing and shows a dialog instead.
 */
package com.game.strategy.ui.activity;

import static com.game.strategy.ui.StrategyTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.strategy.ui.bean.AdviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.GsonUtils;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class StrategyAdviceActivityTest {

    @Test
    public void gridOfThePassedListOpensAStrategyUnlessTheCountGateHolds() {
        // The list is copied into an ArrayList so putExtra accepts it as a Serializable.
        ArrayList<AdviceBean.DataBean> advice = new ArrayList<>(GsonUtils.parseList(
                "[{\"title\":\"新手入门\"},{\"title\":\"主线流程\"},{\"title\":\"神庙解谜\"}]", AdviceBean.DataBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyAdviceActivity.class).putExtra("list", advice);
        StrategyAdviceActivity screen = Robolectric.buildActivity(StrategyAdviceActivity.class, intent).setup().get();
        assertEquals("精品攻略推荐", screen.tvTitle.getText().toString());
        assertEquals(3, screen.rvStrategy.getAdapter().getItemCount());

        row(screen.rvStrategy, 2).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(StrategyListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("神庙解谜", list.getStringExtra("title"));

        // above ten views a tap asks for the reward video first
        SpUtils.putInt(screen, "count", 11);
        row(screen.rvStrategy, 0).performClick();
        // A null next intent means the tap started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

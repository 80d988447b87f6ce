/*
 * Adds StrategyFragment to a bare FragmentActivity and, once its data arrives from StubServer,
 * checks three sections: recommended strategies, new strategies and strategy types. Each section
 * opens its own screen with the tapped item's title, list or url. The await, click, row and
 * started helpers come from StrategyTests.
 */
package com.game.strategy.ui.fragment;

import static com.game.strategy.ui.StrategyTests.await;
import static com.game.strategy.ui.StrategyTests.click;
import static com.game.strategy.ui.StrategyTests.row;
import static com.game.strategy.ui.StrategyTests.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.game.strategy.HostSettings;
import com.game.strategy.R;
import com.game.strategy.ui.activity.AlbumActivity;
import com.game.strategy.ui.activity.StrategyAdviceActivity;
import com.game.strategy.ui.activity.StrategyListActivity;
import com.game.strategy.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class StrategyFragmentTest {

    @Test
    public void adviceNewStrategiesAndTypesLoadAndOpenTheirPages() {
        StubServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StrategyFragment tab = new StrategyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // All three sections load asynchronously. The wait ends only when both adapters exist and
        // the type layout has children, so the size checks below see complete data.
        await(() -> tab.adviceAdapter != null && tab.strategyAdapter != null && tab.aflStrategyType.getChildCount() > 0);
        // seven recommended, six in the grid; the whole list goes to "more"
        assertEquals(7, tab.adviceList.size());
        assertEquals(6, tab.adviceAdapter.getData().size());
        assertEquals(3, tab.strategyAdapter.getData().size());
        assertEquals(4, tab.aflStrategyType.getChildCount());

        // Row 1 of the recommended grid opens the list screen titled after that entry.
        row(tab.rvStrategy1, 1).performClick();
        Intent list = started(activity);
        assertEquals(StrategyListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("主线流程", list.getStringExtra("title"));

        click(activity.findViewById(R.id.fl_more));
        Intent more = started(activity);
        assertEquals(StrategyAdviceActivity.class.getName(), more.getComponent().getClassName());
        // The more screen receives the full seven-entry adviceList as a serializable extra, not
        // the six shown in the grid.
        assertEquals(7, ((List<?>) more.getSerializableExtra("list")).size());

        // a type longer than six characters gets the smaller text
        TextView chip = tab.aflStrategyType.getChildAt(3).findViewById(R.id.text);
        // The expected size is 12 sp converted to pixels through scaledDensity; the 0.01 delta
        // absorbs float rounding.
        assertEquals(12 * activity.getResources().getDisplayMetrics().scaledDensity, chip.getTextSize(), 0.01);
        chip.performClick();
        Intent album = started(activity);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("服装与防具套装", album.getStringExtra("title"));

        // a new strategy: its detail is fetched, counted, and its content opened
        row(tab.rvStrategy2, 1).performClick();
        Intent web = started(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url is HostSettings.server plus the fetched content path, and opening it raises the
        // stored count from 0 to 1.
        assertEquals(HostSettings.server + "/strategy/html/n2", web.getStringExtra("url"));
        assertEquals(1, SpUtils.getInt("count", activity));
    }
}

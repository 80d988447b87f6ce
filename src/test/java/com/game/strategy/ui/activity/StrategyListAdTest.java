/*
 * Checks where the own ad server's info-stream ad row lands in StrategyListActivity: at
 * adInsertIndex, or at 0 when the ad arrives before any page row. It also checks that clicking the
 * row opens WebActivity on the landing URL and sends a click track for the infor slot. The
 * activity is brought up to resume without setup(), so the main looper can be stepped one task at
 * a time while the row count is recorded just before the ad appears.
 */
package com.game.strategy.ui.activity;

import static com.game.strategy.ui.StrategyTests.await;
import static com.game.strategy.ui.StrategyTests.click;
import static com.game.strategy.ui.StrategyTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.game.strategy.R;
import com.game.strategy.ui.bean.ad.InforType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The own ad server's row in the strategy pages: asked for the info-stream slot, at index 1, its click tracked and opened. */
@RunWith(RobolectricTestRunner.class)
public class StrategyListAdTest {

    @Test
    public void ownAdRowSitsSecondAndItsClickIsTrackedAndOpensTheLanding() throws InterruptedException {
        StubServer server = StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class).putExtra("title", "新手入门");
        ActivityController<StrategyListActivity> screen = Robolectric.buildActivity(StrategyListActivity.class, intent).create().start().postCreate(null).resume();
        StrategyListActivity list = screen.get();
        // the answers run one at a time, to see how many rows the list held when the ad came
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int rows = 0;
        // Each of up to 1000 rounds first records the row count. It then runs one queued main
        // task, or sleeps 10 ms when the queue is empty so network threads can post. When the loop
        // ends, rows holds the count from before the task that added the ad row.
        for (int i = 0; i < 1000 && list.dataList.stream().noneMatch(r -> r.getInforType() == InforType.INFOR_TYPE.ad); i++) {
            rows = list.dataList.size();
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        screen.visible();
        List<StubServer.Call> slots = server.hits("/api/ownad/slot");
        // The last slot request's body names the infor position, which ties this ad to the
        // info-stream slot.
        assertTrue(slots.get(slots.size() - 1).body.contains("\"position\":\"infor\""));
        int at = list.dataList.indexOf(list.dataList.stream().filter(r -> r.getInforType() == InforType.INFOR_TYPE.ad).findFirst().get());
        // second, or first when it came before any page
        assertEquals(rows == 0 ? 0 : list.adInsertIndex, at);
        // The click goes to the row's ad_info view, and that view is what starts WebActivity and
        // sends the track.
        click(row(list.rvWebview, at).findViewById(R.id.ad_info));
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("ev=landing"));
        // The click track is sent off the main thread, so it is awaited.
        await(() -> server.hits("/api/ownad/track").stream().anyMatch(c -> "infor".equals(c.param("slot")) && "click".equals(c.param("ev"))));
    }
}

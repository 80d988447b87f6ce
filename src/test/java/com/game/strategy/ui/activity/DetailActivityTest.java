/*
 * Opens the detail screen for a title and checks what arrives from the stub server. The text is
 * cleaned before it is shown, each picture becomes one URL in the image adapter, and a found item
 * raises the stored count by one. The local await advances the looper clock so views lay out.
 * settle only gives a late answer time to land before a test checks that something did not happen.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.game.strategy.ui.adapter.ImageAdapter;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /** Runs the main looper (with its clock, so views lay out) until the condition holds. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 20 ms looper time and 20 ms sleep, about 8 s. It returns false
        // instead of failing so each caller asserts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Gives an answer already on its way time to reach the main thread. */
    static void settle() throws InterruptedException {
        // Ten rounds, about 200 ms of real and looper time. It checks nothing, so it only helps
        // before asserting an absence.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DetailActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("title", title);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsCleanedTextAndOneImagePerPieceAndCounts() throws Exception {
        StubServer server = StubServer.start();
        // The count is seeded at 3, so reading 4 shows an increment and not a reset to 1.
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "count", 3);
        DetailActivity activity = open("铁剑");
        assertTrue(await(() -> activity.rvImage.getAdapter() != null));
        // text before the first double space is dropped; " 　　" becomes a blank line
        assertEquals("基础武器\n\n在村庄铁匠处购买。\n\n耐久耗尽后可以修理。", activity.tvName.getText().toString());
        List<String> pictures = ((ImageAdapter) activity.rvImage.getAdapter()).getData();
        // One URL per picture piece, built on the server base, in order.
        assertEquals(List.of(server.url() + "/image/content_7_1.png", server.url() + "/image/content_7_2.png"), pictures);
        assertEquals(4, SpUtils.getInt("count", activity));
        // Both images are actually requested from the server, so the adapter loads what it holds.
        assertTrue(await(() -> server.hits("/image/content_7_").size() == 2));
    }

    @Test
    public void unknownTitleLeavesScreenBlankAndCountUnchanged() throws Exception {
        StubServer server = StubServer.start();
        // Hits are counted before opening, so the wait below needs a new request whatever the
        // server logged earlier.
        int before = server.hits("/api/content/strategy").size();
        DetailActivity activity = open("没有这个");
        assertTrue(await(() -> server.hits("/api/content/strategy").size() > before));
        // The request went out; settling lets its answer be handled, so the blank screen is not
        // just an answer still on its way.
        settle();
        assertEquals("", activity.tvName.getText().toString());
        // An unknown title sets no image adapter at all.
        assertEquals(null, activity.rvImage.getAdapter());
        assertEquals(0, SpUtils.getInt("count", activity));
    }

    @Test
    public void textWithoutADoubleSpaceIsShownWhole() throws Exception {
        StubServer server = StubServer.start();
        DetailActivity activity = open("告示板");
        assertTrue(await(() -> activity.rvImage.getAdapter() != null));
        assertEquals("村口的告示板发布任务。", activity.tvName.getText().toString());
        // Starting from 0, one opening gives 1 even when the text has no cut.
        assertEquals(1, SpUtils.getInt("count", activity));
    }
}

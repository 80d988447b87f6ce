/*
 * Exercises the home tab of MainActivity against StubServer. The default category loads sorted
 * with index letters and section headers, and other categories replace it. Failures show a
 * network-error toast. A tap above the view-count limit goes through the unlock dialog and a gate
 * ad before opening the detail. start() must run first because it fills the fragment field the
 * helpers read. Answers arrive on background threads, so each wait helper alternates advancing the
 * main looper with short real sleeps until its condition holds or it gives up.
 */
package com.game.strategy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.strategy.HostSettings;
import com.game.strategy.MainActivity;
import com.game.strategy.R;
import com.game.strategy.ui.activity.DetailActivity;
import com.game.strategy.ui.activity.UnlockActivity;
import com.game.strategy.ui.bean.CityBean;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.KleinRoutes;
import stubserver.StubServer;
import unnamed.AdKleinManager;
import unnamed.AdManager;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * Set by start() from the activity's first tab; every helper reads it, so all of them fail if
     * start() has not run.
     */
    private HomePageFragment fragment;

    /** The main screen, which opens on the home tab. */
    private MainActivity start() {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (HomePageFragment) activity.fragments[0];
        return activity;
    }

    /**
     * Robolectric performs no layout pass here. The list is measured and laid out at a fixed 480
     * by 1600 so that holders for the leading positions are bound before the test looks them up.
     */
    private RecyclerView layout() {
        RecyclerView rv = fragment.rv;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /**
     * Returns the adapter's names once they are non-empty and differ from before. Passing the
     * previous rows makes it wait for a category switch instead of returning the old list. It
     * gives up after 200 rounds of 20 ms looper time plus a 20 ms sleep, about four seconds.
     */
    private List<String> waitForRows(List<String> before) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<String> rows = new ArrayList<>();
            for (CityBean bean : fragment.adapter.getData()) {
                rows.add(bean.getCity());
            }
            if (!rows.isEmpty() && !rows.equals(before)) {
                return rows;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no rows");
    }

    @Test
    public void defaultCategoryLoadsSortedWithIndexAndSwitchesAndOpensDetail() throws Exception {
        MainActivity activity = start();
        List<String> rows = waitForRows(new ArrayList<>());
        assertEquals(List.of("钓竿", "地图", "弓", "回复药", "火把", "木盾", "铁剑", "炸弹"), rows);
        // StubServer.start() is called again only to reach the hit log; the first list request
        // must ask for the default category.
        assertEquals("道具", StubServer.start().hits("/api/content/list").get(0).param("category"));
        // The first row's suspension tag is what the section header above it shows.
        assertEquals("D", fragment.cities.get(0).getSuspensionTag());

        // header row first, then the first data row with its name and first character
        RecyclerView rv = layout();
        // Position 0 is the header row, so data row i sits at adapter position i + 1. Position 1
        // is the first item, and its tv_t shows that item's first character.
        TextView first = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCity);
        TextView letter = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_t);
        assertEquals("钓竿", first.getText().toString());
        assertEquals("钓", letter.getText().toString());
        // section titles sit above the first row of each letter, not above the header
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Only a row that starts a new letter gets a top decoration. The header gets none, the
        // first item gets one, and the second item shares the first one's letter, so it gets none.
        assertEquals(0, lm.getTopDecorationHeight(rv.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(lm.getTopDecorationHeight(rv.findViewHolderForAdapterPosition(1).itemView) > 0);
        assertEquals(0, lm.getTopDecorationHeight(rv.findViewHolderForAdapterPosition(2).itemView));

        // Position 7 maps to data index 6, the seventh name in rows, so the detail title must be
        // that name.
        rv.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("铁剑", intent.getStringExtra("title"));

        // Checking another button reloads the list; waitForRows(rows) blocks until the list
        // differs from the first category's.
        fragment.rb1.setChecked(true);
        assertEquals(List.of("法师", "弓箭手", "猎人", "骑士", "商人", "铁匠"), waitForRows(rows));
    }

    @Test
    public void emptyOrFailedAnswerShowsNetworkError() throws Exception {
        start();
        waitForRows(new ArrayList<>());
        // Renaming rb3 before checking it changes what it requests; an answer with no rows must
        // raise the same network-error toast as a failed request.
        fragment.rb3.setText("未知");
        fragment.rb3.setChecked(true);
        waitForToast();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        String server = HostSettings.server;
        // Port 1 on loopback is expected to refuse the connection, so the request fails. The saved
        // host is restored in finally so that later tests reach StubServer again.
        HostSettings.server = "http://127.0.0.1:1";
        try {
            fragment.rb1.setChecked(true);
            waitForToast();
        } finally {
            HostSettings.server = server;
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 200 rounds for any toast, then asserts one appeared. Callers reset ShadowToast
     * first, since an older toast would end the wait early.
     */
    private static void waitForToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.getLatestToast() != null);
    }

    @Test
    public void aboveTenTheTapGoesThroughTheUnlockDialog() throws Exception {
        MainActivity activity = start();
        waitForRows(new ArrayList<>());
        // A count of 11 is above ten, so the tap must open the unlock dialog instead of the
        // detail.
        SpUtils.putInt(activity, "count", 11);
        layout().findViewHolderForAdapterPosition(1).itemView.performClick();
        // This tap starts no screen; the dialog is its only result.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("观看激励视频，即可解锁内容", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // "1元免广告" opens the ad-free unlock
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("ad", unlock.getStringExtra("type"));
        // Taking the unlock route leaves the stored count at 11.
        assertEquals(11, SpUtils.getInt("count", activity));

        // The count is still 11, so the next tap is gated again and the ad path can be tried on
        // the same list.
        watchTheGatesAd(activity);
    }

    @Test
    public void theGatesInterstitialRoutedToBdPlaysAndItsCloseOpensTheDetail() throws Exception {
        // Swaps the slot's routing entry for a copy whose sourceName is bd. KleinRoutes.places is
        // static and shared, so the original object is put back in finally.
        JsonObject ks = KleinRoutes.places.getAsJsonObject("YOUR_INTERSTITIAL_AD_SLOT_ID");
        JsonObject bd = ks.deepCopy();
        bd.addProperty("sourceName", "bd");
        KleinRoutes.places.add("YOUR_INTERSTITIAL_AD_SLOT_ID", bd);
        try {
            MainActivity activity = start();
            waitForRows(new ArrayList<>());
            SpUtils.putInt(activity, "count", 11);
            // The returned view is the ad that played, so its text shows which source served it.
            assertEquals("BD video 4000000043", watchTheGatesAd(activity).getText().toString());
        } finally {
            KleinRoutes.places.add("YOUR_INTERSTITIAL_AD_SLOT_ID", ks);
        }
    }

    /** "确定观看" plays the ad (returned); closing it resets the count and opens the detail. */
    private TextView watchTheGatesAd(MainActivity activity) throws InterruptedException {
        // Ad initialisation runs asynchronously. The tap reaches the ad only after isInitDone() is
        // true and the looper has drained.
        AdManager.getInstance(activity).init();
        waitFor(() -> AdKleinManager.getInstance().isInitDone());
        shadowOf(Looper.getMainLooper()).idle();
        layout().findViewHolderForAdapterPosition(1).itemView.performClick();
        // In this dialog tv_cancel is the control that plays the ad.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The ad is detected as a new child on the content root. The count is taken before the
        // wait, and the last child is then taken as the ad view.
        int children = root.getChildCount();
        waitFor(() -> root.getChildCount() > children);
        TextView ad = (TextView) root.getChildAt(root.getChildCount() - 1);
        // Clicking the ad resets the count and starts the detail asynchronously. The wait uses
        // peekNextStartedActivity, which leaves the intent for the assertion below to consume.
        ad.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SpUtils.getInt("count", activity));
        return ad;
    }

    /**
     * Waits up to 300 rounds, each advancing the looper 50 ms and sleeping 10 ms. It then asserts
     * the condition, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}

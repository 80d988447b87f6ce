/*
 * Drives the search screen with the stub server answering. Typing lists matching titles. The
 * search key stores the word and opens the first match's detail. A history chip refills the box,
 * the delete dialog clears the history, and cancel steps back from results to history before
 * closing. history reads the stored words and chips reads the words shown, so store and screen can
 * be compared. The last test flips the switch in MyFragment and the stored ad flag and checks when
 * a banner appears.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.game.strategy.R;
import com.game.strategy.ui.bean.SearchBean;
import com.game.strategy.ui.fragment.MyFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AdKleinConfig;
import unnamed.AdKleinManager;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Advances the looper clock 20 ms per round, up to 200 rounds, so input handling and layout
     * run; false lets the caller assert.
     */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Stored search words, in the order the history store returns them.
     */
    private static List<String> history(SearchActivity activity) {
        List<String> list = new ArrayList<>();
        for (SearchBean bean : activity.searchHistory.getAllSearchHistory()) {
            list.add(bean.getContent());
        }
        return list;
    }

    /**
     * Text of each chip in the history layout, in child order.
     */
    private static List<String> chips(SearchActivity activity) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < activity.aflHistoryContent.getChildCount(); i++) {
            list.add(((TextView) activity.aflHistoryContent.getChildAt(i).findViewById(R.id.tv_search_content)).getText().toString());
        }
        return list;
    }

    @Test
    public void typingListsMatchesAndSearchKeyStoresWordAndOpensFirstResult() throws Exception {
        StubServer.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.etContent.setText("铁");
        assertTrue(await(() -> activity.searchAdapter != null));
        // Two matches for one typed character; the result list replaces the hot and history panel.
        assertEquals(List.of("铁匠", "铁剑"), activity.searchAdapter.getData());
        assertEquals(View.VISIBLE, activity.rvSearch.getVisibility());
        assertEquals(View.GONE, activity.llSearchHotHistory.getVisibility());

        // With a leading space, the same kind of lookup still returns matches.
        activity.etContent.setText(" 弓");
        // The wait needs the new list: the adapter from the first query is already non-null.
        assertTrue(await(() -> activity.searchAdapter.getData().size() == 2 && activity.searchAdapter.getData().get(0).equals("弓箭手")));
        assertEquals(List.of("弓箭手", "弓"), activity.searchAdapter.getData());

        activity.etContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The stored word is trimmed: " 弓" was typed, "弓" is kept.
        assertEquals(List.of("弓"), history(activity));
        assertEquals(List.of("弓"), chips(activity));
        // peek leaves the intent queued for the get below; the detail is opened some time after
        // the search key.
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first result, not the typed word, becomes the detail title.
        assertEquals("弓箭手", intent.getStringExtra("title"));

        // back from the detail, typing again lists the new matches and opens nothing
        activity.etContent.setText("铁");
        assertTrue(await(() -> activity.searchAdapter.getData().contains("铁匠")));
        assertEquals(List.of("铁匠", "铁剑"), activity.searchAdapter.getData());
        // After a search, typing again only lists matches and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void chipsCancelAndDeleteDoWhatTheyShow() throws Exception {
        StubServer.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Two words inserted oldest first; the chips below show newest first.
        SearchBean old = new SearchBean();
        old.setContent("雪山");
        activity.searchHistory.insert(old);
        SearchBean newer = new SearchBean();
        newer.setContent("炸弹");
        activity.searchHistory.insert(newer);
        activity.loadHistory();
        assertEquals(List.of("炸弹", "雪山"), chips(activity));

        // a chip fills the box and lists matches, without touching the history
        activity.aflHistoryContent.getChildAt(1).findViewById(R.id.tv_search_content).performClick();
        assertEquals("雪山", activity.etContent.getText().toString());
        // Waits for a list that holds the chip's word.
        assertTrue(await(() -> activity.searchAdapter != null && activity.searchAdapter.getData().contains("雪山")));
        // A chip click neither stores its word again nor reorders the history.
        assertEquals(List.of("炸弹", "雪山"), history(activity));

        activity.findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound clicks are debounced until the next loop
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming in the dialog empties both the store and the chips.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of(), history(activity));
        assertEquals(List.of(), chips(activity));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // One frame passes so the next bound click is taken.
        shadowOf(Looper.getMainLooper()).idle();

        // cancel with results showing goes back to the history; a second cancel closes the screen
        activity.findViewById(R.id.tv_cancel).performClick();
        assertEquals("", activity.etContent.getText().toString());
        assertEquals(View.VISIBLE, activity.llSearchHotHistory.getVisibility());
        assertEquals(false, activity.isFinishing());
        // Another frame before the second cancel, for the same one-click-per-frame reason.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theProfileSwitchTurnsTheBannerOnAndOffAndBoughtAdsWin() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The ad manager is initialised only if not yet done; the wait covers its asynchronous
        // start.
        if (!AdKleinManager.getInstance().isInitDone()) {
            AdKleinManager.getInstance().init(app, new AdKleinConfig("test"), null);
            assertTrue(await(() -> AdKleinManager.getInstance().isInitDone()));
        }
        MyFragment my = new MyFragment();
        // MyFragment is hosted in a plain activity so its switch view exists and can be clicked.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        // First tap on the profile switch; screens built after it read the banner setting, and the
        // second tap near the end flips it back.
        my.switchBright.performClick();
        // With the ad flag true, the screen built next gets no banner even with the switch on;
        // with false, the next one does.
        SpUtils.putBoolean(app, "ad", true);
        SearchActivity adFree = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SpUtils.putBoolean(app, "ad", false);
        SearchActivity withAd = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The banner arrives asynchronously, so the check waits for the container to gain a child.
        assertTrue(await(() -> withAd.container.getChildCount() > 0));
        assertEquals(0, adFree.container.getChildCount());
        my.switchBright.performClick();
        // After the second tap a new screen builds no ad view at all.
        assertNull(Robolectric.buildActivity(SearchActivity.class).setup().get().adView);
    }
}

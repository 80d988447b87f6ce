/*
 * Drives the main screen through its tab radio buttons and reads the fragment it reports as
 * current. Home is current at start. Clicking another tab shows that tab's fragment and leaves the
 * previous one added but hidden. Clicking back returns the very same instance.
 */
package com.game.strategy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.game.strategy.ui.fragment.HomePageFragment;
import com.game.strategy.ui.fragment.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: four tabs, each fragment built once and kept while the activity lives. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.current instanceof HomePageFragment);
        Fragment home = main.current;
        main.findViewById(R.id.rb_map).performClick();
        assertTrue(main.current instanceof MapFragment);
        // Hidden, not removed: the home fragment keeps its instance and state while the map tab
        // shows.
        assertTrue(home.isAdded() && home.isHidden());
        main.findViewById(R.id.rb_home).performClick();
        assertSame(home, main.current);
        assertFalse(home.isHidden());
        // Index 2 was never selected by either click, yet it is already added and hidden, so it
        // was added before its tab was first chosen.
        assertTrue(main.fragments[2].isAdded() && main.fragments[2].isHidden());
    }
}

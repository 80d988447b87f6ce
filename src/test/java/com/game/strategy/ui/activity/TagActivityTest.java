/*
 * Builds TagActivity, whose categories are read from the mapcategory.json asset, and checks their
 * names and suspension tags. The test then registers itself on the default EventBus and records
 * each MessageEvent as type:value while rows are tapped. A tap toggles that category's id in the
 * "categoryIds" pref and posts the id. tick() reads which drawable a row's iv_choose shows, so the
 * test can tell selected rows from unselected ones.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;
import static com.game.strategy.ui.StrategyTests.row;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.game.strategy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageEvent;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    /**
     * Filled by onEvent only while this instance is registered on the bus.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        posted.add(event.getType() + ":" + event.getValue());
    }

    /**
     * getCreatedFromResId gives the resource id behind the drawable. As the final asserts show,
     * c_2 marks a selected row and c_1 an unselected one.
     */
    private static int tick(RecyclerView rv, int position) {
        ImageView choose = row(rv, position).findViewById(R.id.iv_choose);
        return shadowOf(choose.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesFromAssetsAndTapTogglesTheIdAndPostsIt() {
        TagActivity tags = Robolectric.buildActivity(TagActivity.class).setup().get();
        // ten children in mapcategory.json, one without a name
        assertEquals(9, tags.categories.size());
        assertEquals("神庙", tags.categories.get(0).getName());
        assertEquals("地点", tags.categories.get(0).getSuspensionTag());
        assertEquals("人马", tags.categories.get(8).getName());
        assertEquals("敌人", tags.categories.get(8).getSuspensionTag());

        // The test registers only around the taps and unregisters in finally, so a failed assert
        // cannot leave this instance on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            // position 0 is the blank header: "神庙" (101) is at 1, "村庄" (102) at 2, "高塔" (110) at 4
            row(tags.rv, 1).performClick();
            row(tags.rv, 2).performClick();
            // "101" then "102" must not tick "110"
            assertEquals(R.drawable.c_1, tick(tags.rv, 4));
            // Tapping 101 again removes it, which leaves "102," in the pref with its trailing
            // comma. It also posts 101 once more, so a toggle posts the id both when selecting and
            // when clearing.
            row(tags.rv, 1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("102,", SpUtils.getString("categoryIds", tags));
        assertEquals(R.drawable.c_1, tick(tags.rv, 1));
        assertEquals(R.drawable.c_2, tick(tags.rv, 2));
        assertEquals(List.of("6:101", "6:102", "6:101"), posted);
        // Row 1, the first category after the blank header, starts a section.
        assertEquals(true, tags.suspensionDecoration.startsSection(1));
    }
}

/*
 * Builds the about screen and checks its title and that the version line shows the build's version
 * name, 1.0 here.
 */
package com.game.strategy.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionName() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", activity.tvTitle.getText().toString());
        assertEquals("1.0", activity.tvVersion.getText().toString());
    }
}

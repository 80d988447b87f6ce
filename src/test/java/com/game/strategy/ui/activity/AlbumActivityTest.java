/*
 * Opens the album list for the type given in the title extra, with the stub server answering, and
 * checks the loaded rows. It then taps the second row. An album with a page opens the web screen
 * on that page's URL and raises the stored count by one. An album whose detail comes back empty
 * opens nothing and leaves the count at zero.
 */
package com.game.strategy.ui.activity;

import static com.game.strategy.ui.StrategyTests.await;
import static com.game.strategy.ui.StrategyTests.row;
import static com.game.strategy.ui.StrategyTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.game.strategy.HostSettings;
import com.game.strategy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.DialogUtils;
import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void albumsOfATypeLoadAndATapOpensTheAlbumPage() {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("title", "武器");
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // The adapter is assigned only once the answer is handled, so non-null means the list is
        // loaded.
        await(() -> albums.adapter != null);
        assertEquals("武器", albums.tvTitle.getText().toString());
        assertEquals(2, albums.adapter.getData().size());
        // Position 1 is the second album; in this data its date view shows the type title.
        assertEquals("武器", ((TextView) row(albums.rvAlbum, 1).findViewById(R.id.tv_date)).getText().toString());

        row(albums.rvAlbum, 1).performClick();
        Intent web = started(albums);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is the server base plus the page path from the tapped album's detail.
        assertEquals(HostSettings.server + "/strategy/html/w2", web.getStringExtra("url"));
        // The count starts at zero in this test's application, so 1 is exactly one tap counted.
        assertEquals(1, SpUtils.getInt("count", albums));
    }

    @Test
    public void anAlbumWithoutAPageOpensNothingAndIsNotCounted() {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("title", "神庙");
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        await(() -> albums.adapter != null);
        // "神庙挑战一览" (s2) has no page: its detail answers an empty list
        row(albums.rvAlbum, 1).performClick();
        // The loading dialog clearing shows the detail answer was handled; only after that does an
        // empty start queue prove nothing was opened.
        await(() -> DialogUtils.loading == null);
        assertNull(shadowOf(albums).getNextStartedActivity());
        assertEquals(0, SpUtils.getInt("count", albums));
    }
}

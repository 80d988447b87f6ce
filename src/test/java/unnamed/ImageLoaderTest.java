/*
 * Tests ImageLoader in three areas: URL loading over HTTP backed by a memory cache and then a disk
 * cache; per-view ordering when one view gets two requests; and resource loading with a
 * circle-crop transform. Empty and failing URLs are also checked to leave the view blank. Native
 * graphics mode gives bitmaps real pixels. Each stub image is expected to fill with the opaque
 * colour formed from the low 24 bits of its file name's hashCode.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.game.strategy.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private Application app;

    @Before
    public void setUp() {
        // Clearing the singleton gives every test fresh caches.
        ImageLoader.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only layout params are set and the view is never measured, so the loader has to take the
     * target size from them.
     */
    private ImageView view(int width, int height) {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    /** Runs the main looper until the view shows a bitmap other than {@code not}, for at most 5 s. */
    private static Bitmap awaitBitmap(ImageView view, Bitmap not) throws InterruptedException {
        // Polls up to 500 × 10 ms. Each pass idles the main looper so posted results can set the
        // drawable. Comparing by identity with not lets a caller wait for a replacement bitmap.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != not) {
                return ((BitmapDrawable) view.getDrawable()).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no picture arrived");
    }

    @Test
    public void urlLoadsOverHttpComesFromMemoryNextAndRecycledViewKeepsLastRequest() throws Exception {
        StubServer server = StubServer.start();
        String a = server.url() + "/image/a.png";
        ImageView first = view(64, 48);
        ImageLoader.with(app).load(a).into(first);
        Bitmap shown = awaitBitmap(first, null);
        // The decoded bitmap matches the view's 64 × 48 layout size.
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // The expected pixel is 0xFF000000 OR (hash & 0xFFFFFF), an opaque colour taken from the
        // name.
        assertEquals(0xFF000000 | ("a.png".hashCode() & 0xFFFFFF), shown.getPixel(10, 10));

        int fetches = server.hits("/image/a.png").size();
        ImageView second = view(64, 48);
        // A memory hit is applied at once, with no looper idle and no new server fetch.
        ImageLoader.with(second).load(a).into(second);
        assertNotNull("shown at once from memory", second.getDrawable());
        assertEquals(fetches, server.hits("/image/a.png").size());
        // Evicting the memory cache forces the next load to come from disk, still without a new
        // fetch.
        ImageLoader.get(app).memoryCache.evictAll();
        ImageView third = view(64, 48);
        ImageLoader.with(app).load(a).into(third);
        assertEquals("read back from disk", shown.getPixel(1, 1), awaitBitmap(third, null).getPixel(1, 1));
        assertEquals(fetches, server.hits("/image/a.png").size());

        // A recycled row: two requests for one view, the later one wins even if the earlier ends last.
        ImageLoader.with(app).load(server.url() + "/image/b.png").into(first);
        ImageLoader.with(app).load(server.url() + "/image/c.png").into(first);
        Bitmap recycled = awaitBitmap(first, shown);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF000000 | ("c.png".hashCode() & 0xFFFFFF), recycled.getPixel(10, 10));
        assertEquals(recycled, ((BitmapDrawable) first.getDrawable()).getBitmap());

        // An empty or failing URL leaves the view empty.
        ImageLoader.with(app).load("").into(first);
        assertNull(first.getDrawable());
        // second was showing a.png from memory. The failing request still leaves it with no
        // drawable.
        ImageLoader.with(app).load(server.url() + "/image/none").into(second);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getDrawable());
    }

    @Test
    public void resourceLoadsCircleCropped() throws Exception {
        ImageView view = view(40, 40);
        RequestBuilder<?> request = ImageLoader.with(app).load(R.drawable.logo);
        // The transform is applied before into, so it affects the bitmap this request shows.
        request.apply(RequestOptions.bitmapTransform(new CircleCropTransformation()));
        request.into(view);
        Bitmap shown = awaitBitmap(view, null);
        assertEquals(40, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // The 40 × 40 result is transparent at its corner and fully opaque at its centre (20, 20).
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(255, Color.alpha(shown.getPixel(20, 20)));
    }
}

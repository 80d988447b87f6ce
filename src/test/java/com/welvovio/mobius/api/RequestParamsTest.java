/*
 * Robolectric checks on two behaviours: the query string that RequestParams builds, and the height
 * that MyVideoView gives itself when it is created in code.
 */
package com.welvovio.mobius.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.welvovio.mobius.api.ad.views.express.MyVideoView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {
    @Test
    public void queryStringCarriesDeviceInfoEncodedWithoutATrailingAmpersand() {
        // The value "a b&c" has to come out as a%20b%26c. The space becomes %20, not a plus, and
        // the ampersand is escaped so it cannot split the parameter. Device fields such as
        // os=android are added next to it.
        String query = new RequestParams().addParam("title", "a b&c").toQueryString();
        assertTrue(query, query.startsWith("?") && !query.endsWith("&"));
        assertTrue(query, query.contains("os=android") && query.contains("title=a%20b%26c"));
        // Built from a one-entry map, the string is exactly ?k=v, so this constructor adds no
        // device fields and leaves no trailing separator.
        assertEquals("?k=v", new RequestParams(Collections.singletonMap("k", "v")).toQueryString());
    }

    @Test
    public void videoViewMadeInCodeKeepsTwoToOne() {
        MyVideoView video = new MyVideoView(RuntimeEnvironment.getApplication(), 1);
        // The width is exactly 300 and the height offered is an exact 400. The view ignores the
        // offered height and measures 300 / 2 = 150.
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(150, video.getMeasuredHeight());
    }
}

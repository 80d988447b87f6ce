/*
 * Drives AdClickHandler with a native deeplink ad twice: first while no app on the device handles
 * the link, then after one is registered. Each time it checks which activity is started and which
 * tracking calls reach the stub server. The ad's subtitle is the key that all of its tracking
 * calls are matched by.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.welvovio.mobius.api.ad.views.MobiusAdWebActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    @Test
    public void deeplinkOpensTheAppThatTakesItElseTheLandingPage() {
        StubServer server = MobiusTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only ads with a non-null category are kept. get() fails the test if the slot returned
        // none.
        ExtractResult ad = MobiusTestSupport.loadNative(activity, "deeplink-1").stream().map(v -> v.adInfo)
                .filter(a -> a.getCategory() != null).findFirst().get();
        String key = ad.getSubtitle();
        AdClickHandler.getInstance().handleClick(activity, ad);
        assertEquals(MobiusAdWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With nothing able to open the link, the click falls back to the SDK's web activity and
        // sends one deeplink_fail report. Tracking goes out asynchronously, so waitFor polls for
        // it.
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/deeplink_fail", key).size() == 1);

        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        // This registers an activity whose ACTION_VIEW filter has the gameguide scheme and the
        // DEFAULT category, which implicit startActivity resolution requires. After this, the same
        // click resolves to that app.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gameguide");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, filter);
        AdClickHandler.getInstance().handleClick(activity, ad);
        assertEquals("gameguide://level/3", shadowOf(activity).getNextStartedActivity().getDataString());
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/deeplink_ok", key).size() == 1);
        // There were two handleClick calls on the same ad, yet exactly one click report exists for
        // its key.
        assertEquals(1, MobiusTestSupport.hits(server, "/mobius/track/click", key).size());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.welvovio.mobius.api.ad.views.MobiusAdWebActivity;
import java.util.ArrayList;
import java.util.List;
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
        final List<ExtractResult> ads = new ArrayList<>();
        AdBanner loader = new AdBanner.Builder().setContext(activity).setAdUnitId("deeplink-1").build();
        loader.setResponseListener(new AdLoadListener2() {
            public void onLoaded(List<ExtractResult> adList) {
                ads.addAll(adList);
            }

            public void onError(int errorCode, String errorMsg) {
            }
        });
        loader.loadAds(activity);
        MobiusTestSupport.waitFor(() -> ads.size() == 1);
        ExtractResult ad = ads.get(0);
        String key = ad.getSubtitle();

        ad.setCategory("gameguide://level/3");
        AdClickHandler.getInstance().handleClick(activity, ad);
        assertEquals(MobiusAdWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/deeplink_fail", key).size() == 1);

        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gameguide");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, filter);
        AdClickHandler.getInstance().handleClick(activity, ad);
        assertEquals("gameguide://level/3", shadowOf(activity).getNextStartedActivity().getDataString());
        MobiusTestSupport.waitFor(() -> MobiusTestSupport.hits(server, "/mobius/track/deeplink_ok", key).size() == 1);
        assertEquals(1, MobiusTestSupport.hits(server, "/mobius/track/click", key).size());
    }
}

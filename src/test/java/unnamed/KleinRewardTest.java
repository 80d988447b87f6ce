/*
 * Drives Klein's reward flows under Robolectric and checks the exact order of listener callbacks,
 * which each test records as strings in the events list. The setup runs KleinAdsTest's start
 * routine before every test, and KleinAdsTest.waitFor and later do the polling and move the clock
 * forward. One test steps the unlock dialog through both of its ads. The other loads a reward
 * video, lets it age and expects show() to refuse it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.game.strategy.R;

@RunWith(RobolectricTestRunner.class)
public class KleinRewardTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time; assertions
     * compare it whole, so an extra or reordered callback fails.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void startKlein() {
        new KleinAdsTest().startKlein();
    }

    /**
     * Builds a reward presenter whose listener writes one string per callback; onAdReady writes
     * "show2", kept apart from onAdShow's "show", so the expected lists tell the two apart.
     */
    AdPresenter rewardAd(Activity activity) {
        return new AdPresenter(activity, "YOUR_REWARD_AD_SLOT_ID", 0, true, new VideoAdListener() {
            public void onError(AdErrorCode errorCode) { events.add("error " + errorCode.getCode()); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdReady() { events.add("show2"); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onAdClose() { events.add("close"); }
            public void onSkippedVideo() { events.add("skip"); }
        });
    }

    @Test
    public void unlockDialogAlternatesInterstitialAndRewardVideoToTheirClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AdManager().showUnlockDialog(activity, new RewardAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onSkippedVideo() { events.add("skip"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClose() { events.add("close"); }
            public void onError(String msg) { events.add("error " + msg); }
        });
        // first tap: the interstitial (KS full-screen video), second tap: the reward video (GDT)
        for (int tap = 1; tap <= 2; tap++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
            // Copied on each pass because the lambda needs an effectively final value; the wait
            // ends once the count of "show" events equals the tap number, 1 and then 2.
            int shows = tap;
            KleinAdsTest.waitFor(() -> events.stream().filter("show"::equals).count() == shows);
            if (tap == 1) {
                ViewGroup root = activity.findViewById(android.R.id.content);
                // Clicks the topmost view in the content root, which produces the "click" expected
                // between the first show and its close.
                root.getChildAt(root.getChildCount() - 1).performClick();
            }
            KleinAdsTest.later(3000);
        }
        assertEquals(List.of("loaded", "show", "click", "close", "loaded", "show", "complete", "close"), events);
    }

    @Test
    public void anExpiredRewardVideoIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPresenter ad = rewardAd(activity);
        ad.loadAd();
        KleinAdsTest.waitFor(() -> events.contains("loaded"));
        // 1,799,000 ms after the load the ad is already too old: show() reports ERROR_AD_EXPIRED,
        // and "show" is never recorded.
        KleinAdsTest.later(30 * 60 * 1000 - 1000);
        ad.show();
        assertEquals(List.of("loaded", "error " + AdErrorCode.ERROR_AD_EXPIRED.getCode()), events);
    }
}

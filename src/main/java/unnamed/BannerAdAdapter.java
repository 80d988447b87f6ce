/*
 * Banner ad entry point that adds nothing to SplashAdController; it passes every argument straight
 * to that constructor.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAdAdapter extends SplashAdController {

    public BannerAdAdapter(Activity activity, ViewGroup viewGroup, String str, BannerAdListener bannerAdListener, int i) {
        super(activity, viewGroup, str, bannerAdListener, i);
    }

}

package unnamed;

import android.content.Context;

/** dp to pixels under another name; see {@link DensityUtils}. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }
}

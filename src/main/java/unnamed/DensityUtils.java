/*
 * Converts dp to pixels by multiplying by the display density and rounding half up. For example,
 * 10 at density 2.75 gives 27.5 + 0.5, which casts to 28.
 */
package unnamed;

import android.content.Context;

/** dp to pixels for the current display. */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

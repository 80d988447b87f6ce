package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The app's dialogs. One loading dialog at a time: showing a new one dismisses the old.
 */
public final class DialogUtils {

    public static Dialog loading;

    private DialogUtils() {
    }

    public static void showLoading(Context context) {
        dismissLoading();
        loading = new Dialog(context);
        loading.setContentView(new ProgressBar(context));
        loading.setCancelable(false);
        loading.show();
    }

    public static void dismissLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                try {
                    loading.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with its activity
                }
            }
            loading = null;
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }
}

/*
 * Shows and hides one shared loading dialog, and builds the first-run privacy dialog. The loading
 * dialog lives in a static field, so showLoading clears any previous one first and hideLoading
 * leaves the field null. The privacy dialog casts its context to Activity and to
 * AdControlListener, so the caller must pass something that is both.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.strategy.R;

/**
 * The app's dialogs. One loading dialog at a time: showing a new one dismisses the old.
 */
public final class DialogUtils {

    public static Dialog loading;

    private DialogUtils() {
    }

    public static void showLoading(Context context) {
        // Dismisses any earlier dialog first, so only one shows at a time and none is left without
        // a reference.
        hideLoading();
        loading = new Dialog(context);
        loading.setContentView(new ProgressBar(context));
        // Not cancelable, so it stays up until hideLoading is called.
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                try {
                    loading.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with its activity
                }
            }
            // The field is cleared even when the dialog was not showing, so a second hide does
            // nothing.
            loading = null;
        }
    }

    /**
     * First run: the privacy summary. Agreeing stores "first" = "1" and goes on to the permissions;
     * declining closes the app.
     */
    public static void showPrivacyDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View layout = View.inflate(context, R.layout.dialog_tip, null);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        ((TextView) layout.findViewById(R.id.tv_content)).setText(R.string.privacy_content);
        ((TextView) layout.findViewById(R.id.tv_cancel)).setText(R.string.privacy_disagree);
        ((TextView) layout.findViewById(R.id.tv_confirm)).setText(R.string.privacy_agree);
        layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            ((Activity) context).finish();
        });
        layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            SpUtils.putString(context, "first", "1");
            ((AdControlListener) context).requestRequiredPermissions();
        });
        dialog.show();
    }
}

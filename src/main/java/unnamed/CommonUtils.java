/*
 * Collects small screen helpers: hiding the soft keyboard, starting an Alipay payment on a worker
 * thread, and checking a phone number's format.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;

/** Small helpers the screens share. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void hideKeyboard(EditText editText) {
        // getSystemService can return null, so a missing service is skipped rather than
        // dereferenced.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Pays an Alipay order on a worker thread; the result map comes back to the handler as what=17. */
    public static void alipay(final Activity activity, final String orderInfo, final Handler handler) {
        // payV2 runs on this new thread. The result reaches the caller only through the Handler,
        // which delivers it on that Handler's own thread.
        new Thread(() -> {
            PayTask payTask = new PayTask(activity);
            Message msg = new Message();
            msg.what = 17;
            msg.obj = payTask.payV2(orderInfo, true);
            handler.sendMessage(msg);
        }).start();
    }

    /** A mainland mobile number: 11 digits, "1" then 3-9. */
    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit, so a leading +, a country code or spaces make
        // it false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}

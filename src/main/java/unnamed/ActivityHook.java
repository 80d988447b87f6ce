/*
 * Declares the callbacks of an Android Activity's lifecycle, input and window events, plus a
 * resize hook and a JSON message hook. An implementer is handed the Activity through setActivity
 * and then receives each event. The key, touch and back methods return a boolean; what true means
 * is left to implementers and their callers.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.json.JSONObject;

public interface ActivityHook {
    void setActivity(final Activity activity);

    void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    void onResize(final int width, final int height);

    void onJsonMessage(final JSONObject message);

    void onRestoreState(final Bundle state);

    void onCreate(final Bundle savedInstanceState);

    void onNewIntent(final Intent intent);

    boolean dispatchKeyEvent(final KeyEvent event);

    boolean dispatchTouchEvent(final MotionEvent event);

    boolean onBackPressed();

    boolean onKeyDown(final int keyCode, final KeyEvent event);

    boolean onKeyUp(final int keyCode, final KeyEvent event);

    boolean onTouchEvent(final MotionEvent event);

    void onWindowFocusChanged(final boolean hasFocus);

    void onConfigurationChanged(final Configuration newConfig);

    void onAttachedToWindow();

    void onSaveInstanceState(final Bundle outState);

    void onDetachedFromWindow();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}

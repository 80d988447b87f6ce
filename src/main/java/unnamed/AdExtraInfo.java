/*
 * Stores the coordinates and wall-clock times of the last press and release on a view, so that
 * click tracking macros can be filled from them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where and when the ad view was pressed and released, for the click macros.
 */
public class AdExtraInfo implements View.OnTouchListener {
    public float downX, downY, upX, upY;
    public long downTime, upTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            upTime = System.currentTimeMillis();
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}

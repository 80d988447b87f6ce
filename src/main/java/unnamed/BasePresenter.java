/*
 * Gives each presenter its activity and view, set once at construction for subclasses to use.
 */
package unnamed;

import android.app.Activity;

/** Base of the presenters: the activity and its view. */
public class BasePresenter<V> {

    public Activity activity;

    public V view;

    public BasePresenter(Activity activity, V view) {
        this.activity = activity;
        this.view = view;
    }
}

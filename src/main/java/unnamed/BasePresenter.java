package unnamed;

import android.app.Activity;

/** Base of the presenters: the activity and its view (read as both view and activityView). */
public class BasePresenter<V> {

    public Activity activity;

    public V view;

    public V activityView;

    public BasePresenter(Activity activity, V view) {
        this.activity = activity;
        this.view = view;
        this.activityView = view;
    }
}

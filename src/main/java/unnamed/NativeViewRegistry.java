/*
 * Keeps one shared list of XNativeView instances that callers add to and remove from. pauseOthers
 * calls j() and then f() on every listed view except the given one. The singleton is created
 * lazily behind a class lock, while the list itself is a plain ArrayList with no locking.
 */
package unnamed;

import com.baidu.mobads.sdk.api.XNativeView;

import java.util.ArrayList;

public class NativeViewRegistry {
    public static NativeViewRegistry instance;

    public final ArrayList<XNativeView> views;

    public NativeViewRegistry() {
        this.views = new ArrayList<>();
    }

    public static NativeViewRegistry getInstance() {
        if (instance == null) {
            synchronized (NativeViewRegistry.class) {
                if (instance == null) {
                    instance = new NativeViewRegistry();
                }
            }
        }

        return instance;
    }

    public void register(XNativeView view) {
        // Duplicates are not checked, so the same view can be listed twice.
        views.add(view);
    }

    public void unregister(XNativeView view) {
        if (views.size() == 0) {
            return;
        }

        // Only the first matching entry is removed, so a view registered twice needs two calls.
        views.remove(view);
    }

    public void pauseOthers(XNativeView current) {
        if (views.size() == 0) {
            return;
        }

        // Every registered view except the given one is told to stop.
        for (XNativeView view : views) {
            // The comparison is by reference, so only that exact object is skipped; passing null
            // stops every listed view.
            if (view != current) {
                view.j();
                view.f();
            }
        }
    }

}

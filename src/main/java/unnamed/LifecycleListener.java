/*
 * A callback interface for following a screen through its start, stop and teardown.
 */
package unnamed;

/**
 * Told of the start, stop and destruction of the screen it is registered with.
 */
public interface LifecycleListener {

    void onStart();

    void onStop();

    void onDestroy();
}

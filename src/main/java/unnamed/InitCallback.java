/*
 * Declares the one callback that runs once an initialization has finished.
 */
package unnamed;

public interface InitCallback {
    void onInitialized();
}

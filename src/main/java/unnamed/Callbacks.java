/*
 * Groups callback interfaces; ResultCallback passes back an untyped result.
 */
package unnamed;

/** Callback types passed along with results. */
public class Callbacks {

    /** Called with the outcome of an action. */
    public interface ResultCallback {
        void onResult(Object result);
    }
}

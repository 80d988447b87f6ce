/*
 * Callback contract with one method that receives an Event.
 */
package unnamed;

public interface EventListener {
    void onEvent(Event parameter);
}

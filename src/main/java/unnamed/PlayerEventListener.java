/*
 * Forwards each event's name and number to owner.onAction.
 */
package unnamed;

/**
 * Hands the events posted for a context to its PlayerViewBase.
 */
public class PlayerEventListener {
    public PlayerViewBase owner;

    public PlayerEventListener(PlayerViewBase owner) {
        this.owner = owner;
    }

    public void onEvent(String name, int num) {
        owner.onAction(name, num);
    }
}

/*
 * Carries an integer event type and an optional string payload between the app's components.
 */
package unnamed;

/**
 * An event on the app's bus: 1 user changed, 2 avatar changed, 3 map unlocked, 4 ad-free,
 * 5 close the unlock screen, 6 map filter (data = category id).
 */
public class MessageEvent {

    public int type;

    /**
     * Null until setData is called; getValue returns this same field.
     */
    public String data;

    /**
     * Only the type is set here; events that need a payload must call setData before posting.
     */
    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getValue() {
        return data;
    }
}

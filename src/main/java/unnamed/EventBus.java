package unnamed;

/**
 * The app's event bus: greenrobot's default bus under the names the files call
 * (getDefault/c, register/o, post/k). Subscribers use org.greenrobot.eventbus.Subscribe.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus c() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
    }

    public void o(Object subscriber) {
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public void k(Object event) {
        post(event);
    }
}

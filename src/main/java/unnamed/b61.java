package unnamed;

/** The app's event bus under its obfuscated name; see {@link EventBus}. */
public class b61 extends EventBus {
}

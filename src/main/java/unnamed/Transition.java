package unnamed;

/**
 * How a loaded resource of type R is brought into view (a fade, or none). The app's loads set
 * their pictures directly, so no transition is made.
 */
public interface Transition<R> {
}

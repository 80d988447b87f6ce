package unnamed;

/**
 * Thrown while an ApiRequest builds its params; the request then fails with it.
 */
public class c9 extends Exception {
    public c9(String message) {
        super(message);
    }
}

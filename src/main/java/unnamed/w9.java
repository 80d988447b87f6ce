package unnamed;

/**
 * The error of an ApiRequest: a failed call or an HTTP error status.
 */
public class w9 extends Exception {
    public w9(String message) {
        super(message);
    }
}

/*
 * Declares a callback type that receives single string messages.
 */
package unnamed;

/**
 * A channel of string messages.
 */
public interface MessageChannel {
    interface Handler {
        void handle(String message);
    }
}

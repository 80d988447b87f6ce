package unnamed;

/**
 * Priority of an ApiRequest.
 */
public enum RequestPriority {
    NORMAL
}

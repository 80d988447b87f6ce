package unnamed;

public final class p9 {
    /**
     * Priority of an ApiRequest.
     */
    public enum c {
        NORMAL
    }
}

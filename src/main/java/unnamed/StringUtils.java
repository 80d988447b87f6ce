package unnamed;

public final class StringUtils {
    /**
     * Null or "" is empty; whitespace is not.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}

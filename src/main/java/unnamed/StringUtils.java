/*
 * Small string checks that accept null, plus a join that builds its result by repeated
 * concatenation.
 */
package unnamed;

public class StringUtils {
    /**
     * Null or "" is empty; whitespace is not.
     */
    public static boolean isEmpty(String value) {
        // Length-based, so " " is not empty here, while isBlank treats it as blank.
        return value == null || value.length() == 0;
    }

    /**
     * Every item gets a trailing comma, so {"a","b"} gives "a,b,". Null or empty input gives "".
     */
    public static String join(String[] values) {
        String result = "";
        String[] items;
        if (values != null && values.length > 0) {
            int length = (items = values).length;

            for (int i = 0; i < length; ++i) {
                String item = items[i];
                // A null item becomes the text null, because string concatenation converts it.
                result = result + item + ",";
            }
        }

        return result;
    }

    public static boolean isBlank(String value) {
        // Strings made only of whitespace count as blank.
        return value == null || "".equals(value.trim());
    }
}

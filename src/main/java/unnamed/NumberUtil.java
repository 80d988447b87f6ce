/*
 * Long parsing that never throws and falls back to a default instead.
 */
package unnamed;

public class NumberUtil {

    public static long parseLong(String s, long defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            // trim() lets " 42 " parse as 42; input that still does not parse, such as "4.2" or
            // "", returns defValue.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 0 when the string does not parse.
     */
    public static long toLong(String s) {
        return parseLong(s, 0L);
    }
}

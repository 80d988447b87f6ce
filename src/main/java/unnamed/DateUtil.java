/*
 * Formats the current moment with a pattern that the caller supplies.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Today's date in the given format. */
public final class DateUtil {

    private DateUtil() {
    }

    public static String format(SimpleDateFormat format) {
        return format.format(new Date());
    }
}

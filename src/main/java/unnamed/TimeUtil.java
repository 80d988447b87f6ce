/*
 * Converts microseconds to milliseconds by integer division, dropping the remainder: 1999 gives 1,
 * -1500 gives -1.
 */
package unnamed;

public class TimeUtil {

    /**
     * The player's time_consume values are in microseconds. Example: 350000 gives 350.
     */
    public static long toMillis(long us) {
        return us / 1000L;
    }
}

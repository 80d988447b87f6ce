/*
 * A constant version string, the same on every call.
 */
package unnamed;

public class ReportVersion {

    /**
     * Version of the report format; the report appends its flags to it.
     */
    public static String getLogVersion() {
        return "5";
    }
}

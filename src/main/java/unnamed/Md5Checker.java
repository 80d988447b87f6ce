/*
 * Compares a remote and a local MD5 digest string.
 */
package unnamed;

public class Md5Checker {

    /**
     * Both present and equal, ignoring case.
     */
    public static boolean isMatch(String remoteMd5, String localMd5) {
        // An empty remote value never matches, while "AB12" and "ab12" do.
        return remoteMd5 != null && localMd5 != null && remoteMd5.length() > 0 && remoteMd5.equalsIgnoreCase(localMd5);
    }
}

/*
 * Checks whether a string is an IPv4 or IPv6 literal using precompiled patterns; null is never an
 * address.
 */
package unnamed;

import java.util.regex.Pattern;

public class IpUtil {
    public static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    public static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]+(%\\w+)?$");

    public static boolean isIpv4(String s) {
        return s != null && IPV4.matcher(s).matches();
    }

    /**
     * Hex groups separated by colons, at least two colons.
     */
    public static boolean isIpv6(String s) {
        // The colon check rejects single-colon strings such as "ab:80" before the pattern runs;
        // "::1" and "fe80::1%wlan0" pass.
        return s != null && s.indexOf(':') != s.lastIndexOf(':') && IPV6.matcher(s).matches();
    }

    public static boolean isIp(String s) {
        return isIpv4(s) || isIpv6(s);
    }
}

package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds one call-log entry. part1 is the client thread name and part2 the main thread name;
 * toString prints part1 before part2.
 */
public final class LogRecord {
    public String part2;
    public String part1;
    public String part3;
    public String part4;
    public String part5;
    public String part6;
    public String part7;

    public LogRecord(String clientThreadName, String mainThreadName, String functionCallName,
                     String params, String returnResult, String executeTime, String errorInfo) {
        part1 = clientThreadName;
        part2 = mainThreadName;
        part3 = functionCallName;
        part4 = params;
        part5 = returnResult;
        part6 = executeTime;
        part7 = errorInfo;
    }

    @Override
    public final String toString() {
        // SimpleDateFormat is not thread-safe, so each call builds its own instead of sharing one.
        SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Line layout: a yyyyMMddHHmmssSSS timestamp, then parts 1 to 7 joined by commas. Parts 5
        // to 7 keep at most their first 20 characters.
        StringBuffer sb = new StringBuffer(newSimpleDateFormat.format(Calendar.getInstance().getTime()))
                .append("," + part1).append("," + part2).append("," + part3).append("," + part4)
                .append("," + (StringUtils.isEmpty(part5) || part5.length() < 20 ? part5 : part5.substring(0, 20)))
                .append("," + (StringUtils.isEmpty(part6) || part6.length() < 20 ? part6 : part6.substring(0, 20)))
                .append("," + (StringUtils.isEmpty(part7) || part7.length() < 20 ? part7 : part7.substring(0, 20)));
        return sb.toString();
    }
}

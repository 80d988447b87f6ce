package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds one call-log entry. toString prints the client thread name before the main thread name.
 */
public final class LogRecord {
    public String mainThreadName;
    public String clientThreadName;
    public String functionCallName;
    public String params;
    public String returnResult;
    public String executeTime;
    public String errorInfo;

    public LogRecord(String clientThreadName, String mainThreadName, String functionCallName,
                     String params, String returnResult, String executeTime, String errorInfo) {
        this.clientThreadName = clientThreadName;
        this.mainThreadName = mainThreadName;
        this.functionCallName = functionCallName;
        this.params = params;
        this.returnResult = returnResult;
        this.executeTime = executeTime;
        this.errorInfo = errorInfo;
    }

    @Override
    public final String toString() {
        // SimpleDateFormat is not thread-safe, so each call builds its own instead of sharing one.
        SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // Line layout: a yyyyMMddHHmmssSSS timestamp, then the seven parts joined by commas. The last
        // three keep at most their first 20 characters.
        StringBuffer sb = new StringBuffer(newSimpleDateFormat.format(Calendar.getInstance().getTime()))
                .append("," + clientThreadName).append("," + mainThreadName).append("," + functionCallName).append("," + params)
                .append("," + (StringUtils.isEmpty(returnResult) || returnResult.length() < 20 ? returnResult : returnResult.substring(0, 20)))
                .append("," + (StringUtils.isEmpty(executeTime) || executeTime.length() < 20 ? executeTime : executeTime.substring(0, 20)))
                .append("," + (StringUtils.isEmpty(errorInfo) || errorInfo.length() < 20 ? errorInfo : errorInfo.substring(0, 20)));
        return sb.toString();
    }
}

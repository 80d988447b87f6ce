/*
 * Appends single-line records to a log file, each starting with a configured header. The file is
 * kept to about 50 KB by overwriting it when an append would pass that size. The static methods
 * are synchronized on the class, so configure and every write are serialized against each other.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class FileLogger {
    /**
     * All three settings start empty, so writeLog drops every record until configure supplies a
     * file name and header.
     */
    public static String logFileName = "";
    public static String logDir = "";
    public static String logHeader = "";
    
    public static synchronized void log(String info) {
    	ArrayList<String> arrayList = new ArrayList<String>();
    	arrayList.add(info);
    	writeLog(arrayList);
    }
        
    public static synchronized void logException(Throwable t) {
    	String exception = "";
    	if (t != null) {
	        StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw);
	        t.printStackTrace(pw);
	        exception = sw.toString();
    	}
    	ArrayList<String> arrayList = new ArrayList<String>();
    	arrayList.add(exception);
    	writeLog(arrayList);
    }

    public static synchronized void writeLog(List<String> logs) {
        // Returns silently when either setting is empty; logDir is not checked here.
        if (StringUtils.isEmpty(logFileName) || StringUtils.isEmpty(logHeader)) return;
        
        StringBuffer sb = new StringBuffer();
        sb.append(logHeader);
        for (String log : logs) {
        	// Each list entry is joined to the header with ", ", giving a line like "header,
        	// entry1, entry2".
        	sb.append(", " + log);
        }
        sb.append("\n");
        
        try {
            File dir = new File(logDir);
            if (!dir.exists()) {
            	dir.mkdirs();
            }
            
            File logFile = new File(logDir, logFileName);
            if (!logFile.exists()) {
            	logFile.createNewFile();
            }
            
			// addLength counts characters, not encoded bytes, so the 50 KB limit is approximate
			// for non-ASCII text.
			long fileLength = logFile.length();
			long addLength = sb.length();
			FileWriter os;
			// Append while the file stays within 50 KB, otherwise overwrite it
			if (fileLength + addLength <= 50 * 1024) {
				os = new FileWriter(logFile, true);
			} else {
				// Opening without the append flag truncates the file. For example, a 51,000-byte
				// file plus a 300-character line gives 51,300, which is over 51,200, so the old
				// contents are discarded and only the new line remains.
				os = new FileWriter(logFile);
			}
			try {
				os.write(sb.toString());
				os.flush();
			} finally {
				os.close();
			}
        } catch (Exception e) {
            // write failures are ignored
        }
    }

    /**
     * Must be called before logging. It replaces all three settings at once under the same lock
     * that the writers use.
     */
    public static synchronized void configure(String logDir, String filename, String header) {
        FileLogger.logDir = logDir;
    	logFileName = filename;
        logHeader = header;
    }
}

package unnamed;

public class TraceLog {

    public static void log(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}

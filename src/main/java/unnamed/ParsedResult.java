/*
 * Holds either parsed info or a code and a message; the getters return the fields as they are.
 */
package unnamed;

/**
 * One constructor sets only info, the other only code and msg; the remaining fields stay null.
 */
public class ParsedResult {
    public String info;
    public Integer code;
    public String msg;

    public ParsedResult(String info) {
        this.info = info;
    }
    /**
     * code is a boxed Integer, so a result built from info gives a null getCode(), and unboxing
     * that value would throw.
     */
    public ParsedResult(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return msg;
    }
}

package unnamed;

/**
 * UnsatisfiedLinkError that also carries a numeric error code.
 */
public class NativeLoadException extends UnsatisfiedLinkError {
    public int errorCode;

    public NativeLoadException(String str, int i) {
        super(str);
        this.errorCode = i;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}

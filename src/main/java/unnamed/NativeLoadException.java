/*
 * UnsatisfiedLinkError that also carries an integer error code, set at construction and returned
 * by getErrorCode.
 */
package unnamed;

public class NativeLoadException extends UnsatisfiedLinkError {
    public int errorCode;

    public NativeLoadException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}

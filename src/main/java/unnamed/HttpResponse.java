package unnamed;

/**
 * The answer to one request of {@link HttpFetcher}: its status and the bytes of its body.
 */
public class HttpResponse {
    public enum ResponseStatus {
        OK,
        ERROR
    }

    public ResponseStatus status;
    public byte[] bytes;

    public HttpResponse(ResponseStatus status, byte[] bytes) {
        this.status = status;
        this.bytes = bytes;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public byte[] getBytes() {
        return bytes;
    }
}

/*
 * Wraps one HTTP exchange as a result. The Throwable constructor records a transport failure:
 * status ERROR, httpCode 0 and body null. The Response constructor copies the code and body text
 * before closing the response, and getJson parses that text on each call.
 */
package unnamed;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * One klein server answer: the HTTP status and the JSON body, or the error that stopped it.
 */
public class ApiResponse {
    public enum Status {
        OK, ERROR
    }

    public Status status;
    public int httpCode;
    public String body;
    public Throwable error;

    public ApiResponse(Throwable error) {
        this.status = Status.ERROR;
        this.error = error;
    }

    /**
     * Reads and closes the body.
     */
    public ApiResponse(Response response) throws java.io.IOException {
        this.httpCode = response.code();
        // okhttp counts only codes 200 to 299 as successful, but the body is still read for error
        // codes.
        this.status = response.isSuccessful() ? Status.OK : Status.ERROR;
        try {
            this.body = response.body() == null ? null : response.body().string();
        } finally {
            response.close();
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Null when there is no body or it is not a JSON object.
     */
    public JSONObject getJson() {
        try {
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }
}

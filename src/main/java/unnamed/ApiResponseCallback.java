/*
 * Receives one ApiResponse, success or failure, when a request finishes.
 */
package unnamed;

public interface ApiResponseCallback {
    void onResult(ApiResponse apiResponse);
}

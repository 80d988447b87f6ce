package unnamed;

public interface ResponseListener {
    /**
     * Single-method callback for an ApiResponse, so a lambda can implement it.
     */
    void onResponse(ApiResponse response);
}

package unnamed;

public interface ResponseListener {
    /**
     * Single-method callback for a pull-to-refresh, so a lambda can implement it.
     */
    void onResponse(RefreshLayout response);
}

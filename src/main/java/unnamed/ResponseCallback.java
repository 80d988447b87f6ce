/*
 * A callback with one method, which receives an HttpResponse.
 */
package unnamed;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}

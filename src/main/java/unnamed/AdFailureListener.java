/*
 * Callback interface that receives the code string of an ad that failed.
 */
package unnamed;

public interface AdFailureListener {
    void onAdFailed(String adCode);
}

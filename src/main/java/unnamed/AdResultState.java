/*
 * Result states for ad event tracking; getValue gives the lowercase string sent to reporters.
 */
package unnamed;

public enum AdResultState {

    AD_SUCCESS("success"),
    AD_FAILED("failed"),
    AD_REQUEST("request"),
    ;

    public String value;

    AdResultState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

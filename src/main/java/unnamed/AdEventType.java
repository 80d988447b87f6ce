/*
 * Lists an ad's phases, and each constant carries the fixed lowercase label reported for it; for
 * example, AD_LOAD gives "load".
 */
package unnamed;

/**
 * The label strings are sent to AdReporter as the event phase.
 */
public enum AdEventType {
    AD_INIT("init"),
    AD_LOAD("load"),
    AD_SHOW("show"),
    AD_CLICK("click"),
    AD_CLOSE("close"),
    ;

    public final String label;

    AdEventType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}

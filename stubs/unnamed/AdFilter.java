// Stand-in for the Xiaomi market SDK (renamed type): which overlay kinds this device's market
// allows; there is no Xiaomi market here, so none is.
package unnamed;

public enum AdFilter {
    FLOAT_CARD;

    public boolean isAllowed() {
        return false;
    }
}

/*
 * Builds an AdSpec request for one slot, taking size and ad count from the caller and filling
 * every other field with a constant.
 */
package unnamed;

public class AdRequestParamsFactory {

    /**
     * Ad type, device type and orientation are fixed.
     */
    public static AdSpec createParams(String slotId, int width, int height, int adCount) {
        AdSpec param = new AdSpec();
        param.setSlotId(slotId);
        param.setAdCount(adCount);
        param.setAdType(3);
        param.setDeviceType(1);
        param.setWidth(width);
        param.setHeight(height);
        param.setOrientation(1);
        return param;
    }

}

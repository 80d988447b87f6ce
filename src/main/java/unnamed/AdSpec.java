/*
 * Mutable request parameters for the mobius ad server, filled through setters and turned into
 * RequestParams by toParams().
 */
package unnamed;

import com.welvovio.mobius.api.RequestParams;

/**
 * What one request to the mobius ad server asks for.
 */
public class AdSpec {
    /**
     * Fields never set keep their defaults, 0 or null.
     */
    public String slotId;
    public int adCount;
    public int adType;
    public int deviceType;
    public int width;
    public int height;
    public int orientation;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The request's query: the common parameters and this spec.
     */
    public RequestParams toParams() {
        // Every field is added under its own name, so a value never set goes out as its default.
        return new RequestParams().addParam("slotId", slotId).addParam("adCount", adCount)
                .addParam("adType", adType).addParam("deviceType", deviceType).addParam("width", width)
                .addParam("height", height).addParam("orientation", orientation);
    }
}

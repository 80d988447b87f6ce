/*
 * A Gson-mapped media config holding the per-network slots, a width and the maximum ad count.
 */
package unnamed;

import java.util.ArrayList;

public class MediaConfig {

    /**
     * Null until it is set or parsed, so readers must check for null, as MediaConfigStore.getAdKey
     * does.
     */
    public ArrayList<AdxSlot> items;

    /**
     * 宽(点px)
     */

    public Integer width;

    /**
     * 支持的广告最多个数
     */
    public Integer maxCount = -1;


    public ArrayList<AdxSlot> getItems() {
        return items;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setItems(ArrayList<AdxSlot> items) {
        this.items = items;
    }

    public Integer getWidth() {
        return width;
    }

    public void setMaxCount(Integer maxCount) {
        // Null is stored as -1, the field's default, so a value set through here is never null.
        this.maxCount = maxCount == null ? -1 : maxCount;
    }

    /**
     * Gson fills fields directly rather than through the setter, so an explicit null in the JSON
     * can still come back as null here.
     */
    public Integer getMaxCount() {
        return maxCount;
    }
}

/*
 * Immutable pairing of an EventType with the AdItem it concerns.
 */
package unnamed;

/**
 * One event of one ad, posted on MobiusEventBus by AdItem and sent by the ad's AdHelper.
 */
public class AdEvent {
    /**
     * Covers show, click, DL_OPEN, DL_FAIL, the download and install stages, and video progress at
     * 25, 50 and 75 percent and completion. Inserting a constant shifts the ordinals of the ones
     * after it.
     */
    public enum EventType {
        SHOW,
        CLICK,
        DL_OPEN,
        DL_FAIL,
        DOWNLOAD,
        DOWNLOADED,
        INSTALL,
        INSTALLED,
        VIDEO_PLAY,
        VIDEO_PLAY_25_PERCENT,
        VIDEO_PLAY_50_PERCENT,
        VIDEO_PLAY_75_PERCENT,
        VIDEO_COMPLETION,
        VIDEO_LOADED_SUCCESS,
        VIDEO_LOADED_FAIL
    }

    public final EventType type;
    public final AdItem item;

    /**
     * Neither argument is checked, so type or item may be null.
     */
    public AdEvent(EventType type, AdItem item) {
        this.type = type;
        this.item = item;
    }
}

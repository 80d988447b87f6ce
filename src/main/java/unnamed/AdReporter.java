/*
 * Thin static wrappers over KleinApiClient. track, trackError and report call reportEvent with
 * "sdk" and 0, and differ only in which of slot, source, adType, value and error they fill.
 * reportRequest, reportReady, reportShow and reportClick call reportAdEvent with one of the event
 * codes below.
 */
package unnamed;

/**
 * Sends the SDK's events to the klein server: phases to /v1/report, an ad's request, ready, show
 * and click to /ad/event. Nothing waits for the answers.
 */
public class AdReporter {
    /**
     * Event codes passed as the first argument of reportAdEvent, one per report method, and sent
     * as they are.
     */
    public static final int EVENT_REQUEST = 1;
    public static final int EVENT_READY = 2;
    public static final int EVENT_SHOW = 3;
    public static final int EVENT_CLICK = 4;

    public static void track(String slotId, String source, int adType, String label, String value) {
        KleinApiClient.getInstance().reportEvent("sdk", 0, slotId, source, adType, label, value, null, null);
    }

    /**
     * Same as track, but also sends the error text, such as the network's load failure message
     * from AdLoader.
     */
    public static void trackError(String slotId, String source, int adType, String label, String value, String error) {
        KleinApiClient.getInstance().reportEvent("sdk", 0, slotId, source, adType, label, value, error, null);
    }

    /**
     * Sends only a label and a message; slot, source, type and value go as null.
     */
    public static void report(String label, String msg) {
        KleinApiClient.getInstance().reportEvent("sdk", 0, null, null, null, label, null, msg, null);
    }

    public static void reportRequest(String slotId, String source, String adSourceId, String adxMediaId, String posId) {
        KleinApiClient.getInstance().reportAdEvent(EVENT_REQUEST, slotId, adSourceId, source, adxMediaId, posId, null);
    }

    public static void reportReady(String slotId, String source, String adSourceId, String adxMediaId, String posId) {
        KleinApiClient.getInstance().reportAdEvent(EVENT_READY, slotId, adSourceId, source, adxMediaId, posId, null);
    }

    public static void reportShow(String slotId, String source, String adSourceId, String adxMediaId, String posId) {
        KleinApiClient.getInstance().reportAdEvent(EVENT_SHOW, slotId, adSourceId, source, adxMediaId, posId, null);
    }

    public static void reportClick(String slotId, String source, String adSourceId, String adxMediaId, String posId) {
        KleinApiClient.getInstance().reportAdEvent(EVENT_CLICK, slotId, adSourceId, source, adxMediaId, posId, null);
    }
}

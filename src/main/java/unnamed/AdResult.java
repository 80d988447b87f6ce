/*
 * AdLoader parses this from the place config JSON; it reads the id and the source name, and fails
 * with no ad when the name is empty.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A placement's source from the klein place config: which network serves it, under which id.
 */
public class AdResult {
    /**
     * 广告源ID
     */
    public String id;
    /**
     * 广告源名字，如 ks、gdt
     */
    public String sourceName;
    /**
     * 广告源的广告位ID
     */
    public String posId;
    public int duration;
    public String extra;

    /**
     * Throws JSONException on text that is not a JSON object, and missing keys become "" or 0; for
     * example, {"id":"7","sourceName":"ks"} gives posId "" and duration 0.
     */
    public static AdResult parse(String json) throws org.json.JSONException {
        JSONObject object = new JSONObject(json);
        AdResult result = new AdResult();
        result.id = object.optString("id");
        result.sourceName = object.optString("sourceName");
        result.posId = object.optString("posId");
        result.duration = object.optInt("duration");
        result.extra = object.optString("extra");
        return result;
    }

    public String getId() {
        return id;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getPosId() {
        return posId;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }
}

/*
 * Plain Gson model of one server ad, filled by field name from JSON. Strings, lists and extra stay
 * null when a key is absent, while count, index, type and hidden default to 0 or false, so callers
 * must null-check before use. The public fields and the getters reach the same values.
 */
package unnamed;

import java.util.List;

/**
 * One ad as the mobius ad server sends it (Gson, keys = field names). title is the ad's key for
 * tracking, subtitle its display title, url the landing page, package name or click URL (type 6),
 * image the download link, category a deeplink, trackUrls its tracking URLs by track type.
 */
public class AdData {
    public String title;
    public String tip;
    public int count;
    public String description;
    public String image;
    /**
     * keywords, tags, items and trackUrls are each null when the key is absent and empty when the
     * server sends an empty array; code must treat these two cases apart.
     */
    public List<String> keywords;
    public List<String> tags;
    public int index;
    public String note;
    public String url;
    public String subtitle;
    public String author;
    public String category;
    public List<VideoAdData> items;
    public boolean hidden;
    /**
     * 0 when the JSON carries no type.
     */
    public int type;
    public String link;
    public List<TrackingPayload> trackUrls;
    public String id;
    public AdExtra extra;
    public String desc;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public List<VideoAdData> getItems() {
        return items;
    }

    public boolean getHidden() {
        return hidden;
    }

    public int getType() {
        return type;
    }

    /**
     * The only setter in the class; every other field is filled by Gson or assigned directly.
     */
    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public AdExtra getExtra() {
        return extra;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * Serializable data holder for one extracted item. It carries text fields, a url and image, tag
 * and keyword lists, two flags and a list of VideoAdData, exposed as public fields plus setters
 * and getters.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance succeeds only if every
 * non-transient field, including the elements of the VideoAdData list, is itself serializable.
 */
public class ExtractResult implements Serializable {
    /**
     * type, index and count read as 0 until set, because Java zero-initializes int fields.
     */
    public int type;
    public int index;
    public int count;
    public String title;
    public String subtitle;
    public String description;
    /**
     * Reference fields stay null until a setter runs. Setters store the given reference with no
     * copying or validation.
     */
    public String url;
    public String image;
    public List<String> tags;
    public List<String> keywords;
    public String footer;
    public String category;
    public String author;
    /**
     * Both flags start false and change only through setVisible, setMuted or direct field writes.
     */
    public boolean visible = false;
    public boolean muted = false;
    public List<VideoAdData> items;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHidden(boolean hidden) {
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setNote(String note) {
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setItems(List<VideoAdData> items) {
        this.items = items;
    }

    public void setTip(String tip) {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitleText() {
        return subtitle;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<VideoAdData> getItems() {
        return items;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return author;
    }

    public int getCount() {
        return count;
    }

    public String getCategory() {
        return category;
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

    public String getSubtitle() {
        return title;
    }

    public List<String> getTags() {
        return tags;
    }
}

/*
 * Base class for list items that are grouped by pinyin. Each subclass supplies the text to
 * convert, and the entity stores the tag and pinyin set on it. The suspension header always shows,
 * with the base index tag as its title.
 */
package unnamed;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/**
 * 需要转拼音、按首字母分组的数据：target是要转拼音的文字，baseIndexTag是分组（悬停）的标题
 */
public abstract class IndexablePinyinEntity implements ISuspensionInterface {

    /**
     * null until setBaseIndexTag is called, and getSuspensionTag returns it as it is.
     */
    private String baseIndexTag;

    private String baseIndexPinyin;

    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        // Every entity is converted unless a subclass overrides this.
        return true;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    @Override
    public boolean isShowSuspension() {
        // A header is drawn for every entity.
        return true;
    }

    @Override
    public String getSuspensionTag() {
        // Headers group by the same tag the index bar uses.
        return baseIndexTag;
    }
}

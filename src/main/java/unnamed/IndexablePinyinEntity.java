package unnamed;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/**
 * An entry of an indexed list: its text (target), its pinyin and its index tag. The index tag is
 * also its section title in a SuspensionDecoration.
 */
public abstract class IndexablePinyinEntity implements ISuspensionInterface {

    public String baseIndexPinyin;
    public String baseIndexTag;

    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}

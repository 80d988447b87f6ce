package unnamed;

import java.util.List;

/** Builds the A-Z index of a list of entries: pinyin, index tags, the tag list and the order. */
public interface IndexProcessor {
    IndexProcessor generateBaseIndexTag(List<? extends IndexablePinyinEntity> entityList);

    IndexProcessor collectIndexTags(List<? extends IndexablePinyinEntity> entityList, List<String> indexTags);

    IndexProcessor generatePinyin(List<? extends IndexablePinyinEntity> entityList);

    IndexProcessor sortContacts(List<? extends IndexablePinyinEntity> entityList);
}

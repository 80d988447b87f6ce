/*
 * Processing steps for an indexed list: pinyin, base tags, sorting and tag collection. Each step
 * returns an IndexProcessor so the calls can be chained; collectIndexTags also takes an indexTags
 * string list.
 */
package unnamed;

import java.util.List;

/**
 * 索引栏的数据处理：转拼音、生成索引tag、排序、收集tag
 */
public interface IndexProcessor {

    IndexProcessor generatePinyin(List<? extends IndexablePinyinEntity> entityList);

    IndexProcessor generateBaseIndexTag(List<? extends IndexablePinyinEntity> entityList);

    IndexProcessor sortContacts(List<? extends IndexablePinyinEntity> entityList);

    IndexProcessor collectIndexTags(List<? extends IndexablePinyinEntity> entityList, List<String> indexTags);
}

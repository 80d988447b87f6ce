/*
 * Builds A-Z index data by converting each entity's target text to uppercase pinyin, taking a
 * one-letter tag from it, gathering the distinct tags and sorting entities by tag and pinyin. Each
 * method changes the entities in place and returns this, so calls can be chained. The order
 * matters: tags come from the pinyin, so generatePinyin must run before generateBaseIndexTag, and
 * collectIndexTags reads those tags. Entities whose isNeedToPinyin is false are skipped and keep
 * whatever pinyin or tag they already hold.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 根据词条获取词条的拼音
 *
 */

public class PinyinIndexHelper implements IndexProcessor {

    /**
     * 处理分类tag
     *
     * @param entityList 转拼音的数据集合
     * @return this
     */
    @Override
    public IndexProcessor generateBaseIndexTag(List<? extends IndexablePinyinEntity> entityList) {
        // A null or empty list is a no-op.
        if (entityList == null || entityList.isEmpty()) {
            return this;
        }

        for (int i = 0, n = entityList.size(); i < n; i++) {
            IndexablePinyinEntity indexablePinyinEntity = entityList.get(i);
            if (!indexablePinyinEntity.isNeedToPinyin()) {
                continue;
            }

            // Needs generatePinyin to have run first. An empty pinyin string, or any first
            // character outside A-Z, falls under "#".
            String pinyin = indexablePinyinEntity.getBaseIndexPinyin();
            // The empty check matters because substring(0, 1) on "" would throw. For example,
            // pinyin "WANG" gives the tag "W".
            String tag = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            if (tag.matches("[A-Z]")) {
                indexablePinyinEntity.setBaseIndexTag(tag);
            } else {
                indexablePinyinEntity.setBaseIndexTag("#");
            }

        }

        return this;
    }


    /**
     * 收集tag，添加到indexTags中
     *
     * @param entityList 转拼音的数据集合
     * @return this
     */
    @Override
    public IndexProcessor collectIndexTags(List<? extends IndexablePinyinEntity> entityList, List<String> indexTags) {
        if (entityList == null || entityList.isEmpty()) {
            return this;
        }

        for (int i = 0, n = entityList.size(); i < n; i++) {
            String tag = entityList.get(i).getBaseIndexTag();
            // Tags are appended in first-seen order, not sorted, and duplicates are dropped by a
            // linear contains check. Tags already in indexTags are kept, and skipped entities add
            // whatever tag they already hold.
            if (!indexTags.contains(tag)) {
                indexTags.add(tag);
            }
        }

        return this;
    }

    @Override
    public IndexProcessor generatePinyin(List<? extends IndexablePinyinEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return this;
        }

        for (int i = 0, n = entityList.size(); i < n; i++) {
            IndexablePinyinEntity entity = entityList.get(i);
            StringBuilder pinyin = new StringBuilder();
            if (!entity.isNeedToPinyin()) {
                continue;
            }

            String target = entity.getTarget();
            char[] chars = target.toCharArray();
            for (int t = 0; t < chars.length; t++) {
                // Each character is converted separately and the pieces are joined with no
                // separator. If the converter returns "li" and "na", the stored pinyin is "LINA".
                pinyin.append(PinyinConverter.toPinyin(chars[t]).toUpperCase());
            }
            entity.setBaseIndexPinyin(pinyin.toString());
        }

        return this;
    }

    /**
     * 联系人按A-Z排序
     *
     * @param entityList 联系人集合
     * @return this
     */
    @Override
    public IndexProcessor sortContacts(List<? extends IndexablePinyinEntity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return this;
        }

        // Pinyin and tags are regenerated here, so callers need not run those steps before
        // sorting.
        generatePinyin(entityList);
        generateBaseIndexTag(entityList);
        // Sorts the caller's list in place.
        Collections.sort(entityList, new Comparator<IndexablePinyinEntity>() {
            @Override
            public int compare(IndexablePinyinEntity lhs, IndexablePinyinEntity rhs) {
                // Any comparison involving an entity that skips pinyin returns 0, treating it as
                // equal to every other entity.
                if (!lhs.isNeedToPinyin()) {
                    return 0;
                }
                if (!rhs.isNeedToPinyin()) {
                    return 0;
                }

                // "#" entries sort after lettered ones; two entries of the same kind compare by
                // their full pinyin string.
                if (lhs.getBaseIndexTag().equals("#")) {
                    return rhs.getBaseIndexTag().equals("#") ? lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin()) : 1;
                } else if (rhs.getBaseIndexTag().equals("#")) {
                    // For example, tag "Z" against "#" returns -1, so "ZHAO" lands before every
                    // "#" entry.
                    return -1;
                } else {
                    return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
                }
            }
        });

        return this;
    }
}

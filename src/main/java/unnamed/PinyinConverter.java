/*
 * Converts single characters with pinyin4j, using one output format that the static block sets up
 * once.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 单个字符转拼音（不带声调）；不是汉字的字符原样返回
 */
public final class PinyinConverter {

    /**
     * Shared by every call; it is configured only in the static initializer and only read after
     * that.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        // The format gives upper case, no tone marks and V for ü: 中 gives "ZHONG" and 女 gives
        // "NV".
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinConverter() {
    }

    public static String toPinyin(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            // A character with several readings gives several strings, and only the first is kept;
            // pinyin4j returns null for a character that is not Han.
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        // Reached for characters that are not Han, for an empty result, or after the caught
        // exception; for example 'A' returns "A".
        return String.valueOf(c);
    }
}

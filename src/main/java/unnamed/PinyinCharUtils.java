/*
 * Converts one Chinese character to uppercase, toneless pinyin with pinyin4j, using one output
 * format that is set up once when the class loads.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 单个汉字转拼音（大写、不带声调，多音字取第一个读音），查表用 pinyin4j。
 */
public class PinyinCharUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static boolean isChinese(char c) {
        // Only the basic CJK Unified Ideographs range U+4E00 to U+9FA5 counts, so characters from
        // the extension blocks return false.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /** 表中没有的字原样返回 */
    public static String toPinyin(char c) throws BadHanyuPinyinOutputFormatCombination {
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        // A null or empty reading list, as pinyin4j returns for a Latin letter, gives back the
        // character itself; when a character has several readings, the first one is used.
        return pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0];
    }
}

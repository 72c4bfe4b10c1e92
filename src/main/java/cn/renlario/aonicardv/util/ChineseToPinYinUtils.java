package cn.renlario.aonicardv.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, written like the offline map's city pinyin: lower case, no tones, no
 * separators, ü as "v" ("北京" gives "beijing"). Other characters are kept as they are, so typed
 * pinyin passes through unchanged.
 */
public class ChineseToPinYinUtils {

    /**
     * Characters whose first dictionary reading differs from their reading in city names
     * (长沙, 重庆, 厦门, 蚌埠, 六安).
     */
    private static final String PLACE_NAME_CHARS = "长重厦蚌六";
    private static final String[] PLACE_NAME_READINGS = {"chang", "chong", "xia", "beng", "lu"};

    public static String getPingYin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            int placeNameIndex = PLACE_NAME_CHARS.indexOf(c);
            if (placeNameIndex >= 0) {
                builder.append(PLACE_NAME_READINGS[placeNameIndex]);
                continue;
            }
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtil.e("ChineseToPinYinUtils", e.getMessage());
            }
            // For a character with several readings the first one is taken.
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}

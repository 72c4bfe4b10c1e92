package cn.renlario.aonicardv.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True only when the text holds at least one digit and at least one letter.
     */
    public static boolean isContainNumberAndLetter(String str) {
        if (str == null) {
            return false;
        }
        boolean hasNumber = false;
        boolean hasLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                hasNumber = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            }
        }
        return hasNumber && hasLetter;
    }
}

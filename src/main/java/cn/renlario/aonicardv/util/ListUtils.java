package cn.renlario.aonicardv.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具类
 */
public class ListUtils {

    /**
     * Copies list[start..end], both ends included: subList(l, 10, 19) gives 10 items.
     */
    public static List<String> subList(List<String> list, int start, int end) {
        return new ArrayList<String>(list.subList(start, end + 1));
    }
}

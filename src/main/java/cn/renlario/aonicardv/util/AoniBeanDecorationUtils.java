package cn.renlario.aonicardv.util;

import cn.renlario.aonicardv.widget.AlbumDecoration;

import java.util.List;

/**
 * Grid placement of album items grouped by day: 3 columns, and every day group starts on a new
 * row.
 */
public class AoniBeanDecorationUtils {

    private static final int SPAN_COUNT = 3;

    /**
     * Column of the item inside its day group: 0 left, 1 middle, 2 right
     * (Constant.DecorationParam). An item outside every group counts as column 0.
     */
    public static int getDirectionByItemPosition(List<AlbumDecoration.DecorationBean> decorationBeans, int position) {
        AlbumDecoration.DecorationBean bean = getGroup(decorationBeans, position);
        if (bean == null) {
            return 0;
        }
        return (position - bean.getPosition()) % SPAN_COUNT;
    }

    /**
     * 1 for an ordinary cell. The last item of a group takes the rest of its row, so the next
     * group begins on a new row: with 4 items, item 4 sits in column 0 and spans 3.
     */
    public static int getSpanSize(List<AlbumDecoration.DecorationBean> decorationBeans, int position) {
        AlbumDecoration.DecorationBean bean = getGroup(decorationBeans, position);
        if (bean == null) {
            return 1;
        }
        int indexInGroup = position - bean.getPosition();
        if (indexInGroup == bean.getCount() - 1) {
            return SPAN_COUNT - indexInGroup % SPAN_COUNT;
        }
        return 1;
    }

    private static AlbumDecoration.DecorationBean getGroup(List<AlbumDecoration.DecorationBean> decorationBeans, int position) {
        if (decorationBeans == null) {
            return null;
        }
        for (AlbumDecoration.DecorationBean bean : decorationBeans) {
            if (position >= bean.getPosition() && position < bean.getPosition() + bean.getCount()) {
                return bean;
            }
        }
        return null;
    }
}

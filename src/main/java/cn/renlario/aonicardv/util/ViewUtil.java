/*
 * Switches a screen area between its content view and a no-data placeholder: every overload fills
 * in defaults and calls the six-argument form, which first sets the placeholder's picture and hint
 * text and then shows one of the two views according to the layout state.
 */
package cn.renlario.aonicardv.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.R;

public class ViewUtil {

    public static void showContentLayout(int state, View no_data_view, View contentData) {

        // Passes image id 0 and null text, so each call overwrites the placeholder's picture and
        // leaves its hint empty.
        showContentLayout(state,no_data_view,contentData,0,null,null);
    }
    public static void showContentLayout(int state, View no_data_view, View contentData, View.OnClickListener noDataListener) {

        showContentLayout(state,no_data_view,contentData,0,null,noDataListener);
    }
    public static void showContentLayout(int state, View no_data_view, View contentData, String noDataText) {

        showContentLayout(state,no_data_view,contentData,0,noDataText,null);
    }
    public static void showContentLayout1(int state, View no_data_view, View contentData, String noDataText) {

        // Same as the String overload above except that it passes 1 as the image id.
        showContentLayout(state,no_data_view,contentData,1,noDataText,null);
    }
    public static void showContentLayout(int state, View no_data_view, View contentData, String noDataText,View.OnClickListener noDataListener) {
        showContentLayout(state,no_data_view,contentData,0,noDataText,noDataListener);
    }
    public static void showContentLayout(int state, View no_data_view, View contentData, int noDataImageId, String noDataText) {

        showContentLayout(state,no_data_view,contentData,noDataImageId,noDataText,null);
    }
    public static void showContentLayout(int state, View no_data_view, View contentData,int noDataImageId, String noDataText,View.OnClickListener noDataListener) {
        // The placeholder has to contain both ids; if findViewById returns null for either, the
        // next calls throw NullPointerException.
        ImageView noDataImage = (ImageView) no_data_view.findViewById(R.id.layout_no_data_view_img);
        TextView layoutNoDataMsg = (TextView) no_data_view.findViewById(R.id.layout_no_data_view_layout_hint_msg);
        // Picture and text are updated before the state is checked, so they change even when
        // content is shown or an unknown state throws below.
        noDataImage.setImageResource(noDataImageId);
        layoutNoDataMsg.setText(noDataText);
        // 仅状态3显示内容，其余状态显示无数据视图
        switch (state) {
            // Case labels need Constant's states to be distinct compile-time constants.
            case Constant.LAYOUT_LOADING:
                contentData.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
                break;
            case Constant.LAYOUT_EMPTY:
                contentData.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
                break;
            case Constant.LAYOUT_ERROR:
                contentData.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
                break;
            case Constant.LAYOUT_DATA:
                no_data_view.setVisibility(View.GONE);
                contentData.setVisibility(View.VISIBLE);
                break;
            case Constant.LAYOUT_NETWORK_ERR:
                contentData.setVisibility(View.GONE);
                no_data_view.setVisibility(View.VISIBLE);
                break;
            default:
                // Reached for any value outside the five Constant states, leaving both views'
                // visibility as it was.
                throw new IllegalArgumentException("viewState wrong!");
        }
    }


}

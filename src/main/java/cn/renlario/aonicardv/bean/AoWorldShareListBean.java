/*
 * Response bean with a list of AoWorldShareBean items, exposed through a getter only. toString
 * prints just the list.
 */
package cn.renlario.aonicardv.bean;

import java.util.List;

public class AoWorldShareListBean extends ResponseResultBean {
    private List<AoWorldShareBean> list;

    public List<AoWorldShareBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "AoWorldVideoListBean{" +
                "list=" + list +
                '}';
    }
}

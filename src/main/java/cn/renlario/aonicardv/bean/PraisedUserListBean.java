/*
 * Response bean with a list of PraisedUserBean items, exposed through a getter only. toString
 * prints the list.
 */
package cn.renlario.aonicardv.bean;

import java.util.List;

public class PraisedUserListBean extends ResponseResultBean {
    private List<PraisedUserBean> list;

    public List<PraisedUserBean> getList() {
        return list;
    }


    @Override
    public String toString() {
        return "AoWorldVideoListBean{" +
                "list=" + list +
                '}';
    }
}

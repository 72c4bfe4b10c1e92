/*
 * Response bean with a list of AoWorldBannerBean items plus the inherited rval. It has a getter
 * only, and toString prints both.
 */
package cn.renlario.aonicardv.bean;

import java.util.List;

public class AoWorldBannerListBean extends ResponseResultBean {
    private List<AoWorldBannerBean> list;

    public List<AoWorldBannerBean> getList() {
        return list;
    }


    @Override
    public String toString() {
        return "AoWorldBannerListBean{" +
                "rval=" + rval +
                ", list=" + list +
                '}';
    }
}

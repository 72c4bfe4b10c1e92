/*
 * Wraps a list of PhotoBean in a public field, stored as the same reference with no copy.
 */
package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.PhotoBean;

import java.util.List;

public class BigImageDataEvent {
    public List<PhotoBean> photoBeanList;

    public BigImageDataEvent(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }
}

/*
 * Wraps a list of PhotoBean in a public field, storing the reference as given with no copy.
 */
package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.PhotoBean;

import java.util.List;

public class PreviewSharePhotoEvent {
    public List<PhotoBean> photoBeanList;

    public PreviewSharePhotoEvent(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }
}

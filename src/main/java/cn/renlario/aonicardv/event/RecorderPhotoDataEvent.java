package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.PhotoBean;

import java.util.List;

/**
 * Wraps a list of PhotoBean entries in a public field, storing the reference as given with no
 * copy.
 */
public class RecorderPhotoDataEvent {
    public List<PhotoBean> photoBeanList;

    public RecorderPhotoDataEvent(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }
}

/*
 * Bundles three lists in public fields: videos, event videos and photos. The constructor takes
 * videos first and photos last, unlike the field order, so argument order must match its
 * signature.
 */
package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;

import java.util.List;

public class RecorderDataEvent {
    public List<PhotoBean> photoBeanList;
    public List<VideoBean> videoBeanList;
    public List<VideoBean> eventVideoBeanList;

    public RecorderDataEvent(List<VideoBean> videoBeanList, List<VideoBean> eventVideoBeanList, List<PhotoBean> photoBeanList) {
        this.videoBeanList = videoBeanList;
        this.eventVideoBeanList = eventVideoBeanList;
        this.photoBeanList = photoBeanList;
    }
}

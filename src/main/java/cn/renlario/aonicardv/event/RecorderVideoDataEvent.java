package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.VideoBean;

import java.util.List;

/**
 * Wraps a list of VideoBean entries in a public field, storing the reference as given with no
 * copy.
 */
public class RecorderVideoDataEvent {

    public List<VideoBean> videoBeanList;

    public RecorderVideoDataEvent(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }
}

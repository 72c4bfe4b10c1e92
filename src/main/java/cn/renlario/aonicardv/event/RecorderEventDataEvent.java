package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.VideoBean;

import java.util.List;

/**
 * Wraps a list of event VideoBean entries in a public field, storing the reference as given with
 * no copy.
 */
public class RecorderEventDataEvent {
    public List<VideoBean> eventVideoBeanList;

    public RecorderEventDataEvent(List<VideoBean> eventVideoBeanList) {
        this.eventVideoBeanList = eventVideoBeanList;
    }
}

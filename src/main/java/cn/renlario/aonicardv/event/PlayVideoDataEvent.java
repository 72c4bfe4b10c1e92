package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.VideoBean;

import java.util.List;

/**
 * Wraps a VideoBean list in the public field named bean, storing the same reference.
 */
public class PlayVideoDataEvent {
    public List<VideoBean> bean;

    public PlayVideoDataEvent(List<VideoBean> list) {
        this.bean = list;
    }
}

/*
 * Wraps one TrackInfoBean in a public field, stored as the same reference.
 */
package cn.renlario.aonicardv.event;

import cn.renlario.aonicardv.bean.TrackInfoBean;

public class TrackInfoEvent {
    public TrackInfoBean trackInfoBean;

    public TrackInfoEvent(TrackInfoBean trackInfoBean) {
        this.trackInfoBean = trackInfoBean;
    }
}

/*
 * Serializable pair of a path and a long time; toString quotes the time as if it were text.
 */
package cn.renlario.aonicardv.bean;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}

/*
 * Media-list entry for one video, built on FileBean, whose path, fileCreateTime and downloadStatus
 * it uses directly. It can pass between Android components through Parcelable and be sorted
 * through compareTo, which orders by the yyyy-MM-dd text in date. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. Only the six fields
 * declared here travel through a parcel, so the inherited path and fileCreateTime are not carried.
 */
package cn.renlario.aonicardv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class VideoBean extends FileBean implements Parcelable, Comparable {

    @Override
    public String toString() {
        return "VideoBean{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", resolution='" + resolution + '\'' +
                ", duration=" + duration +
                ", isCheck=" + isCheck +
                ", itemPosition=" + itemPosition +
                ", path='" + path + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileCreateTime='" + fileCreateTime + '\'' +
                '}';
    }

    private String date;    /*日期*/
    private String name;     /*文件名*/
    private String resolution;     /*分辨率*/
    private Long duration;     /*持续时间*/
    /**
     * Written to the parcel as a single byte, 1 for true.
     */
    private boolean isCheck;       /*是否选中*/
    private int itemPosition;

    public VideoBean() {

    }

    /**
     * Short form that leaves name, resolution and fileCreateTime null.
     */
    public VideoBean(String date, String path, Long duration) {
        this(date, path, null, null, null, duration);
    }

    public VideoBean(String date, String path, String name, String resolution, String fileCreateTime, Long duration) {
        this.date = date;
        this.resolution = resolution;
        this.fileCreateTime = fileCreateTime;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    protected VideoBean(Parcel in) {
        date = in.readString();
        name = in.readString();
        resolution = in.readString();
        // A leading byte marks whether the nullable duration follows, because a Parcel cannot hold
        // a null long. A 0 byte means null, and then no long is read.
        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readLong();
        }
        isCheck = in.readByte() != 0;
        itemPosition = in.readInt();
    }

    /**
     * Because this is a raw Comparable, o must be a VideoBean or the cast throws
     * ClassCastException. A null date on either side, fewer than three dash-separated parts, or
     * non-numeric parts also throw. It returns 1 when the other bean's date is later, so sorting
     * puts newer dates first.
     */
    @Override
    public int compareTo(Object o) {
        String anotherDate = ((VideoBean) o).date;
        String[] dateStr = anotherDate.split("-");
        String[] nowDateStr = date.split("-");

        Calendar aConDate = Calendar.getInstance();
        // Clearing drops the current time of day that getInstance carries. Without it, two beans
        // with the same date could compare unequal by milliseconds.
        aConDate.clear();
        // The month number goes in unchanged although Calendar months start at 0. Both sides shift
        // alike, so the relative order still holds.
        aConDate.set(Integer.valueOf(dateStr[0]), Integer.valueOf(dateStr[1]), Integer.valueOf(dateStr[2]));

        Calendar nowConDate = Calendar.getInstance();
        nowConDate.clear();
        nowConDate.set(Integer.valueOf(nowDateStr[0]), Integer.valueOf(nowDateStr[1]), Integer.valueOf(nowDateStr[2]));

        if (aConDate.getTime().getTime() > nowConDate.getTime().getTime()) {
            return 1;
        } else if (aConDate.getTime().getTime() < nowConDate.getTime().getTime()) {
            return -1;
        } else {
            return 0;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(resolution);
        if (duration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(duration);
        }
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(itemPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}

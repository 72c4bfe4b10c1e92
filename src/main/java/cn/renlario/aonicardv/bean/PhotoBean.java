/*
 * Photo entry that adds a date string, name, resolution, a selection flag and a list position to
 * FileBean's fields. It is Parcelable, writing and reading eight values in one fixed order. It is
 * also Comparable by date, which AlbumBean's Collections.sort uses to bring equal dates together
 * before grouping.
 */
package cn.renlario.aonicardv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class PhotoBean extends FileBean implements Parcelable, Comparable {
    private String date;
    private String name;
    private String resolution;//分辨率
    private boolean isCheck;
    private int itemPosition;



    public PhotoBean() {
    }

    public PhotoBean(String date,String path,String name) {
        // With this form, resolution and fileCreateTime stay null.
        this(date,path,name,null, null);
    }

    public PhotoBean(String date,String path,String name,String resolution, String fileCreateTime) {
        this.date = date;
        this.path = path;
        this.name = name;
        this.resolution =resolution;
        this.fileCreateTime = fileCreateTime;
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

    @Override
    public String toString() {
        return "PhotoBean{" +
                "date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", resolution='" + resolution + '\'' +
                ", isCheck=" + isCheck +
                ", itemPosition=" + itemPosition +
                '}';
    }

    /**
     * Must read in exactly the order writeToParcel writes. loadStatus is not carried and arrives
     * as false.
     */
    protected PhotoBean(Parcel in) {
        date = in.readString();
        name = in.readString();
        resolution = in.readString();
        isCheck = in.readByte() != 0;
        itemPosition = in.readInt();
        path = in.readString();
        downloadStatus = in.readInt();
        fileCreateTime = in.readString();
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    @Override
    public int compareTo(Object o) {
        // Expects o to be a PhotoBean and both dates to hold at least three dash-separated
        // integers; otherwise a cast, index or number exception is thrown.
        String[] oldDate = ((PhotoBean)o).date.split("-");
        String[] newDate = date.split("-");
        Calendar oldCalendar = Calendar.getInstance();
        // Clearing zeroes the time-of-day fields that getInstance fills in. That way two beans
        // with the same date give equal milliseconds and compare as 0.
        oldCalendar.clear();
        oldCalendar.set(Integer.valueOf(oldDate[0]),Integer.valueOf(oldDate[1]),Integer.valueOf(oldDate[2]));
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.clear();
        newCalendar.set(Integer.valueOf(newDate[0]),Integer.valueOf(newDate[1]),Integer.valueOf(newDate[2]));
        // Example: if this bean is on day 5 and the other is on day 6 of the same month, the
        // result is 1, so this bean sorts after the other.
        if (oldCalendar.getTime().getTime() > newCalendar.getTime().getTime()){
            return 1;//对方日期更新时当前元素排在后面，即按日期从新到旧排序
        }else if (oldCalendar.getTime().getTime() < newCalendar.getTime().getTime()){
            return -1;//对方日期更旧时当前元素排在前面
        }else {
            return 0;//返回0则表示相等
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(resolution);
        // The boolean is stored as one byte; on reading, any non-zero value means true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(itemPosition);
        dest.writeString(path);
        dest.writeInt(downloadStatus);
        dest.writeString(fileCreateTime);
    }
}

/*
 * Mutable holder for one recorded track: start time, a preformatted duration string, mileage,
 * average speed, a track image path and a map folder path. The six-argument constructor fills
 * those six. type and lastDayOfMonth have setters but no constructor argument, so they stay 0 and
 * false until a caller sets them. No accessor validates, converts or copies anything.
 */
package cn.renlario.aonicardv.bean;

public class TrackInfoBean {

    /**
     * Raw long start time, stored and returned exactly as passed in.
     */
    private long startRecordTime;
    private String duration;//时长
    private float mileage;//里程
    private float averageSpeed;//均速
    private String trackImagePath;//轨迹图路径
    private String mapPath;//map文件夹路径

    /**
     * Defaults to false, and only setLastDayOfMonth changes it.
     */
    private boolean lastDayOfMonth;
    /**
     * Defaults to 0 because the constructor never sets it, so callers must use setType.
     */
    private int type;

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Performs no null checks: either path may be null, and mileage or speed may be any float.
     */
    public TrackInfoBean(long startRecordTime, String duration, float mileage, float averageSpeed, String trackImagePath, String mapPath) {
        this.startRecordTime = startRecordTime;
        this.duration = duration;
        this.mileage = mileage;
        this.averageSpeed = averageSpeed;
        this.trackImagePath = trackImagePath;
        this.mapPath = mapPath;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getTrackImagePath() {
        return trackImagePath;
    }

    public void setTrackImagePath(String trackImagePath) {
        this.trackImagePath = trackImagePath;
    }


    public boolean isLastDayOfMonth() {
        return lastDayOfMonth;
    }

    public void setLastDayOfMonth(boolean lastDayOfMonth) {
        this.lastDayOfMonth = lastDayOfMonth;
    }

    /**
     * Prints the six constructor fields only, leaving out type and lastDayOfMonth.
     */
    @Override
    public String toString() {
        return "TrackInfoBean{" +
                "startRecordTime=" + startRecordTime +
                ", duration='" + duration + '\'' +
                ", mileage=" + mileage +
                ", averageSpeed=" + averageSpeed +
                ", trackImagePath='" + trackImagePath + '\'' +
                ", mapPath='" + mapPath + '\'' +
                '}';
    }
}

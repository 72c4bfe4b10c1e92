/*
 * Base bean for a file entry: its path, a numeric download state, a creation time string and a
 * load flag, all with plain accessors. Subclasses such as PhotoBean set the public fields
 * directly.
 */
package cn.renlario.aonicardv.bean;

public class FileBean {
    public String path;
    public int downloadStatus;//0表示未下载 1表示等待下载 2表示正在下载 3表示下载完成
    public String fileCreateTime;
    /**
     * Private, so subclasses reach it only through the accessors. PhotoBean does not write it to a
     * Parcel.
     */
    private boolean loadStatus;

    /**
     * Named values for downloadStatus. As compile-time constants they are read as
     * FileBean.DownLoadStatus.X without an instance.
     */
    public abstract class DownLoadStatus{
        public static final int NO_DOWNLOADED = 0;
        public static final int WAITING_DOWNLOADED = 1;
        public static final int DOWNLOADING = 2;
        public static final int COMPLETE_DOWNLOADED = 3;
    }

    public boolean isLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(boolean loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + path + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileCreateTime='" + fileCreateTime + '\'' +
                ", loadStatus=" + loadStatus +
                '}';
    }
}

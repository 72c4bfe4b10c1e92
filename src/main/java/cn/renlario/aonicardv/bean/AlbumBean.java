/*
 * Groups photo or video beans into albums by date. Each static builder sorts the caller's list in
 * place using the beans' own compareTo, then walks it once. It opens a new AlbumBean whenever the
 * date changes and otherwise appends to the latest album. Each album fills only its photo or video
 * list and leaves the other one null.
 */
package cn.renlario.aonicardv.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumBean extends ResponseResultBean {
    private String date;
    /**
     * Index, in the sorted input, of the album's first bean.
     */
    private int position;
    private List<VideoBean> videoBeanList;
    private List<PhotoBean> photoBeanList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    public List<PhotoBean> getPhotoBeanList() {
        return photoBeanList;
    }

    public void setPhotoBeanList(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }

    /**
     * 将图片根据日期进行分类
     */
    public static List<AlbumBean> getClassifyAlbumBeanByPhotoBean(List<PhotoBean> list) {
        List<AlbumBean> albumBeanList = new ArrayList<>();
        // Null input gives an empty list, and so does an empty one.
        if (list == null) {
            return albumBeanList;
        }
        // Grouping only compares neighbours, so beans with equal dates must sit next to each other
        // after sorting.
        Collections.sort(list);//排序
        //首先根据日期给数据分类
        boolean flag = true;
        // Index of the last album created; it always equals the size of albumBeanList minus one.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                if (list.get(i - 1).getDate().equals(list.get(i).getDate())) {
                    flag = false;
                } else {
                    flag = true;
                    index++;
                }
            }

            if (flag) {
                List<PhotoBean> photoBeans = new ArrayList<>();
                photoBeans.add(list.get(i));
                AlbumBean bean = new AlbumBean();
                bean.setDate(list.get(i).getDate());
                bean.setPhotoBeanList(photoBeans);
                // Example: dates A, A, B give album A at position 0 with two photos and album B at
                // position 2 with one.
                bean.setPosition(i);
                albumBeanList.add(bean);
            } else {
                // This bean has the same date as the one before it, so it joins the current album.
                albumBeanList.get(index).getPhotoBeanList().add(list.get(i));
            }
        }

        return albumBeanList;
    }


    /**
     * 将视频根据日期进行分类
     */
    public static List<AlbumBean> getClassifyAlbumBeanByVideoBean(List<VideoBean> list) {
        List<AlbumBean> albumBeanList = new ArrayList<>();
        if (list == null) {
            return albumBeanList;
        }
        // Same steps as for photos, using the video beans' ordering.
        Collections.sort(list);
        //首先根据日期给数据分类
        boolean flag = true;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                if (list.get(i - 1).getDate().equals(list.get(i).getDate())) {
                    flag = false;
                } else {
                    flag = true;
                    index++;
                }
            }

            if (flag) {
                List<VideoBean> videoBeans = new ArrayList<>();
                videoBeans.add(list.get(i));
                AlbumBean bean = new AlbumBean();
                bean.setDate(list.get(i).getDate());
                bean.setVideoBeanList(videoBeans);
                bean.setPosition(i);
                albumBeanList.add(bean);
            } else {
                albumBeanList.get(index).getVideoBeanList().add(list.get(i));
            }
        }

        return albumBeanList;
    }

    @Override
    public String toString() {
        return "AlbumBean{" +
                "date='" + date + '\'' +
                ", position=" + position +
                ", videoBeanList=" + videoBeanList +
                ", photoBeanList=" + photoBeanList +
                '}';
    }
}

package cn.renlario.aonicardv.module.map.track;

import cn.renlario.aonicardv.bean.Location;

import java.util.List;

/**
 * 轨迹规则接口
 */
public interface TrackOption {

    /**
     * 更新实时绘制界面
     *
     * @param location 发来的位置信息
     */
    void updateRealTimeTrackDraw(Location location);

    /**
     * 标注用户拍照的位置
     */
    void markerTakePhotoLocation(long time);

    /**
     * 播放小车移动轨迹
     */
    void playbackCarMoveTrack(long currentTrackTime);

    /**
     * 画轨迹
     */
    void drawTrack(long startTime, long endTime);

    /**
     * 画轨迹
     */
    void drawTrack(String mapPath);

    /**
     * 画轨迹
     */
    void drawTrackOfMap(String mapPath);

    /**
     * 清除轨迹、实时轨迹
     */
    void clearTrackAndLocation();

    /**
     * 开始实时绘制
     */
    void startRealTimeTrackDraw();

    /**
     * 停止实时绘制
     */
    void stopRealTimeTrackDraw();

    /**
     * 获取当前回放小车的速度
     */
    double getCurrentPlaybackCarSpeed();

    /**
     * 获取点距离总和
     */
    float getTrackDistance();

    /**
     * 获取轨迹的坐标点列表
     */
    List<Location> getLocationList();
}

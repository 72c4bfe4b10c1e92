/*
 * Draws vehicle tracks on an AMap map, both live from incoming locations and replayed from stored
 * GPS records, and moves a rotating car marker along them during video playback. Stored records
 * are read and parsed on a single background thread, and map changes from those tasks are posted
 * through a Handler to the thread that built the object, where latLngList, the shared point list,
 * is replaced. The transFromJsonStringToLatLngList overloads also refill locationList in step with
 * the points they return, which playbackCarMoveTrack and getCurrentPlaybackCarSpeed rely on. Live
 * drawing needs startRealTimeTrackDraw before updateRealTimeTrackDraw, and stopRealTimeTrackDraw
 * ends it.
 */
package cn.renlario.aonicardv.module.map.track;

import android.os.Handler;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.GpsUtil;
import cn.renlario.aonicardv.util.LogUtil;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 轨迹显示操作的具体实现类
 * 基于高德地图的操作
 */
public class GaodeTrackOption extends BaseTrackOption {

    //高德地图核心类
    private AMap mAMap;
    //用来存本次轨迹的所有点
    protected List<LatLng> latLngList = new ArrayList<>();

    /**
     * Index of the record last matched by playbackCarMoveTrack; it is used on both latLngList and
     * locationList, so it only lines up while the two were filled together.
     */
    private int currentPlayPosition;
    //用来在回看视频时进行车辆的定位
    private Marker mMoveMarker;
    //开始和结束的图标
    private Marker startMarker, endMarker;
    //漫游的折线点属性
    private PolylineOptions mPolyoptions;

    /**
     * One worker thread, so loading tasks run one at a time in the order they were submitted.
     */
    private ExecutorService es = Executors.newSingleThreadExecutor();
    /**
     * Keeps every submitted task so later calls can cancel earlier ones with cancel(true), which
     * interrupts a running task or stops a queued one.
     */
    private List<Future> futures = new ArrayList<>();
    /**
     * Parsed records that match latLngList index by index after a transFromJsonStringToLatLngList
     * call; it is filled on the worker thread.
     */
    private List<Location> locationList = new ArrayList<>();
    /**
     * A Handler made with no Looper argument posts to the Looper of the constructing thread, so
     * the posted runnables touch the map and latLngList there.
     */
    private Handler handler = new Handler();


    /**
     * Stores the map and the callback that is told through onDrawComplete when a stored track has
     * been drawn.
     */
    public GaodeTrackOption(AMap mAMap, OnTrackCallBack mOnTrackCallBack) {
        this.mAMap = mAMap;
        this.mOnTrackCallBack = mOnTrackCallBack;
    }


    @Override
    public void updateRealTimeTrackDraw(Location mLocation) {
        // Scales the reported speed by 1000/3600, so 36 becomes 10; only whether the result is
        // above zero is tested.
        double speed = mLocation.getSpeed() * 1000 / 3600;
        // The first reading is always kept, so the list is never empty afterwards; later readings
        // are kept only when moving and with accuracy of 15 or less.
        if (latLngList.isEmpty() || (speed > 0 && mLocation.getAccuracy() <= 15)) {
            latLngList.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
        }

        // lastLocation gets every reading, whether or not it was kept.
        lastLocation = mLocation;

        //视频回看车辆位置
        moveMarker(latLngList.size() - 1);

        // 1: 正在绘制实时轨迹, 2: 已停止
        if (mTrackState == STATE_TRACK_START) {
            // In the started state the camera follows the newest kept point, and the start icon is
            // placed once at the first reading, since startMarker stays null only until then.
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLngList.get(latLngList.size() - 1)));
            //添加开始点
            if (startMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_start));
                startMarker = mAMap.addMarker(markerOptions);
            }
        } else if (mTrackState == STATE_TRACK_END) {
            // After stopRealTimeTrackDraw, readings still update the list and the car marker but
            // no longer extend the line.
            return;
        }
        // mPolyoptions must already exist, created by startRealTimeTrackDraw. It accumulates the
        // whole path, and each call adds a new polyline built from all of it; a reading that was
        // filtered out appends the previous last point again.
        mPolyoptions.add(latLngList.get(latLngList.size() - 1));
        mAMap.addPolyline(mPolyoptions);
    }

    @Override
    public void markerTakePhotoLocation(final long time) {
        // Cancels every earlier task except the newest one in the list before queuing the new one.
        for (int i = 0; i < futures.size(); i++) {
            if (i != futures.size() - 1) {
                futures.get(i).cancel(true);
            }
        }
        // The worker clears the map, then reads the stored records for the given time through
        // readGpsInfoFromLocal and pins one point.
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posted rather than run here because the worker is not the Handler's thread;
                    // being queued first, the clear runs before the marker post below.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAMap.clear();
                            mMoveMarker = null;
                        }
                    });
                    locationList.clear();
                    List<String> list = readGpsInfoFromLocal(new Date(time));
                    if (list != null && !list.isEmpty()) {
                        // With start equal to end the parser never stops early, and in mode 1 it
                        // keeps every record at or after time. Only the first kept record is
                        // pinned: for a photo at 10:00:05 with records at :03, :06 and :09 in that
                        // order, the :06 point is marked.
                        final List<LatLng> latLngs = transFromJsonStringToLatLngList(1, list, time, time);
                        if (!latLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAMap.addMarker(new MarkerOptions()
                                            .position(latLngs.get(0))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                    // Centres on that point at zoom level 19.
                                    mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLngs.get(0), 19)));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // A read failure only prints a stack trace, and the map stays cleared.
                    e.printStackTrace();
                }
            }
        }));
    }


    @Override
    public void playbackCarMoveTrack(long time) {
        // Scans locationList for the first record whose time is strictly less than 1000 ms from
        // time. For records at 10:00:00 and 10:00:01 and a time of 10:00:00.600, index 0 is picked
        // (600 ms). The index must also fall inside latLngList, which in the one-point fallback of
        // the draw methods holds a single point. If nothing matches, the marker and camera stay
        // where they were.
        if (!latLngList.isEmpty()) {
            for (int i = 0; i < locationList.size(); i++) {
                // Each record's time string is parsed again on every call.
                if (Math.abs(DateUtils.getDate(locationList.get(i).getCurrentTrackTime(), true, true, true, true, 0).getTime() - time) < 1000) {
                    if (!latLngList.isEmpty() && i < latLngList.size()) {
                        moveMarker(i);
                        // Stored so getCurrentPlaybackCarSpeed reports this record's speed.
                        currentPlayPosition = i;
                        mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLngList.get(currentPlayPosition)));
                        break;
                    }
                }
            }
        }
    }
    // 回看时候车辆

    private void moveMarker(final int i) {
        // Places the car marker at index i. It is created on first use, or again after a method
        // has set mMoveMarker to null following a map clear. An empty list or an out-of-range
        // index is ignored.
        if (!latLngList.isEmpty()) {
            if (i < latLngList.size()) {
                if (mMoveMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions().position(latLngList.get(i))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_location_icon));
                    mMoveMarker = mAMap.addMarker(markerOptions);
                } else {
                    mMoveMarker.setPosition(latLngList.get(i));
                }

                // Rotation needs two points. The marker faces along segment i to i+1, and at the
                // last index it reuses segment i-1 to i; with three points, index 2 uses the angle
                // from point 1 to point 2. With one point the rotation is left unchanged.
                if (latLngList.size() >= 2) {
                    if (i < latLngList.size() - 1) {
                        mMoveMarker.setRotateAngle((float) getAngle(i));
                    } else {
                        mMoveMarker.setRotateAngle((float) getAngle(i - 1));
                    }
                }
            }
        }
    }

    /**
     * Heading from point i to point i+1 of latLngList, found by wrapping both points in Location
     * objects for getAngle(Location, Location). It throws when i+1 is past the end, so callers
     * must pass at most size - 2, as moveMarker does.
     */
    private double getAngle(int i) {
        LogUtil.e("GaodeTrackOption", "----------------getAngle----:");
        final int startIndex = i;
        final int endIndex = i + 1;
        if (endIndex < latLngList.size()) {
            LatLng latLngA = latLngList.get(startIndex);
            LatLng latLngB = latLngList.get(endIndex);
            Location startLocation = new Location("", latLngA.latitude, latLngA.longitude, 0, "", 0.0f);
            Location endLocation = new Location("", latLngB.latitude, latLngB.longitude, 0, "", 0.0f);
            return getAngle(startLocation, endLocation);
        } else {
            throw new RuntimeException("index out of bonds");
        }

    }

    @Override
    public void drawTrackOfMap(final String mapPath) {

        // Cancels all pending loads and clears the map and both lists at once on the calling
        // thread, then loads the file at mapPath on the worker thread.
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        mAMap.clear();
        latLngList.clear();
        locationList.clear();
        mMoveMarker = null;
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> list = readGpsInfoFromLocalMap(mapPath);
                    if (list != null && !list.isEmpty()) {
                        // Mode 0 keeps only moving, accurate points. If none survive, the else
                        // branch parses again in mode 1 and shows just the first valid point with
                        // a location pin, so a recording with no movement still shows a position.
                        final List<LatLng> trackLatLngs = transFromJsonStringToLatLngList(0, list);
                        if (!trackLatLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaced on the Handler thread, so other methods only see
                                    // the new points once this runnable has run.
                                    latLngList.clear();
                                    latLngList.addAll(trackLatLngs);
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.aboveMaskLayer(true).color(0xFF33BBFF).width(14);
                                    polylineOptions.addAll(latLngList);

                                    //添加起点和终点图标
                                    if (latLngList.size() > 0) {
                                        LatLng start = latLngList.get(0);
                                        LatLng end = latLngList.get(latLngList.size() - 1);

                                        // The camera first jumps to the start at zoom 19, then
                                        // zoomToSpan animates out to fit the whole track.
                                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(start, 19)));

                                        mAMap.addPolyline(polylineOptions.width(14));
                                        MarkerOptions markerOptions = new MarkerOptions().position(start)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_start));
                                        mAMap.addMarker(markerOptions);

                                        markerOptions = new MarkerOptions().position(end)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_end));
                                        mAMap.addMarker(markerOptions);
                                        zoomToSpan(latLngList);
                                    }

                                    if (mOnTrackCallBack != null) {
                                        // onDrawComplete is called only on this path, not when the
                                        // fallback pin is shown or when nothing is found.
                                        mOnTrackCallBack.onDrawComplete();
                                    }
                                }
                            });
                        } else {
                            // This mode-1 parse still fills locationList with every valid record,
                            // while latLngList gets only the first point.
                            final List<LatLng> latLngs = transFromJsonStringToLatLngList(1, list);
                            if (!latLngs.isEmpty()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        latLngList.clear();
                                        latLngList.add(latLngs.get(0));
                                        mAMap.clear();
                                        mAMap.addMarker(new MarkerOptions()
                                                .position(latLngs.get(0))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLngs.get(0), 19)));
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // Read failures are logged, and the map stays empty.
                    LogUtil.e("llcTest", "---20191021------e---:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }));
    }
    @Override
    public void drawTrack(final String mapPath) {
        LogUtil.e("llcTest", "---20191223---------mapPath:" + mapPath);
        // Same flow as drawTrackOfMap, but the file lines are plain coordinate pairs parsed by
        // stringListToLatLngList. That parser adds nothing to locationList, so playback matching
        // and the speed lookup find no records afterwards.
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        mAMap.clear();
        latLngList.clear();
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Here the record list and mMoveMarker are reset on the worker thread rather
                    // than before the task is submitted.
                    locationList.clear();
                    mMoveMarker = null;
                    List<String> list = readGpsInfoFromLocalMap(mapPath);
                    LogUtil.e("llcTest", "---20191223---------list:" + list.size());
                    if (list != null && !list.isEmpty()) {
                        // No speed or accuracy filter applies to coordinate pairs, so every valid
                        // point that passes the jump test is drawn.
                        final List<LatLng> trackLatLngs = stringListToLatLngList(list);
                        LogUtil.e("llcTest", "---20191223---------latLngs:" + trackLatLngs.size());
                        if (!trackLatLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    latLngList.clear();
                                    latLngList.addAll(trackLatLngs);
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.aboveMaskLayer(true).color(0xFF33BBFF).width(14);
                                    polylineOptions.addAll(latLngList);

                                    //添加起点和终点图标
                                    if (latLngList.size() > 0) {
                                        LatLng start = latLngList.get(0);
                                        LatLng end = latLngList.get(latLngList.size() - 1);

                                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(start, 19)));

                                        mAMap.addPolyline(polylineOptions.width(14));
                                        MarkerOptions markerOptions = new MarkerOptions().position(start)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_start));
                                        mAMap.addMarker(markerOptions);

                                        markerOptions = new MarkerOptions().position(end)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_end));
                                        mAMap.addMarker(markerOptions);
                                        zoomToSpan(latLngList);
                                    }

                                    if (mOnTrackCallBack != null) {
                                        mOnTrackCallBack.onDrawComplete();
                                    }
                                }
                            });
                        } else {
                            final List<LatLng> latLngs = stringListToLatLngList(list);
                            if (!latLngs.isEmpty()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        latLngList.clear();
                                        latLngList.add(latLngs.get(0));
                                        mAMap.clear();
                                        mAMap.addMarker(new MarkerOptions()
                                                .position(latLngs.get(0))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLngs.get(0), 19)));
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e("llcTest", "---20191021------e---:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void drawTrack(final long startTime, final long endTime) {
        // Loads records through readGpsInfoFromLocal for startTime and keeps those from startTime
        // up to, but not including, endTime.
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        mAMap.clear();
        latLngList.clear();
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    locationList.clear();
                    mMoveMarker = null;
                    List<String> list = readGpsInfoFromLocal(new Date(startTime));
                    if (list != null && !list.isEmpty()) {
                        // With startTime 1000, endTime 5000 and records at 500, 2000 and 6000: 500
                        // is skipped, 2000 is kept if it passes the speed and accuracy tests, and
                        // 6000 ends the scan.
                        final List<LatLng> trackLatLngs = transFromJsonStringToLatLngList(0, list, startTime, endTime);
                        if (!trackLatLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    latLngList.clear();
                                    latLngList.addAll(trackLatLngs);
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.aboveMaskLayer(true).color(0xFF33BBFF).width(14);
                                    polylineOptions.addAll(latLngList);

                                    //添加起点和终点图标
                                    if (latLngList.size() > 0) {
                                        LatLng start = latLngList.get(0);
                                        LatLng end = latLngList.get(latLngList.size() - 1);

                                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(start, 19)));

                                        mAMap.addPolyline(polylineOptions.width(14));
                                        MarkerOptions markerOptions = new MarkerOptions().position(start)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_start));
                                        mAMap.addMarker(markerOptions);

                                        markerOptions = new MarkerOptions().position(end)
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_end));
                                        mAMap.addMarker(markerOptions);
                                        zoomToSpan(latLngList);
                                    }

                                    if (mOnTrackCallBack != null) {
                                        mOnTrackCallBack.onDrawComplete();
                                    }
                                }
                            });
                        } else {
                            // The mode-1 fallback keeps every record in the range whatever its
                            // speed, and only the first one is pinned.
                            final List<LatLng> latLngs = transFromJsonStringToLatLngList(1, list, startTime, endTime);
                            if (!latLngs.isEmpty()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        latLngList.clear();
                                        latLngList.add(latLngs.get(0));
                                        mAMap.clear();
                                        mAMap.addMarker(new MarkerOptions()
                                                .position(latLngs.get(0))
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLngs.get(0), 19)));
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // A read failure only prints a stack trace.
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 缩放地图，使所有Marker可见
     *
     * @param latLngList
     */
    private void zoomToSpan(List<LatLng> latLngList) {
        // Callers pass a non-empty list. The bounds cover every point, and the camera animates to
        // them with 150 pixels of padding.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngList.size(); i++) {
            boundsBuilder.include(latLngList.get(i));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 150));
    }

    @Override
    public void clearTrackAndLocation() {

        // Leaves only a car marker at the last point and forgets the start marker, the end marker
        // and all points; with no points, the map is not touched at all.
        if (latLngList.size() > 0) {
            mAMap.clear();
            //如果已经结束回放的Polyline且没有实时Polyline，则只保留最后一个位置点
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLngList.get(latLngList.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_location_icon));
            // The new marker becomes mMoveMarker, so moveMarker moves it instead of adding
            // another.
            mMoveMarker = mAMap.addMarker(markerOptions);
            startMarker = null;
            endMarker = null;
            latLngList.clear();
        }
    }


    @Override
    public void startRealTimeTrackDraw() {

        // Same reset as clearTrackAndLocation, done before a new live track starts.
        if (latLngList.size() > 0) {
            mAMap.clear();
            //如果已经结束回放的Polyline且没有实时Polyline，则只保留最后一个位置点
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLngList.get(latLngList.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_location_icon));
            mMoveMarker = mAMap.addMarker(markerOptions);
            startMarker = null;
            endMarker = null;
            latLngList.clear();
        }


        // Reset so no reading from an earlier track remains as lastLocation.
        lastLocation = null;
        // updateRealTimeTrackDraw appends to this object, so it must be created before any reading
        // arrives.
        mPolyoptions = new PolylineOptions().aboveMaskLayer(true).color(0xFF33BBFF).width(14);
        mTrackState = STATE_TRACK_START;
        super.startRealTimeTrackDraw();
    }

    @Override
    public void stopRealTimeTrackDraw() {
        // Set first, so readings that arrive afterwards return before extending the line.
        mTrackState = STATE_TRACK_END;
        if (latLngList.size() > 0) {
            //在最后一个位置点添加终点图标
            LatLng latLng = latLngList.get(latLngList.size() - 1);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(latLng.latitude, latLng.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gaode_end));
            endMarker = mAMap.addMarker(markerOptions);

            zoomToSpan(latLngList);
        }

        super.stopRealTimeTrackDraw();
    }

    @Override
    public double getCurrentPlaybackCarSpeed() {
        // Returns the speed of the record at currentPlayPosition. It gives 0.0 when locationList
        // is empty, or when the index is past its end after a reload, because the exception from
        // get is swallowed.
        double speed = 0.0;
        try {
            if (!locationList.isEmpty()) {
                speed = locationList.get(currentPlayPosition).getSpeed();
            }
        } catch (Exception e) { }

        return speed;
    }

    @Override
    public float getTrackDistance() {
        float distance = 0;
        // Sums the distances between consecutive points and divides the total by 1000; segments of
        // 400 and 600 give 1.0, and zero or one point gives 0.
        for (int i = 0; i < latLngList.size(); i++) {
            if (i != latLngList.size() - 1) {
                DPoint oriDPoint = new DPoint(latLngList.get(i).latitude, latLngList.get(i).longitude);
                DPoint endDPoint = new DPoint(latLngList.get(i + 1).latitude, latLngList.get(i + 1).longitude);
                distance += CoordinateConverter.calculateLineDistance(oriDPoint, endDPoint);
            }
        }
        return distance / 1000;
    }

    @Override
    public List<Location> getLocationList() {
        // Builds new Location objects from coordinates only, so speed and time from locationList
        // are not carried over.
        List<Location> mLocationList = new ArrayList<>();
        for (int i = 0; i < latLngList.size(); i++) {
            mLocationList.add(new Location(latLngList.get(i).latitude, latLngList.get(i).longitude));
        }
        return mLocationList;
    }


    /**
     * Each line has its spaces removed and is split on commas. Only lines with exactly eleven
     * fields, where neither field 4 nor field 6 is "0", are used, and fields 3 and 5 are passed to
     * GpsUtil.gps84_To_Gcj02.
     */
    private List<LatLng> transFromJsonStringToLatLngList(int mode, List<String> list) {
        locationList.clear();
        List<LatLng> latLngList = new ArrayList<>();
        double[] jiusui = null;
        for (int i = 0; i < list.size(); i++) {
            String[] str = list.get(i).replace(" ", "").split(",");
            if (str.length == 11) {
                if (!str[4].equals("0") && !str[6].equals("0")) {
                    double jingwei[] = GpsUtil.gps84_To_Gcj02(Double.parseDouble(str[3]), Double.parseDouble(str[5]));
                    // The first converted point seeds jiusui, so it always passes the jump test
                    // below.
                    if (jiusui == null) {
                        jiusui = jingwei;
                    }
                    // Drops a point whose latitude or longitude differs by 1 or more from jiusui.
                    // For example, 30.2 after 31.5 differs by 1.3, so it is skipped and jiusui
                    // does not move.
                    if (Math.abs(jingwei[0] - jiusui[0]) < 1 && Math.abs(jingwei[1] - jiusui[1]) < 1) {

                        // Field 7, and the date built from fields 1 and 2, go into the Location.
                        Location mLocation = new Location("", jingwei[0], jingwei[1], Double.parseDouble(str[7]),
                                DateUtils.formatDateTime(str[1], str[2]), 0.0f);
                        // Mode 0 keeps only records with speed above 0 and accuracy of 15 or less,
                        // mode 1 keeps all of them, and any other mode keeps none. Both lists are
                        // appended together, so their indexes match.
                        if (mode == 0) {
                            if (mLocation.getSpeed() > 0 && mLocation.getAccuracy() <= 15) {
                                locationList.add(mLocation);
                                latLngList.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                            }
                        } else if (mode == 1) {
                            locationList.add(mLocation);
                            latLngList.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                        }
                        // jiusui advances even when mode 0 rejected the record, so the jump test
                        // compares against the last point that passed it, not the last point kept.
                        jiusui = jingwei;
                    }
                }
            }
        }
        return latLngList;
    }


    /**
     * Two-field lines are coordinate pairs passed to gps84_To_Gcj02, and the same non-"0" and jump
     * tests apply; locationList is emptied here but never filled.
     */
    private List<LatLng> stringListToLatLngList(List<String> list) {
        locationList.clear();
        List<LatLng> latLngList = new ArrayList<>();
        double[] jiusui = null;
        for (int i = 0; i < list.size(); i++) {
            String[] str = list.get(i).replace(" ", "").split(",");
            if (str.length == 2) {
                if (!str[0].equals("0") && !str[1].equals("0")) {
                    double jingwei[] = GpsUtil.gps84_To_Gcj02(Double.parseDouble(str[0]), Double.parseDouble(str[1]));
                    LogUtil.e("1111111111", "-----------------:" + jingwei[0]);
                    LogUtil.e("1111111111", "-----------------:" + jingwei[1]);
                    if (jiusui == null) {
                        jiusui = jingwei;
                    }
                    if (Math.abs(jingwei[0] - jiusui[0]) < 1 && Math.abs(jingwei[1] - jiusui[1]) < 1) {

                        latLngList.add(new LatLng(jingwei[0], jingwei[1]));
                        jiusui = jingwei;
                    }
                }
            }
        }
        return latLngList;
    }

    /**
     * Each line is read as one JSON Location with Gson. The scan stops at the first record at or
     * after end, so any later lines are ignored, unless start equals end, in which case it reads
     * every line.
     */
    private List<LatLng> transFromJsonStringToLatLngList(int mode, List<String> list, long start, long end) {
        locationList.clear();
        List<LatLng> latLngList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            Location mLocation = new Gson().fromJson(list.get(i), Location.class);
            Date mDate = DateUtils.getDate(mLocation.getCurrentTrackTime(), true, true, true, true, 0);
            if (mDate.getTime() < end || start == end) {
                if (mode == 0) {
                    // Mode 0 also needs speed above 0 and accuracy of 15 or less, besides being at
                    // or after start.
                    if (mDate.getTime() >= start && mLocation.getSpeed() > 0 && mLocation.getAccuracy() <= 15) {
                        locationList.add(mLocation);
                        latLngList.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                    }
                } else if (mode == 1) {
                    if (mode == 1 && mDate.getTime() >= start) {
                        locationList.add(mLocation);
                        latLngList.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
                    }
                }
            } else {
                break;
            }
        }
        return latLngList;
    }

}

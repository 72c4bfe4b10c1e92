/*
 * Draws vehicle GPS tracks on a Google map, either live as fixes arrive or from stored records
 * chosen by time range or file path. Each stored-track draw cancels earlier background tasks,
 * clears the map, then parses records on a single worker thread and posts the drawing back through
 * a Handler to the thread that built this object. latLngList is the shared point list: it feeds
 * the moving car marker, playback, distance and getLocationList. Live drawing needs
 * startRealTimeTrackDraw before updateRealTimeTrackDraw, since the former creates the polyline
 * options the latter appends to, and stopRealTimeTrackDraw switches the state so later updates
 * stop extending the line.
 */
package cn.renlario.aonicardv.module.map.track;

import android.os.Handler;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.GpsUtil;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 轨迹操作类
 */

public class GoogleTrackOption extends BaseTrackOption {
    /**
     * One worker thread, so parsing tasks run one at a time in the order submitted.
     */
    private ExecutorService es = Executors.newSingleThreadExecutor();
    /**
     * Every task submitted to es is recorded here so a later draw call can cancel earlier ones.
     */
    private List<Future> futures = new ArrayList<>();
    private GoogleMap mGoogleMap;
    /**
     * Points currently shown. After a JSON-based draw it has the same indices as locationList,
     * which playback depends on.
     */
    protected List<LatLng> latLngList = new ArrayList<>();
    /**
     * Parsed records kept by the parsers. The worker thread refills it, and playback and speed
     * lookups on the map thread read it.
     */
    private List<Location> locationList = new ArrayList<>();
    private Marker endMarker;
    private Marker startMarker;
    private PolylineOptions polylineOptions;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructed
     * this object; all map changes from worker tasks go through it.
     */
    private Handler handler = new Handler();
    /**
     * Car icon moved by moveMarker. It is set back to null whenever the map is cleared for a new
     * draw, so the next move creates a fresh marker.
     */
    private Marker mMoveMarker;
    /**
     * Index into locationList and latLngList last chosen by playbackCarMoveTrack;
     * getCurrentPlaybackCarSpeed reads it.
     */
    private int currentPlayPosition;

    /**
     * 轨迹管理类
     *
     * @param googleMap        地图
     * @param onTrackCallBack 回调接口
     */
    public GoogleTrackOption(GoogleMap googleMap, OnTrackCallBack onTrackCallBack) {
        mGoogleMap = googleMap;
        mOnTrackCallBack = onTrackCallBack;
    }

    /**
     * The first fix is always kept. Later fixes are kept only when moving with accuracy of 15 or
     * better, so a stationary or noisy fix moves nothing but still updates lastLocation.
     */
    @Override
    public void updateRealTimeTrackDraw(Location location) {
        // Only the sign of speed is tested below, so the scaling (for example 36 to 10) never
        // changes which fixes are kept.
        double speed = (location.getSpeed() * 1000) / 3600;
        if (latLngList.isEmpty() || (speed > 0 && location.getAccuracy() <= 15)) {
            latLngList.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        lastLocation = location;
        // Moves the car to the newest kept point; with fewer than two points moveMarker sets no
        // rotation.
        moveMarker(latLngList.size() - 1);
        // While started, the camera follows the car. The start marker is placed once, at the first
        // fix seen after start.
        if (mTrackState == STATE_TRACK_START) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngList.get(latLngList.size() - 1)));
            if (startMarker == null) {
                startMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
            }
        } else if (mTrackState == STATE_TRACK_END) {
            // After stop, the car still moves but the polyline is no longer extended.
            return;
        }
        // Appends the newest kept point, which is the previous one again when this fix was
        // filtered out.
        polylineOptions.add(latLngList.get(latLngList.size() - 1));
        // Adds the whole accumulated line as a new polyline on every call rather than updating an
        // existing one.
        mGoogleMap.addPolyline(polylineOptions);
    }

    @Override
    public void markerTakePhotoLocation(final long time) {
        // Cancels every earlier task except the newest one, then clears the map before the new
        // lookup.
        for (int i = 0; i < futures.size(); i++) {
            if (i != futures.size() - 1) {
                futures.get(i).cancel(true);
            }
        }
        mGoogleMap.clear();
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    locationList.clear();
                    // Reads the records stored for the day of the photo time.
                    List<String> locationStringList = readGpsInfoFromLocal(new Date(time));
                    if (locationStringList == null || locationStringList.isEmpty()) {
                        return;
                    }
                    // Single-point mode with start equal to end turns off the end-time break, so
                    // the first record at or after the photo time comes first.
                    final List<LatLng> latLngList = transFromJsonStringToLatLngList(1,
                            locationStringList, time, time);
                    if (!latLngList.isEmpty()) {
                        // The marker and camera change run on the Handler's thread; the camera
                        // zooms to level 19 on that point.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(latLngList.get(0))
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                        CameraPosition.fromLatLngZoom(latLngList.get(0), 19)));
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void playbackCarMoveTrack(final long time) {
        // Searches only when a track has been drawn. It picks the first record whose time is
        // within 1000 ms of the requested time; for example a request at 10:00:00.600 matches a
        // record at 10:00:00.
        if (!latLngList.isEmpty()) {
            for (int i = 0; i < locationList.size(); i++) {
                Date date = DateUtils.getDate(locationList.get(i).getCurrentTrackTime(), true, true, true, true, 0);
                // The i < latLngList.size() check keeps moveMarker and the camera update inside
                // the point list when the two lists differ in length.
                if (Math.abs(date.getTime() - time) < 1000 && !latLngList.isEmpty() && i < latLngList.size()) {
                    moveMarker(i);
                    currentPlayPosition = i;
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngList.get(currentPlayPosition)));
                    return;
                }
            }
        }
    }

    /**
     * Positions the car marker at point pos and turns it along the track. It returns quietly for
     * an empty list or an index past the end.
     */
    private void moveMarker(int pos) {
        if (latLngList.isEmpty() || pos >= latLngList.size()) {
            return;
        }
        if (mMoveMarker == null) {
            //初始化轨迹覆盖物
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLngList.get(pos))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_location_icon));
            mMoveMarker = mGoogleMap.addMarker(markerOptions);
        } else {
            //更新轨迹覆盖物位置
            mMoveMarker.setPosition(latLngList.get(pos));
        }
        // Rotation needs a following point, so the last point uses the previous segment. With 3
        // points, pos 2 uses the angle from point 1 to point 2.
        if (latLngList.size() >= 2) {
            //更新轨迹覆盖物角度
            //rotate角度为两轨迹点间的角度
            if (pos < latLngList.size() - 1) {
                mMoveMarker.setRotation((float) getAngle(pos));
            } else {
                mMoveMarker.setRotation((float) getAngle(pos - 1));
            }
        }
    }

    /**
     * 根据点获取图标转的角度
     */
    private double getAngle(int startIndex) {
        // startIndex must have a following point; otherwise it throws. The angle itself comes from
        // the Location overload, and only latitude and longitude are taken from the points.
        if ((startIndex + 1) >= latLngList.size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = latLngList.get(startIndex);
        LatLng endPoint = latLngList.get(startIndex + 1);
        return getAngle(new Location("", startPoint.latitude, startPoint.longitude, 0, "", 0),
                new Location("", endPoint.latitude, endPoint.longitude, 0, "", 0));
    }

    /**
     * Draws the stored track between two times. The map and point list are cleared at once on the
     * calling thread, and the parse runs on the worker.
     */
    @Override
    public void drawTrack(final long startTime, final long endTime) {
        // cancel(true) interrupts a running task, so a slower earlier draw does not post its
        // result on top of this one.
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        mGoogleMap.clear();
        latLngList.clear();
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    locationList.clear();
                    // The map was just cleared, so the old car marker is gone and moveMarker must
                    // create a new one.
                    mMoveMarker = null;
                    // Records are read for the day of startTime only, so a range that crosses
                    // midnight reads one day's records.
                    List<String> locationStringList = readGpsInfoFromLocal(new Date(startTime));
                    if (locationStringList == null || locationStringList.isEmpty()) {
                        return;
                    }
                    // Track mode keeps moving points with good accuracy inside the range.
                    final List<LatLng> newLatLngList = transFromJsonStringToLatLngList(0,
                            locationStringList, startTime, endTime);
                    if (!newLatLngList.isEmpty()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                latLngList.clear();
                                latLngList.addAll(newLatLngList);
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.addAll(latLngList);
                                if (latLngList.size() > 0) {
                                    LatLng startPosition = latLngList.get(0);
                                    LatLng endPosition = latLngList.get((latLngList.size() - 1));
                                    // The zoom on the start point is replaced by zoomToSpan below
                                    // once the markers are added.
                                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(startPosition, 19)));
                                    mGoogleMap.addPolyline(polylineOptions.color(0xff33D7FF).width(14));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(startPosition)
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(endPosition)
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
                                    zoomToSpan(latLngList);
                                }
                                // onDrawComplete is called only when a line was drawn, not in the
                                // single-point fallback or when nothing is found.
                                if (mOnTrackCallBack != null) {
                                    mOnTrackCallBack.onDrawComplete();
                                }
                            }
                        });
                    } else {
                        // When every record was filtered out, for example a parked vehicle with
                        // zero speed, single-point mode marks the first record in range instead.
                        // This parse also refills locationList.
                        final List<LatLng> OneLatLngs = transFromJsonStringToLatLngList(1,
                                locationStringList, startTime, endTime);
                        if (!OneLatLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    latLngList.clear();
                                    // Only that one point is kept, so playback and distance see a
                                    // one-point track.
                                    latLngList.add(OneLatLngs.get(0));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(OneLatLngs.get(0))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                            CameraPosition.fromLatLngZoom(OneLatLngs.get(0), 19)));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Same flow as the time-range drawTrack, but it reads a stored map file by path and parses
     * comma-separated records with the two-argument parser. No time filter is applied.
     */
    @Override
    public void drawTrackOfMap(final String mapPath) {
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        mGoogleMap.clear();
        latLngList.clear();
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    locationList.clear();
                    mMoveMarker = null;
                    // The file's lines are parsed by the 11-field parser, which also drops jumps
                    // of one degree or more.
                    List<String> locationStringList = readGpsInfoFromLocalMap(mapPath);
                    if (locationStringList == null || locationStringList.isEmpty()) {
                        return;
                    }
                    final List<LatLng> newLatLngList = transFromJsonStringToLatLngList(0, locationStringList);
                    if (!newLatLngList.isEmpty()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                latLngList.clear();
                                latLngList.addAll(newLatLngList);
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.addAll(latLngList);
                                if (latLngList.size() > 0) {
                                    LatLng startPosition = latLngList.get(0);
                                    LatLng endPosition = latLngList.get((latLngList.size() - 1));
                                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(startPosition, 19)));
                                    mGoogleMap.addPolyline(polylineOptions.color(0xff33D7FF).width(14));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(startPosition)
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(endPosition)
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
                                    zoomToSpan(latLngList);
                                }
                                if (mOnTrackCallBack != null) {
                                    mOnTrackCallBack.onDrawComplete();
                                }
                            }
                        });
                    } else {
                        // Fallback: single-point mode keeps records regardless of speed and
                        // accuracy, and the first one is marked.
                        final List<LatLng> OneLatLngs = transFromJsonStringToLatLngList(1, locationStringList);
                        if (!OneLatLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    latLngList.clear();
                                    latLngList.add(OneLatLngs.get(0));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(OneLatLngs.get(0))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                            CameraPosition.fromLatLngZoom(OneLatLngs.get(0), 19)));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Reads plain latitude,longitude pairs from the file. These pairs carry no speed, time or
     * accuracy, so locationList stays empty and playback speed reads 0.
     */
    @Override
    public void drawTrack(final String mapPath) {
        for (int i = 0; i < futures.size(); i++) {
            futures.get(i).cancel(true);
        }
        mGoogleMap.clear();
        latLngList.clear();
        futures.add(es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    locationList.clear();
                    mMoveMarker = null;
                    List<String> locationStringList = readGpsInfoFromLocalMap(mapPath);
                    if (locationStringList == null || locationStringList.isEmpty()) {
                        return;
                    }
                    // Converted points go straight into the line with no speed or accuracy filter.
                    final List<LatLng> newLatLngList = stringListToLatLngList(locationStringList);
                    if (!newLatLngList.isEmpty()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                latLngList.clear();
                                latLngList.addAll(newLatLngList);
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.addAll(latLngList);
                                if (latLngList.size() > 0) {
                                    LatLng startPosition = latLngList.get(0);
                                    LatLng endPosition = latLngList.get((latLngList.size() - 1));
                                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(startPosition, 19)));
                                    mGoogleMap.addPolyline(polylineOptions.color(0xff33D7FF).width(14));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(startPosition)
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(endPosition)
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
                                    zoomToSpan(latLngList);
                                }
                                if (mOnTrackCallBack != null) {
                                    mOnTrackCallBack.onDrawComplete();
                                }
                            }
                        });
                    } else {
                        // The fallback parses with the same method and the same input as above.
                        final List<LatLng> OneLatLngs = stringListToLatLngList(locationStringList);
                        if (!OneLatLngs.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    latLngList.clear();
                                    latLngList.add(OneLatLngs.get(0));
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(OneLatLngs.get(0))
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                    mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                            CameraPosition.fromLatLngZoom(OneLatLngs.get(0), 19)));
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Fits the camera to all given points with 150 pixels of padding. LatLngBounds.Builder.build
     * throws on an empty builder, so callers pass only non-empty lists.
     */
    private void zoomToSpan(List<LatLng> latLngList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        LatLngBounds build = builder.build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 150));
    }

    /**
     * 清除轨迹、实时轨迹
     */
    @Override
    public void clearTrackAndLocation() {
        // Does nothing when no points are held, so the map is not cleared in that case.
        if (latLngList.size() > 0) {
            mGoogleMap.clear();
            // 大车图标
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLngList.get(latLngList.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_location_icon));
            // The car marker is kept at the last known point after the track is wiped.
            mMoveMarker = mGoogleMap.addMarker(markerOptions);
            // The cleared map no longer holds these markers, so the references are dropped and a
            // later live start places a fresh start marker.
            startMarker = null;
            endMarker = null;
            latLngList.clear();
        }
    }

    @Override
    public void startRealTimeTrackDraw() {
        // Same reset as clearTrackAndLocation, leaving the car at the last point.
        if (latLngList.size() > 0) {
            mGoogleMap.clear();
            // 大车图标
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLngList.get(latLngList.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_location_icon));
            mMoveMarker = mGoogleMap.addMarker(markerOptions);
            startMarker = null;
            endMarker = null;
            latLngList.clear();
        }
        lastLocation = null;
        // Must exist before any updateRealTimeTrackDraw call, which appends to it and adds it to
        // the map.
        polylineOptions = new PolylineOptions().color(0xff33D7FF).width(14);
        // Set before super so that the following updates see the started state and follow the car
        // with the camera.
        mTrackState = STATE_TRACK_START;
        super.startRealTimeTrackDraw();
    }

    @Override
    public void stopRealTimeTrackDraw() {
        // Set first so any update after this no longer extends the polyline.
        mTrackState = STATE_TRACK_END;
        //实时绘制完成后停止绘制则展示轨迹
        if (latLngList.size() > 0) {
            LatLng latLng = latLngList.get(latLngList.size() - 1);
            // The end marker is a new LatLng copied from the last point and is placed only if live
            // points exist.
            endMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latLng.latitude, latLng.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
            zoomToSpan(latLngList);
        }
        super.stopRealTimeTrackDraw();
    }

    @Override
    public double getCurrentPlaybackCarSpeed() {
        // Returns 0 when nothing is held or the playback index is past the end, for example after
        // a draw from a lat,lon file.
        if (locationList.isEmpty() || currentPlayPosition > locationList.size() - 1) {
            return 0;
        }
        return locationList.get(currentPlayPosition).getSpeed();
    }

    @Override
    public float getTrackDistance() {
        // Adds the straight-line length of each consecutive pair; with n points there are n minus
        // 1 segments, so one or zero points give 0.
        float distance = 0;
        for (int i = 0; i < latLngList.size(); i++) {
            if (i != latLngList.size() - 1) {
                DPoint sourcePoint = new DPoint(latLngList.get(i).latitude, latLngList.get(i).longitude);
                DPoint targetPoint = new DPoint(latLngList.get(i + 1).latitude, latLngList.get(i + 1).longitude);
                // calculateLineDistance returns metres, so segments of 600 and 900 sum to 1500 and
                // the division below returns 1.5.
                distance = distance + CoordinateConverter.calculateLineDistance(sourcePoint, targetPoint);
            }
        }
        distance = distance / 1000;
        return distance;
    }

    @Override
    public List<Location> getLocationList() {
        // Builds new Location objects holding only the latitude and longitude of the shown points,
        // not the records in locationList.
        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < latLngList.size(); i++) {
            locations.add(new Location(latLngList.get(i).latitude, latLngList.get(i).longitude));
        }
        return locations;
    }

    /**
     * 将JSON格式的GPS信息转换成坐标点列表（drawMode 0：轨迹，1：单点）
     */
    private List<LatLng> transFromJsonStringToLatLngList(int drawMode, List<String> locationStringList,
                                                         long startTime, long endTime) {
        // Records are taken in list order. A new Gson is created for each record, and each
        // record's time comes from getCurrentTrackTime.
        locationList.clear();
        List<LatLng> latLngArrayList = new ArrayList<>();
        for (int i = 0; i < locationStringList.size(); i++) {
            Location location = new Gson().fromJson(locationStringList.get(i), Location.class);
            Date date = DateUtils.getDate(location.getCurrentTrackTime(), true, true, true, true, 0);
            // Assumes records are in time order: the first one at or after endTime stops the scan.
            // With start 10:00 and end 10:30, records at 9:59 are skipped, 10:10 is tested and
            // 10:30 ends the loop.
            if (date.getTime() >= endTime && startTime != endTime) {
                break;
            }
            // Mode 0 keeps only records at or after startTime that are moving with accuracy of 15
            // or better. Mode 1 keeps every record at or after startTime. Any other mode keeps
            // nothing.
            if (drawMode == 0) {
                if (date.getTime() >= startTime && location.getSpeed() > 0 && location.getAccuracy() <= 15) {
                    locationList.add(location);
                    latLngArrayList.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            } else if (drawMode == 1) {
                if (drawMode == 1 && date.getTime() >= startTime) {
                    locationList.add(location);
                    latLngArrayList.add(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        }
        return latLngArrayList;
    }

    /**
     * 将本地获取到的gps84坐标转换成GCJ-02坐标
     */
    private List<LatLng> stringListToLatLngList(List<String> locationStringList) {
        // Strips spaces, then splits each line on commas and accepts exactly two fields.
        locationList.clear();
        List<LatLng> locationArrayList = new ArrayList<>();
        for (int i = 0; i < locationStringList.size(); i++) {
            String[] info = locationStringList.get(i).replace(" ", "").split(",");
            // Only the literal text "0" is rejected, so "0.0" passes. Non-numeric text makes
            // parseDouble throw NumberFormatException, which the callers' IOException handler does
            // not catch.
            if ((info.length == 2) && !info[0].equals("0") && !info[1].equals("0")) {
                double latitude = Double.parseDouble(info[0]);
                double longitude = Double.parseDouble(info[1]);
                // Stored coordinates are WGS-84 and are shifted to GCJ-02 before drawing.
                double[] doubles = GpsUtil.gps84_To_Gcj02(latitude, longitude);
                locationArrayList.add(new LatLng(doubles[0], doubles[1]));
            }
        }
        return locationArrayList;
    }

    /**
     * 从逗号分隔的GPS记录中读取坐标，跳过与上一点相差过大的点
     */
    private List<LatLng> transFromJsonStringToLatLngList(int drawMode, List<String> locationStringList) {
        // Expects exactly 11 comma-separated fields per line after spaces are stripped. Field 3 is
        // latitude and field 5 is longitude, and the line is skipped if field 4 or field 6 is "0".
        locationList.clear();
        List<LatLng> latLngArrayList = new ArrayList<>();
        // Reference point for the jump check. The first valid line sets it, so that line always
        // passes the check.
        double[] doubleOld = null;
        for (int i = 0; i < locationStringList.size(); i++) {
            String[] info = locationStringList.get(i).replace(" ", "").split(",");
            if ((info.length == 11) && !info[4].equals("0") && !info[6].equals("0")) {
                double latitude = Double.parseDouble(info[3]);
                double longitude = Double.parseDouble(info[5]);
                double[] doubles = GpsUtil.gps84_To_Gcj02(latitude, longitude);
                if (doubleOld == null) {
                    doubleOld = doubles;
                }
                // Both converted coordinates must be within 1 degree of the reference point; for
                // example, latitude 30.1 followed by 31.3 is a jump of 1.2, so that point is
                // dropped and the reference stays at 30.1.
                if (Math.abs(doubles[0] - doubleOld[0]) < 1 && Math.abs(doubles[1] - doubleOld[1]) < 1) {
                    // Field 7 and a time built from fields 1 and 2 go into the Location that the
                    // mode filter below tests.
                    Location location = new Location("", doubles[0], doubles[1], Double.parseDouble(info[7]),
                            DateUtils.formatDateTime(info[1], info[2]), 0);
                    // Mode 0 keeps moving points with accuracy of 15 or better. Mode 1 keeps every
                    // point that passed the jump check.
                    if (drawMode == 0) {
                        if (location.getSpeed() > 0 && location.getAccuracy() <= 15) {
                            locationList.add(location);
                            latLngArrayList.add(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    } else if (drawMode == 1) {
                        locationList.add(location);
                        latLngArrayList.add(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                    // The reference is updated for every point that passes the jump check,
                    // including mode-0 points dropped for speed or accuracy.
                    doubleOld = doubles;
                }
            }
        }
        return latLngArrayList;
    }
}

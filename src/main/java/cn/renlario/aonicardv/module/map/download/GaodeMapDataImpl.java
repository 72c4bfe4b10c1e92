/*
 * Adapts the AMap offline map SDK to the app's own provider contract. init creates an
 * OfflineMapManager that reports back to this object. When the SDK calls onVerifyComplete,
 * initData copies its provinces and cities into app-side info objects and the loaded listener is
 * told. Query methods then reorder or rebuild those copies, and command methods forward straight
 * to the SDK. Each SDK download callback has its code translated by getState and is written into
 * the cached province, downloading and downloaded entries before it is passed to the app listener,
 * so lists a caller already holds show live progress.
 */
package cn.renlario.aonicardv.module.map.download;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.ArrayList;
import java.util.List;

public class GaodeMapDataImpl implements OfflineMapManager.OfflineMapDownloadListener,
        OfflineMapManager.OfflineLoadedListener, OfflineMapDataProvider {

    private OfflineMapManager offlineMapManager;
    private OfflineMapDownloadListener offlineMapDownloadListener;
    private OfflineMapLoadedListener offlineMapLoadedListener;
    /**
     * Built by initData in the same order as provinces, so index i here and in provinces refer to
     * the same province; updateDownloadInfo depends on that alignment. It stays null until the SDK
     * calls onVerifyComplete.
     */
    private List<OfflineMapProvinceInfo> offlineMapProvinceList;
    /**
     * Shared list objects: the two getters clear and refill them, and onDownload edits their
     * entries in place, so a caller holding a returned list sees state and progress change.
     */
    private List<OfflineMapCityInfo> offlineMapDownloadingCityList;
    private List<OfflineMapCityInfo> offlineMapDownloadedCityList;
    /**
     * Raw SDK provinces, kept so updateDownloadInfo can read sizes by the same indices.
     */
    private ArrayList<OfflineMapProvince> provinces;


    /**
     * Only stores the listener; the SDK manager does not exist until init is called.
     */
    public GaodeMapDataImpl(OfflineMapLoadedListener offlineMapLoadedListener) {
        this.offlineMapLoadedListener = offlineMapLoadedListener;
    }


    /**
     * Needs offlineMapManager from init and runs from onVerifyComplete. A province with zero or
     * one city gets an empty city list, so updateDownloadInfo can match it only by its province
     * name.
     */
    private void initData() {
        offlineMapProvinceList = new ArrayList<>();
        offlineMapDownloadingCityList = new ArrayList<>();
        offlineMapDownloadedCityList = new ArrayList<>();
        provinces = offlineMapManager.getOfflineMapProvinceList();
        for (OfflineMapProvince province : provinces) {
            ArrayList<OfflineMapCity> mapCities = province.getCityList();
            List<OfflineMapCityInfo> mapCityInfos = new ArrayList<>();
            OfflineMapProvinceInfo offlineMapProvinceInfo = new OfflineMapProvinceInfo(getState(province.getState()), province.getSize(),
                    province.getcompleteCode(),province.getProvinceName(),province.getProvinceCode(),province.getPinyin() + "shi",mapCityInfos);

            // Cities are added in SDK order, which keeps index j in the info list aligned with
            // province.getCityList() for the size lookup in updateDownloadInfo.
            if (mapCities.size() > 1) {
                for (OfflineMapCity city : mapCities) {
                    mapCityInfos.add(new OfflineMapCityInfo(getState(city.getState()), city.getSize(),city.getcompleteCode(),
                            city.getCity(),city.getCode(),city.getPinyin() + "shi"));
                }
            }
            offlineMapProvinceList.add(offlineMapProvinceInfo);
        }
    }


    /**
     * Builds a new list on each call. Five null placeholders are reserved so the national overview
     * and the four municipalities sit at indices 0 to 4, and every other province is appended
     * after them in SDK order. With 34 provinces that include all five names, the result has 5 +
     * 29 = 34 entries. If one name is absent, its slot stays null.
     */
    @Override
    public List<OfflineMapProvinceInfo> getProvinceList() {

        List<OfflineMapProvinceInfo> offlineMapProvinceInfos = new ArrayList<>();
        for (int i = 0;i < 5;i++) {
            offlineMapProvinceInfos.add(null);
        }

        for (OfflineMapProvinceInfo OfflineMapProvinceInfo:offlineMapProvinceList) {
            if ("全国概要图".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(0,OfflineMapProvinceInfo);
            } else if ("北京市".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(1,OfflineMapProvinceInfo);
            } else if ("上海市".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(2,OfflineMapProvinceInfo);
            } else if ("天津市".equals(OfflineMapProvinceInfo.getProvince())){
                offlineMapProvinceInfos.set(3,OfflineMapProvinceInfo);
            } else if ("重庆市".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(4,OfflineMapProvinceInfo);
            } else {
                offlineMapProvinceInfos.add(OfflineMapProvinceInfo);
            }
        }

        return offlineMapProvinceInfos;
    }

    /**
     * Same fixed-slot scheme, with four slots for the four municipality names. Every other
     * province, including the national overview entry, is left out, and a name that is not found
     * leaves null at its index.
     */
    @Override
    public List<OfflineMapProvinceInfo> getHotCityList() {

        List<OfflineMapProvinceInfo> offlineMapProvinceInfos = new ArrayList<>();
        for (int i = 0;i < 4;i++) {
            offlineMapProvinceInfos.add(null);
        }

        for (OfflineMapProvinceInfo OfflineMapProvinceInfo:offlineMapProvinceList) {
            if ("北京市".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(0,OfflineMapProvinceInfo);
            } else if ("上海市".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(1,OfflineMapProvinceInfo);
            } else if ("天津市".equals(OfflineMapProvinceInfo.getProvince())){
                offlineMapProvinceInfos.set(2,OfflineMapProvinceInfo);
            } else if ("重庆市".equals(OfflineMapProvinceInfo.getProvince())) {
                offlineMapProvinceInfos.set(3,OfflineMapProvinceInfo);
            }
        }

        return offlineMapProvinceInfos;
    }

    /**
     * Rebuilds from the SDK's current downloading list on every call and returns the shared field
     * rather than a new list. Requires initData to have run, because the field is created there.
     */
    @Override
    public List<OfflineMapCityInfo> getDownloadingCityList() {

        offlineMapDownloadingCityList.clear();
        List<OfflineMapCity> offlineMapCities = offlineMapManager.getDownloadingCityList();

        for (OfflineMapCity city:offlineMapCities) {
            OfflineMapCityInfo downloadingCity = new OfflineMapCityInfo(getState(city.getState()), city.getSize(),
                    city.getcompleteCode(), city.getCity(),city.getCode(), city.getPinyin());
            offlineMapDownloadingCityList.add(downloadingCity);
        }

        return offlineMapDownloadingCityList;
    }

    /**
     * Same rebuild as getDownloadingCityList, but from the SDK's downloaded list and into the
     * shared downloaded field.
     */
    @Override
    public List<OfflineMapCityInfo> getDownloadedCityList() {

        offlineMapDownloadedCityList.clear();
        List<OfflineMapCity> offlineMapCities = offlineMapManager.getDownloadOfflineMapCityList();

        for (OfflineMapCity city:offlineMapCities) {
            OfflineMapCityInfo downloadedCity = new OfflineMapCityInfo(getState(city.getState()), city.getSize(),
                    city.getcompleteCode(), city.getCity(),city.getCode(), city.getPinyin());
            offlineMapDownloadedCityList.add(downloadedCity);
        }

        return offlineMapDownloadedCityList;
    }

    @Override
    public void setOfflineMapDownloadListener(OfflineMapDownloadListener offlineMapDownloadListener) {
        this.offlineMapDownloadListener = offlineMapDownloadListener;
    }

    /**
     * The raw status is translated once, so both the caches and the app listener receive
     * OfflineMapDownloadStatus codes. The caches are updated first, so a listener that rereads a
     * list sees the new state.
     */
    @Override
    public void onDownload(int status, int progress, String cityName) {

        int st = getState(status);
        updateDownloadInfo(st,progress,cityName);
        if (offlineMapDownloadListener != null) {
            offlineMapDownloadListener.onDownload(st, progress, cityName);
        }
    }

    /**
     * Walks the provinces. A province whose own name equals cityName is updated directly, and the
     * province scan stops there. Otherwise its cities are searched, and a province that contains
     * the city gets its state recomputed from all of its cities. The break leaves only the
     * province loop, so the downloading and downloaded lists are still updated afterwards.
     */
    private void updateDownloadInfo(int status, int progress, String cityName) {

        for (int i = 0; i < offlineMapProvinceList.size(); i++) {

            List<OfflineMapCityInfo> offlineMapCityInfos;
            OfflineMapProvinceInfo OfflineMapProvinceInfo = offlineMapProvinceList.get(i);

            //直辖市和全国
            if (OfflineMapProvinceInfo.getProvince().equals(cityName)) {
                OfflineMapProvinceInfo.setState(status);
                // Size is read from the SDK province at the same index i, which relies on initData
                // having built both lists in one order.
                OfflineMapProvinceInfo.setSize(provinces.get(i).getSize());
                OfflineMapProvinceInfo.setProgress(progress);
                break;
            } else {
                //其他省份
                offlineMapCityInfos = OfflineMapProvinceInfo.getMapCityInfoList();
            }

            // offLineFlag marks that cityName belongs to this province, downloading records that
            // some city is in state 0, and curState collects the state to show for the province.
            boolean offLineFlag = false;
            boolean downloading = false;
            int curState = 0;
            int tmep;

            // Every city is scanned, not only the match, because the province state below is
            // derived from all of their states.
            for (int j = 0; j < offlineMapCityInfos.size(); j++) {
                if (offlineMapCityInfos.get(j).getCity().equals(cityName)) {
                    offlineMapCityInfos.get(j).setState(status);
                    // Index j is valid in the SDK city list only because initData added each city
                    // in the same order.
                    offlineMapCityInfos.get(j).setSize(provinces.get(i).getCityList().get(j).getSize());
                    offlineMapCityInfos.get(j).setProgress(progress);
                    offLineFlag = true;
                }

                // 0 is OfflineMapDownloadStatus.NO_DOWNLOADED; any such city makes the province
                // show 0 below.
                if (offlineMapCityInfos.get(j).getState() == 0) {
                    downloading = true;
                } else {
                    tmep = offlineMapCityInfos.get(j).getState();
                    // ERROR, NETWORK_ERROR, START_DOWNLOAD_FAILED, UNZIP and 2 (DOWNLOADING)
                    // always overwrite curState, so the last such city wins. NEW_VERSION matches
                    // no case and leaves curState unchanged.
                    switch (tmep) {
                        case OfflineMapDownloadStatus.ERROR:
                        case OfflineMapDownloadStatus.NETWORK_ERROR:
                        case OfflineMapDownloadStatus.START_DOWNLOAD_FAILED:
                        case OfflineMapDownloadStatus.UNZIP:
                        case 2:
                            curState = tmep;
                            break;

                        case OfflineMapDownloadStatus.WAITING:
                        case OfflineMapDownloadStatus.PAUSE:
                        case OfflineMapDownloadStatus.STOP:
                        case OfflineMapDownloadStatus.SUCCESS:
                            // WAITING, PAUSE, STOP and SUCCESS replace curState only while it
                            // holds none of the listed codes, that is 0, 5 or 7. For example,
                            // cities in SUCCESS, PAUSE, SUCCESS give 0 → 5 → 3, and the last
                            // SUCCESS is blocked, so the province shows PAUSE.
                            if (curState != 2 && curState != 1 && curState != -2 && curState != 6
                                    && curState != -3 && curState != 4 && curState != 3 && curState != -1) {
                                curState = tmep;
                            }
                            break;
                    }
                }
            }

            // Only a province that contains cityName is changed.
            if (offLineFlag) {
                if (downloading) {//市中有子市未开始下载的情况
                    OfflineMapProvinceInfo.setState(0);
                } else {
                    OfflineMapProvinceInfo.setState(curState);
                }
            }
        }

        // The same status and progress are mirrored into the first matching entry of each list.
        // These lists are filled only by their getters, so before those getters run nothing
        // matches here.
        OfflineMapCityInfo downloadingCity;
        for (int i = 0; i < offlineMapDownloadingCityList.size(); i++) {
            downloadingCity = offlineMapDownloadingCityList.get(i);
            if (downloadingCity.getCity().equals(cityName)) {
                downloadingCity.setState(status);
                downloadingCity.setProgress(progress);
                break;
            }
        }

        for (int i = 0; i < offlineMapDownloadedCityList.size(); i++) {
            OfflineMapCityInfo downloadedCity = offlineMapDownloadedCityList.get(i);
            if (downloadedCity.getCity().equals(cityName)) {
                downloadedCity.setState(status);
                downloadedCity.setProgress(progress);
                break;
            }
        }
    }

    /**
     * Forwarded as is; it is dropped when no app listener is set.
     */
    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        if (offlineMapDownloadListener != null) {
            offlineMapDownloadListener.onCheckUpdate(hasNew,name);
        }
    }

    /**
     * Carries the outcome of a removal requested through deleteByMapName. It is dropped when no
     * app listener is set.
     */
    @Override
    public void onRemove(boolean success, String name, String describe) {
        if (offlineMapDownloadListener != null) {
            offlineMapDownloadListener.onRemove(success,name,describe);
        }
    }

    /**
     * Null or empty names are skipped. An AMapException is printed and swallowed, so the caller
     * gets no error back from this method.
     */
    @Override
    public void downloadByProvinceName(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                offlineMapManager.downloadByProvinceName(name);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike downloadByProvinceName, the code is passed through unchecked; exceptions are likewise
     * printed and swallowed.
     */
    @Override
    public void downloadByCityCode(String code) {
        try {
            offlineMapManager.downloadByCityCode(code);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * type is not used; the SDK manager's pause is called without it.
     */
    @Override
    public void pause(int type) {
        offlineMapManager.pause();
    }

    @Override
    public void deleteByMapName(String name) {
        offlineMapManager.remove(name);
    }

    /**
     * Exceptions are printed and swallowed, so a failed request is silent to the caller.
     */
    @Override
    public void updateByCityCode(String cityCode) {
        try {
            offlineMapManager.updateOfflineCityByCode(cityCode);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any method that uses offlineMapManager. Registering this object as both the
     * download and the loaded listener is what later triggers onVerifyComplete and builds the
     * caches.
     */
    @Override
    public void init(Context context) {
        offlineMapManager = new OfflineMapManager(context, this);
        offlineMapManager.setOnOfflineLoadedListener(this);
    }

    /**
     * The field keeps referring to the destroyed manager, so init must run again before any
     * further use.
     */
    @Override
    public void destroy() {
        offlineMapManager.destroy();
    }

    /**
     * The caches are built before loadDataComplete fires, so the listener can query the lists at
     * once.
     */
    @Override
    public void onVerifyComplete() {
        initData();
        if (offlineMapLoadedListener != null) {
            offlineMapLoadedListener.loadDataComplete();
        }
    }



    // 将高德离线地图的状态码转换为 OfflineMapDownloadStatus
    private int getState(int state) {

        int status;

        // For example, SDK 4 becomes SUCCESS (5) and SDK 0 becomes DOWNLOADING (2); any code not
        // listed, such as 999, becomes ERROR (-1).
        switch (state) {
            case 0:
                status = OfflineMapDownloadStatus.DOWNLOADING;
                break;
            case 1:
                status = OfflineMapDownloadStatus.UNZIP;
                break;
            case 2:
                status = OfflineMapDownloadStatus.WAITING;
                break;
            case 3:
                status = OfflineMapDownloadStatus.PAUSE;
                break;
            case 4:
                status = OfflineMapDownloadStatus.SUCCESS;
                break;
            case 5:
                status = OfflineMapDownloadStatus.STOP;
                break;
            case 6:
                status = OfflineMapDownloadStatus.NO_DOWNLOADED;
                break;
            case 7:
                status = OfflineMapDownloadStatus.NEW_VERSION;
                break;
            case 101:
                status = OfflineMapDownloadStatus.NETWORK_ERROR;
                break;
            case 1002:
                status = OfflineMapDownloadStatus.START_DOWNLOAD_FAILED;
                break;
            default:
                status = OfflineMapDownloadStatus.ERROR;
        }
        return status;
    }
}

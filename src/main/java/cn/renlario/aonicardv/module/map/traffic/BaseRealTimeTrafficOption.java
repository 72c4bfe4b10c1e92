package cn.renlario.aonicardv.module.map.traffic;

/**
 * 实时路况接口
 */
public interface BaseRealTimeTrafficOption {
    //开启实时交通
    void startRealTimeTraffic();

    //停止实时交通
    void stopRealTimeTraffic();

}

/*
 * Provides the app's shared callbacks for CarControl. One callback turns device notification type
 * strings into Toast messages. The other shows the disconnect tip when the error status is 0. Both
 * handlers are built once in the static initializer and exposed as public static fields. The
 * toasts use the application instance as their context, so they need no activity.
 */
package cn.renlario.aonicardv.util.ui;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.httpcontrolutil.CarControl;

public class CarControlGuiHandler {

    /**
     * Public and not final, so any code can replace or null these shared handlers after class
     * load.
     */
    public static GuiNotificationHandler guiNotificationHandler = null;
    public static GuiErrorHandler guiErrorHandler = null;

    static {
        // Runs once when the class is first loaded, so both fields are set before any outside
        // access.
        guiNotificationHandler = new GuiNotificationHandler();
        guiErrorHandler = new GuiErrorHandler();
    }

    private static class GuiNotificationHandler implements CarControl.OnNotificationHandler {

        @Override
        public void OnNotication(CarControl.NotificationInfo n) {
            if (n.type.equals("driver_time_long")) {               //长时间驾驶提醒
                UiTool.showToast(MyApplication.getInstance(), "长时间驾驶");
            } else if (n.type.equals("event_record_end")) {       //紧急录像录制完成
                UiTool.showToast(MyApplication.getInstance(), "紧急录像录制完成");
            } else if (n.type.equals("low_battery")) {            //电池电量低
                UiTool.showToast(MyApplication.getInstance(), "电池电量低");
            } else if (n.type.equals("motion_detected")) {        //移动侦测
                UiTool.showToast(MyApplication.getInstance(), "移动侦测");
            } else if (n.type.equals("open_light")) {             //开大灯
                UiTool.showToast(MyApplication.getInstance(), "开大灯");
            } else if (n.type.equals("parking_record_end")) {     //停车监控视频录制完成
                UiTool.showToast(MyApplication.getInstance(), "停车监控视频录制完成");
            } else if (n.type.equals("power_off")) {              //记录仪关机信息
                UiTool.showToast(MyApplication.getInstance(), "记录仪已关机");
            } else if (n.type.equals("small_video_end")) {        //短视频录制完成
                UiTool.showToast(MyApplication.getInstance(), "短视频录制完成");
            }
        }
    }

    private static class GuiErrorHandler implements CarControl.OnCarErrorHandler {

        @Override
        public void OnError(int status) {
            if (status == 0) {
                // Takes the tip text from string resources, so it follows the device locale,
                // unlike the hard-coded notification texts.
                UiTool.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.tip_cardv_disconnect));
            }
        }

    }

}

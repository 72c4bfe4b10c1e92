/*
 * Decides whether to offer a firmware update. It reads the locally stored firmware description for
 * a model through OtaManager. It shows a FirmwareUpdateDialog only when three things hold: that
 * description names the same model, its firmware file exists on storage, and its build time is
 * later than the given current time. The dialog reference is kept so that dismissUpdateDialog can
 * close it later.
 */
package cn.renlario.aonicardv.manager;

import android.app.Activity;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.net.NetRequestClient;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.widget.FirmwareUpdateDialog;

public class CheckUpdatesVersionManager {
	private static String TAG = "llc_" + CheckUpdatesVersionManager.class.getSimpleName();
	private Activity context = null;
	
	private NetRequestClient netRequestClient;
	private ApiManager apiManager;
	private FirmwareUpdateDialog firmwareUpdateDialog;
	
	private String mModel;
	private String mTime;
	
	private int mDialogId = 10000;
	
	public CheckUpdatesVersionManager(Activity context){
		this.context = context;
	}
	
	
	public void checkUpdate(String model, String time){
		if (model == null || time == null) return;
		
		mModel = model;
		mTime  = time;
		
		String jsonPath = OtaManager.getJsonPathByModel(model);
		FirmwareBean bean =  OtaManager.readFirmwareBeanFromLocalJson(jsonPath);
		if (bean == null || bean.getBuild_time() == null || bean.getModel() == null || time == null || model == null){
			return;
		}
		
		// Both strings are parsed with the same DateUtils flags and compared as epoch
		// milliseconds, so equal build times do not count as newer.
		long currentVersionTime = DateUtils.getDate(time, true, true, true, true, 0).getTime();
		long updateVersionTime  = DateUtils.getDate(bean.getBuild_time(), true, true, true, true, 0).getTime();


		String otaPath  = OtaManager.getOTAPathByName(bean.getModel(), bean.getFirmware_name());
		// A null otaPath means the firmware file named in the JSON is not on storage yet, so no
		// dialog is shown even if the build is newer.
		if (otaPath != null && bean.getModel().equals(model)){
			if (updateVersionTime > currentVersionTime){
				showUpdateDialog(bean, otaPath);
			}
		}
	}
	
	
	public  void dismissUpdateDialog(){
		if (firmwareUpdateDialog != null && firmwareUpdateDialog.isShowing()){
			firmwareUpdateDialog.dismiss();
		}
	}
	
	/**
	 * The field holds only the newest dialog, and that is the one dismissUpdateDialog closes.
	 */
	private void showUpdateDialog(FirmwareBean bean, String filePath) {
		//展示升级弹框
		mDialogId ++;
		firmwareUpdateDialog = new FirmwareUpdateDialog(context, R.style.BaseDialogStyle,
				mModel, bean.getFirmware_name(), bean.getFirmware_md5(),
				bean.getUpgrade_log(), bean.getVersion(), filePath);
		firmwareUpdateDialog.show();
		
	}
}

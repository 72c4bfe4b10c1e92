/*
 * Runs file downloads through one shared manager. Callers set a base URL and a network, then call
 * settingOk to build the NetRequestClient and ApiManager. download uses both, so it works only
 * after settingOk. Each download creates its target directory, streams the body through a
 * DownLoadSubscriber on IO threads and returns the Subscription so it can be cancelled. The path
 * helpers map a remote file path and a type code to a local path under the download root.
 */
package cn.renlario.aonicardv.net.download;

import android.net.Network;
import android.os.Environment;
import android.text.TextUtils;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.net.NetRequestClient;
import cn.renlario.aonicardv.util.LogUtil;

import java.io.File;

import rx.Subscription;

/**
 * 文件下载管理器
 */
public class DownLoadManager {

	/**
	 * Created lazily by getInstance. The fluent setters return this shared instance.
	 */
	private static DownLoadManager downLoadManager;

	public static final String DOWNLOAD_PATH_ROOT = Environment.getExternalStorageDirectory() + "/bosch/download";
	public static final String PHOTO_DIR = "/DCIM";
	public static final String NORMAL_VIDEO_DIR = "/REC";
	public static final String URGENT_VIDEO_DIR = "/EVENT";
	public static String PHOTO_PATH = DOWNLOAD_PATH_ROOT + PHOTO_DIR;
	public static String NORMAL_VIDEO_PATH = DOWNLOAD_PATH_ROOT + NORMAL_VIDEO_DIR;
	public static String URGENT_VIDEO_PATH = DOWNLOAD_PATH_ROOT + URGENT_VIDEO_DIR;

	/**
	 * One Builder is kept for the lifetime of the manager, so each settingOk call adds to the same
	 * Retrofit and OkHttp builders. Once a network has been set, it stays in effect.
	 */
	private NetRequestClient.Builder builder = new NetRequestClient.Builder();

	private NetRequestClient netRequestClient;

	private ApiManager apiManager;

	private Network network;

	public String baseUrl;

	public synchronized static DownLoadManager getInstance() {
		if (null == downLoadManager) {
			downLoadManager = new DownLoadManager();
		}
		return downLoadManager;
	}

	public DownLoadManager baseUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			baseUrl = url;
		}
		return downLoadManager;
	}

	public DownLoadManager setNetwork(Network network) {
		if (null != network) {
			this.network = network;
		}
		return downLoadManager;
	}

	private ApiManager getApiManager() {
		return netRequestClient.getRetrofit().create(ApiManager.class);
	}

	public void settingOk() {
		// Must run after baseUrl, because Retrofit's build fails without a base URL. Run it again
		// after changing the URL or the network.
		netRequestClient = builder.baseUrl(baseUrl).setNetwork(network).build();
		apiManager = getApiManager();
	}

	public Subscription download(String url, String filePath, DownLoadCallBack callBack) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// For "/a/b/c.mp4", dir is "/a/b/" with its trailing slash and fileName is "c.mp4", so
		// path + name in the subscriber rebuilds the full path.
		String dir = filePath.substring(0, filePath.lastIndexOf("/") + 1);
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return executeDownload(url, dir, fileName, callBack);
	}

	private Subscription executeDownload(String url, String dir, String fileName, DownLoadCallBack callBack) {
		// The subscriber gets the application context, so it keeps no reference to an activity.
		return netRequestClient.execute(
				apiManager.downloadFile(url),
				new DownLoadSubscriber<>(url, dir, fileName, callBack, MyApplication.getInstance()));
	}


	//获取GPS 路径
	public String getGpsDownloadPathByRemotePath(int currentType, String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		if (!path.contains("/")) {
			return "";
		}
		// Only the last path segment of the remote path is used.
		String[] arrayPath = path.split("/");
		String parentPath = "";
		// Type codes: 0 selects the photo folder, 1 normal video and 2 event video. Any other code
		// returns an empty string.
		if (currentType == 0) {
			parentPath = DownLoadManager.DOWNLOAD_PATH_ROOT +  "//DCIM";
		} else if (currentType == 2) {
			parentPath = DownLoadManager.DOWNLOAD_PATH_ROOT + "//EVENT";
		} else if (currentType == 1) {
			parentPath = DownLoadManager.DOWNLOAD_PATH_ROOT + "//REC";
		} else {
			return "";
		}
		File file = new File(parentPath);

		if (!file.exists()) {
			file.mkdirs();
		}
		LogUtil.e("-------getDownloadPathByRemotePath---------", "--type----:" + currentType + "-----dir-------:" + parentPath + "/" + arrayPath[arrayPath.length - 1]);

		// For example, type 1 with "/sd/REC/a.mp4" gives the REC folder plus "/a.map", with the
		// extension replaced by getGpsPathPathByDownloadPath.
		return parentPath + "/" + getGpsPathPathByDownloadPath(arrayPath[arrayPath.length - 1]);
	}



	//获取下载路径
	public String getDownloadPathByRemotePath(int currentType, String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		if (!path.contains("/")) {
			return "";
		}
		String[] arrayPath = path.split("/");
		String parentPath = "";
		if (currentType == 0) {
			parentPath = DownLoadManager.DOWNLOAD_PATH_ROOT +  "//DCIM";
		} else if (currentType == 2) {
			parentPath = DownLoadManager.DOWNLOAD_PATH_ROOT + "//EVENT";
		} else if (currentType == 1) {
			parentPath = DownLoadManager.DOWNLOAD_PATH_ROOT + "//REC";
		} else {
			return "";
		}
		File file = new File(parentPath);

		if (!file.exists()) {
			file.mkdirs();
		}
		LogUtil.e("-------getDownloadPathByRemotePath---------", "--type----:" + currentType + "-----dir-------:" + parentPath + "/" + arrayPath[arrayPath.length - 1]);
		// Same mapping as the GPS variant, but the remote file name is kept unchanged.
		return parentPath + "/" + arrayPath[arrayPath.length - 1];
	}


	public String getGpsPathPathByDownloadPath(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}

		LogUtil.e("llcTest", "----getGpsPathPathByDownloadPath--------path:" +filePath);
		// Only the text before the first dot is kept, so "a.b.mp4" becomes "a.map", and a name
		// with no dot just gets ".map" appended.
		String[] temp = filePath.split("\\.");
		LogUtil.e("llcTest", "----temp--------:" + temp.length);

		return temp[0] + ".map";
	}

}

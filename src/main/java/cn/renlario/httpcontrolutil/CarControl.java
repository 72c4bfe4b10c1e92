/*
 * Wraps a native dash-cam control library behind static methods. setParam stores the device
 * address used by every native command. HeartBeatStart and HeartBeatStop manage a native heartbeat
 * whose connect, fail and disconnect events switch the shared IsConnected flag and reach listeners
 * held by weak references. Commands and thumbnail batches share one single-thread executor, so
 * they run one at a time in submission order; MsgHandler decodes each reply buffer as JSON into a
 * CommandResponseInfo or, for device info, into the static DeviceInfo fields. Every result and
 * event is posted through a Handler to its listener, and thumbnails are saved through CacheManager
 * before their per-position callback fires.
 */
package cn.renlario.httpcontrolutil;

import android.os.Handler;
import android.util.Log;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CarControl {
	/**
	 * Ten-thread pool used only for thumbnails whose raw path ends in .MP4; saving them here lets
	 * the single download thread move straight on to the next position.
	 */
	private static ExecutorService convertIdr2JpgThreadPool = Executors.newFixedThreadPool(10);
	/**
	 * Runs every command and every thumbnail batch one after another, so a command queued while a
	 * thumbnail batch is running waits until that batch's loop ends or is stopped.
	 */
	private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();	
	/**
	 * Set true on heartbeat connect and false on fail or disconnect. While it is false, commands
	 * other than the WiFi password query are refused, and so are thumbnail requests. Running
	 * thumbnail loops also check it before each item.
	 */
	public static AtomicBoolean IsConnected = new AtomicBoolean(false);
	
	/**
	 * 获取缩略图任务的运行标志，1 - 运行中，0 - 停止
	 */
	private static AtomicInteger get_thumbnail_run = new AtomicInteger(0);
	
	/**
	 * Built with the no-argument constructor, so every posted callback runs on the Looper of the
	 * thread that first initialised this class.
	 */
	private static Handler handler = new Handler();
	/**
	 * Listeners are held weakly, so the caller must keep its own strong reference or callbacks
	 * stop once the listener is collected.
	 */
	private static WeakReference<OnHeartBeatCallBack> mOnHeartBeatCallBackWeakReference;
	private static WeakReference<OnCarErrorHandler> mGuiErrorHandlerWeakReference;
	private static WeakReference<OnNotificationHandler> mGuiNotificaionWeakReference;
	private static String TAG = CarControl.class.getSimpleName();
	/**
	 * Address handed to every native SendCommand call; it stays null and -1 until setParam is
	 * called.
	 */
	private static String m_ip = null;
	private static int m_port = -1;
	
	private native static int SetDataParam(String Name, int value);
	
	static {
		// Loaded in the static initialiser, so the native methods below are bound before any
		// static method of the class can run.
		System.loadLibrary("CarControl");
	}
	
	/**
	 * Forwards name and value unchanged to the native setter and returns its result.
	 */
	public static int setDataParam(String Name, int value){
		return SetDataParam(Name, value);
	}
	
	/**
	 * 设置命令服务的IP和端口
	 * @param m_ip - 消息服务的IP
	 * @param m_port - 消息服务的端口
	 * @return 0
	 */
	public static int setParam(String m_ip, int m_port){
		CarControl.m_ip = m_ip;
		CarControl.m_port = m_port;
		return 0;
	}
	
	/**
	 * 设置心跳回调接口
	 * @param mOnHeartBeatCallBack - 定制的接口类对象
	 */
	public static void setOnHeartBeatCallBack(OnHeartBeatCallBack mOnHeartBeatCallBack) {
		mOnHeartBeatCallBackWeakReference = new WeakReference<OnHeartBeatCallBack>(mOnHeartBeatCallBack);
	}
	
	/**
	 * 设置命令错误回调接口
	 * @param mGuiErrorHandler - 定制的接口类对象
	 * @return 0
	 */
	public static int setGuiErrorHandler(OnCarErrorHandler mGuiErrorHandler) {
		mGuiErrorHandlerWeakReference = new WeakReference<OnCarErrorHandler>(mGuiErrorHandler);
		return 0;
	}
	
	/**
	 * 设置通知消息回调接口
	 * @param mGuiNotificaion - 定制的接口类对象
	 * @return 0
	 */
	public static int setGuiNotificationHandler(OnNotificationHandler mGuiNotificaion) {
		mGuiNotificaionWeakReference = new WeakReference<OnNotificationHandler>(mGuiNotificaion);
		return 0;
	}
	
	/**
	 * 下载单个文件缩略图回调接口
	 */
	public interface OnCardvThumbnailCallback {

		/**
		 * 获取到缩略图时回调该接口
		 * @param position UI层索引值
		 */
		public void OnThumbnailGetted(int position);
	}
	
	/**
	 * 命令异步返回消息回调接口
	 */
	public interface OnCarControlCallback {

		/**
		 * 行车记录仪收到App端命令后，会将命令执行的情况返回给App端
		 * @param code 返回码
		 * @param response 命令返回信息
		 */
		public void OnCommandCallback(int code, CommandResponseInfo response);
	}
	
	/**
	 * 心跳检测回调接口
	 */
	public interface OnHeartBeatCallBack {

		/**
		 * 心跳检测连接上后可以向行车记录仪发送命令
		 */
		public void OnHeartBeatConnectOK();
		
		/**
		 * 心跳检测连接失败
		 */
		public void OnHeartBeatConnectFail();
		
		/**
		 * 心跳检测掉线
		 */
		public void OnHeartBeatDisconnect();
	}
	
	/**
	 * 命令错误回调接口
	 */
	public interface OnCarErrorHandler {
		/**
		 * 行车记录仪收到App端发送的命令，如果命令执行出错，
		 * 该接口会回调错误码error_code
		 * @param error_code 错误码
		 */
		public void OnError(int error_code);
	}
	
	/**
	 * 通知消息回调接口
	 */
	public interface OnNotificationHandler {
		/**
		 * 发生通知消息时回调接口
		 * @param nitInfo 包含通知信息
		 */
		public void OnNotication(NotificationInfo nitInfo);
	}
	
	/**
	 * 将Socket与Wifi网络绑定
	 * @param networkId Wifi网络的ID
	 */
	private static void CallBindSocketToWifiNetwork(int networkId) {
		SocketUtils.bindSocketToWifiNetwork(networkId);
	}
	
	/**
	 * 处理获取缩略图命令返回消息
	 * @param m_callback 接口对象
	 * @param position UI索引值
	 */
	private static void guiThumbnailCallback(final OnCardvThumbnailCallback m_callback, final int position){
		// A null callback drops the notification; otherwise it runs on the handler's thread, not
		// on the download or pool thread.
		if(m_callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					m_callback.OnThumbnailGetted(position);
				}
			});
		}
	}
	
	/**
	 * 命令返回信息
	 */
	public static class CommandResponseInfo {
		/**
		 * These defaults of -1 and null remain whenever the reply lacks a field or cannot be
		 * parsed.
		 */
		public int msg_id = -1;
		public int rval = -1;
		public String type = null;
		public String param = null;
		public String event_param = null;
		
		@Override
		public String toString() {
			return String.format(Locale.US, "msg_id=%d,rval=%d,type=%s,param=%s,event_param=%s"
					,msg_id,rval,type,param,event_param);
		}
	}
	
	/**
	 * 通知信息
	 */
	public static class NotificationInfo {
		public String type;
		public String param;
		public String event_param;
	}
	
	/**
	 * 用于设备参数
	 */
	public static class DeviceInfo {
		/**
		 * Static, so there is a single set of values for the whole process: MsgHandler fills them
		 * from a GET_DEVICE_INFO reply and reset() clears them on heartbeat disconnect.
		 */
		public static String chip;
		public static String model;
		public static String brand;
		public static String fw_version;
		public static String device_sn;
		public static String build_time;
		public static String rtsp_url;
		public static String rear_rtsp_url;
		public static String rear;
		public static String file_server_port;
		public static String ota_path;
		/**
		 * The three int flags default to 1 and go back to 1 on reset, unless a device reply sets
		 * them.
		 */
		public static int get_thumb_on_rec = 1;
		public static int online_play = 1;
		public static int support_gps = 1;
		
		public static void reset() {
			chip = null;
			model = null;
			brand = null;
			fw_version = null;
			device_sn = null;
			build_time = null;
			rtsp_url = null;
			rear_rtsp_url = null;
			rear = null;
			file_server_port = null;
			ota_path = null;
			get_thumb_on_rec = 1;
			online_play = 1;
			support_gps = 1;
		}
		
		@Override
		public String toString() {
			return "DeviceInfo{" +
					"chip='" + chip + '\'' +
					", model=" + model +
					", brand=" + brand +
					", fw_version=" + fw_version +
					", device_sn=" + device_sn +
					", build_time=" + build_time +
					", rtsp_url=" + rtsp_url +
					", rear_rtsp_url=" + rear_rtsp_url +
					", rear=" + rear +
					", file_server_port=" + file_server_port +
					", ota_path=" + ota_path +
					", get_thumb_on_rec=" + get_thumb_on_rec +
					", online_play=" + online_play +
					", support_gps=" + support_gps +
					'}';
		}
	}

	/**
	 * 缩略图媒体信息
	 */
	public static class CarDvThumbnailMediaInfo {
		public String raw_path = null;
		public String cache_path = null;
		public long size = 0;
		public String file_time = null;
		public String resolution = null;
		public int fps = 0;
		public long duration = 0;
		public String thumb_type = null;
		
		@Override
		public String toString() {
			// Duration is only set when the header carries more than five fields, so a positive
			// value selects the video layout and zero selects the image layout.
			if (duration > 0) {
				//MP4
				return String.format(Locale.US, "%s,%s,%d,%d,%d",
						file_time, resolution, duration, size, fps);
			} else {
				//JPEG
				return String.format(Locale.US, "%s,%d,%s", file_time, size, resolution);
			}
		}
	}
	
	/**
	 * 发送GPS信息
	 * @param model GPS模块型号
	 * @param data NEMA协议数据
	 * @return 设备型号以NT开头时返回-1，否则返回发送结果
	 */
	public static int sendGpsData(String model, String data){
		if(CarControl.DeviceInfo.model.startsWith("NT")) {
			return -1;
		}
		StringBuilder data_builder = new StringBuilder();
		// Each UTF-16 char becomes exactly four lowercase hex digits: '$' is 0x24, padded to
		// 000024 and cut to its last four, 0024, so "$GP" encodes as 002400470050.
		for(int index = 0; index < data.length(); ++index) {
			String temp = "0000" + Integer.toHexString(data.charAt(index));
			data_builder.append(temp.substring(temp.length() - 4));
		}
		
		// The length passed is the char count of the whole prefixed string, model and separator
		// included.
		String sendData = "GPS:" + model + "|" + data_builder.toString();
		return SendData(sendData, sendData.length());
	}

	/**
	 * 下载行车记录仪指定图片列表的缩略图，只下载未存于本地的缩略图
	 * @param photoList 完整图片列表，包含已缓存和未缓存的
	 * @param indexs 未缓存的图片列表
	 * @param m_callback 接口对象
	 * @return 发送命令成功，会返回0
	 */
	public static int doGetPhotoThumbnail(final List<? extends FileBean> photoList,
										  final List<Integer> indexs, final OnCardvThumbnailCallback m_callback) {
		// Clearing get_thumbnail_run first makes any earlier batch leave its loop at its next
		// check, so a newer request is not stuck behind it in the single-thread queue.
		get_thumbnail_run.set(0);
		// With no heartbeat, error code 0 goes to the error listener and nothing is queued.
		if(!IsConnected.get()){
			guiErrorHandler(0);
			return -1;
		}
		if(photoList == null || photoList.size() <= 0
				|| indexs == null || indexs.size() <= 0) {
			return -1;
		}

		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The flag becomes 1 only when the task actually starts running; between queueing
				// and this point it is 0, and the task clears it again once its loop exits.
				get_thumbnail_run.set(1);
				// One 32 KiB buffer is allocated per batch and reused for every position, so each
				// photo reply must fit in it.
				do{
					// get image thumbnail
					byte[] buffer = new byte[32 * 1024];
					int[] out_size = new int[1];
					for(int index = 0; index < indexs.size(); ++index){
						final int position = indexs.get(index);
						// Positions beyond the list, for example after the list shrank, are
						// skipped instead of failing the batch.
						if(position >= photoList.size()) {
							continue;
						}
						if(!IsConnected.get()){
							break;
						}
						if(get_thumbnail_run.get() == 0){
							break;
						}
						if (CacheManager.checkCacheExist(photoList.get(position).getPath())) {
							// Cached since it was asked for (e.g. by another request): the caller
							// still waits for this position.
							guiThumbnailCallback(m_callback, position);
							continue;
						}
						// The connection and run flag are checked again right before the network
						// call, since a stop or disconnect may have arrived after the first
						// checks.
						if(!IsConnected.get()){
							break;
						}
						if(get_thumbnail_run.get() == 0){
							break;
						}
						int res = SendCommand(m_ip, m_port, CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_THUMB, photoList.get(position).getPath()
								, null, null, buffer, buffer.length, out_size);
						// A failed command just skips this position; no callback fires for it.
						if(res < 0){
							continue;
						}
						// Photos pass false, because only video headers carry a duration to
						// convert.
						thumbnailInfoParseHandler(m_callback, position, buffer, out_size[0], false);
					}
				} while(false);
				// Cleared whether the loop finished or broke out early.
				get_thumbnail_run.set(0);
			}
		});
		
		// 0 only means the batch was queued; results arrive through m_callback, one call per saved
		// position.
		return 0;
	}
	
	/**
	 * 下载行车记录仪指定视频列表的缩略图，只下载未存于本地的缩略图
	 * @param videoList 完整视频列表，包含已缓存和未缓存的
	 * @param indexs 未缓存的视频列表
	 * @param isHuaWei 是否华为格式的时长（微秒），否则毫秒
	 * @param m_callback 接口对象
	 * @return 发送命令成功，会返回0
	 */
	public static int doGetVideoThumbnail(final List<? extends FileBean> videoList,
										  final List<Integer> indexs,
										  final boolean isHuaWei,
										  final OnCardvThumbnailCallback m_callback) {
		get_thumbnail_run.set(0);
		if(!IsConnected.get()){
			guiErrorHandler(0);
			return -1;
		}

		if(videoList == null || videoList.size() <= 0
				|| indexs == null || indexs.size() <= 0) {
			return -1;
		}
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				get_thumbnail_run.set(1);
				// Video batches use a 1 MiB buffer, against 32 KiB for photos, again reused for
				// every position.
				do{
					// get video thumbnail
					byte[] buffer = new byte[1024 * 1024];
					int[] out_size = new int[1];
					for(int index = 0; index < indexs.size(); ++index){
						final int position = indexs.get(index);
						if(position >= videoList.size()) {
							continue;
						}
						if(!IsConnected.get()){
							break;
						}
						if(get_thumbnail_run.get() == 0){
							break;
						}
						if (CacheManager.checkCacheExist(videoList.get(position).getPath())) {
							// Cached since it was asked for (e.g. by another request): the caller
							// still waits for this position.
							guiThumbnailCallback(m_callback, position);
							continue;
						}
						if(!IsConnected.get()){
							break;
						}
						if(get_thumbnail_run.get() == 0){
							break;
						}
						int res = SendCommand(m_ip, m_port, CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_THUMB, videoList.get(position).getPath()
								, null, null, buffer, buffer.length, out_size);
						if(res < 0){
							continue;
						}
						// isHuaWei is passed through so a microsecond duration is divided by 1000.
						thumbnailInfoParseHandler(m_callback, position, buffer, out_size[0], isHuaWei);
					}
				} while(false);
				get_thumbnail_run.set(0);
			}
		});
		return 0;
	}

	public static void doStopGetThumbnail(){
		// Only lowers the flag: the running batch stops at its next check, and a native call
		// already in flight still completes.
		get_thumbnail_run.set(0);
	}

	/**
	 * 处理缩略图的数据，保存在本地，并回调出去
	 * @param m_callback 接口对象
	 * @param position UI界面列表中对应的位置
	 * @param buffer 命令返回的数据
	 * @param dataSize 有效数据大小
	 * @param isHuaWei 标识符，是否华为格式视频的缩略图，华为的时长为微秒
	 */
	private static void thumbnailInfoParseHandler(final OnCardvThumbnailCallback m_callback
			, final int position, byte[] buffer, int dataSize, boolean isHuaWei){
		// The reply is a text header ending at the first comma within its first 128 bytes,
		// followed by the thumbnail bytes. Example: a comma at index 40 gives a header of bytes
		// 0-39 and a payload from byte 41 that is dataSize - 41 bytes long.
		int end_index = -1;
		try {
			for(int index = 0; index < 128; ++index) {
				if(',' == buffer[index]) {
					end_index = index;
					break;
				}
			}
			if(end_index < 0){
				// 标识缺失，什么都不做
				return;
			}
			
			final CarDvThumbnailMediaInfo mediaInfo = thumbnailMediaInfoParse(new String(buffer, 0, end_index, "UTF-8"), isHuaWei);
			if(mediaInfo == null) {
				return;
			}
			
			// Video payloads are saved on the pool, so the buffer is copied first: the download
			// loop refills the same buffer for the next position while the pool may still be
			// saving.
			if(mediaInfo.raw_path.endsWith(".MP4")) {
				final byte[] data = new byte[dataSize];				
				final int idx = end_index + 1;
				// The copy keeps the header too; idx skips past it when saving.
				System.arraycopy(buffer, 0, data, 0, dataSize);
				convertIdr2JpgThreadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						CacheManager.saveToCache(data, idx, dataSize - idx, mediaInfo);
						// The callback fires only if the cache file now exists, so a save that
						// produced no file stays silent.
						if(new File(mediaInfo.cache_path).exists()) {
							guiThumbnailCallback(m_callback, position);
						}
					}
				});
			} else {
				// Images are saved synchronously on the download thread, before the buffer is
				// refilled.
				CacheManager.saveToCache(buffer, end_index + 1, dataSize - end_index - 1, mediaInfo);
				if(new File(mediaInfo.cache_path).exists()) {
					guiThumbnailCallback(m_callback, position);
				}
			}
		} catch (Exception e) {
			// Any exception drops this item with no callback and no log.
			return;
		}
	}

	/**
	 * 解析下载缩略图命令返回的数据
	 * @param info APP界面列表上的文件信息
	 * @param isHuaWei 是否华为视频格式，华为返回的时长单位为微秒
	 * @return 返回含文件信息和缩略图缓存信息
	 */
	private static CarDvThumbnailMediaInfo thumbnailMediaInfoParse(String info, boolean isHuaWei){
		// Header fields are split on '|' as type, raw path, size, resolution and file time, then
		// optionally fps and duration. Example: a seven-field header with duration 60000000 and
		// isHuaWei true yields duration 60000.
		String[] _info = info.split("\\|");
		if(_info.length < 4) {
			return null;
		}
		try {
			CarDvThumbnailMediaInfo mediaInfo = new CarDvThumbnailMediaInfo();
			mediaInfo.thumb_type = _info[0];
			mediaInfo.raw_path = _info[1];
			// A non-numeric size or any other parse error is caught below, logged, and turned into
			// null, so the item is skipped.
			mediaInfo.size = Long.valueOf(_info[2]);
			mediaInfo.resolution = _info[3];
			String temp = mediaInfo.raw_path;
			// The handler later checks this file to decide whether to call back.
			mediaInfo.cache_path = CacheManager.getCachePath(temp);
			mediaInfo.file_time = _info[4];
			if(_info.length > 5){
				mediaInfo.fps = Integer.valueOf(_info[5]);
				if (isHuaWei) {
					mediaInfo.duration = Long.valueOf(_info[6])/1000;
				} else {
					mediaInfo.duration = Long.valueOf(_info[6]);
				}
			}
			return mediaInfo;
		} catch (Exception e) {
			Log.e(TAG, "thumbnailMediaInfoParse: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * 校验MD5
	 * @param md5 秘钥
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doVerifyMd5(String md5, OnCarControlCallback callback) {
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_SEND_FIREWARE_MD5, md5, callback);
	}
	
	/**
	 * 拍一张照片
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doTakePhoto(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_TAKE_PHOTO, callback);
	}
	
	/**
	 * 获取连接设备的类型
	 * @param conn_type 连接类型
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetDeviceConnectInfo(String conn_type, OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_DEVICE_CONNECT_INFO, conn_type, callback);
	}
	
	/**
	 * 获取行车记录仪的信息，该信息也会存于DeviceInfo的参数
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetDeviceInfo(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_DEVICE_INFO, callback);
	}
	/**
	 * 获取行车记录仪的SD卡空间大小
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetSdCardSpace(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_GET_CARD_SPACE, callback);
	}
	/**
	 * 录一段锁影像
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doRecordShortVideo(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_RECORD_SMALL_VIDEO, callback);
	}
	/**
	 * 格式化行车记录仪SD卡
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doFormatTFCard(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_FORMAT, callback);
	}
	/**
	 * 将行车记录仪设置恢复出厂设置
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doDefaultSetting(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_DEFAULT_SETTING, callback);
	}
	/**
	 * 获取行车记录仪热点WiFi密码
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetWifiPassword(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_GET_WIFI_PASSWORD, callback);
	}
	/**
	 * 获取是否在录像
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetSmallRecordStatus(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.APPHTTP_CONTROL_ID_GET_SMALL_RECORD_STATUS, callback);
	}
	/**
	 * 获取行车记录仪的设置项
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetAllSettings(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_ALL_SETTINGS, callback);
	}	
	/**
	 * 获取设置项的值
	 * @param setting_item 设置项
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetSettingItemValue(String setting_item, OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_SETTING_ITEM, setting_item, callback);
	}
	/**
	 * 设置设置项的值
	 * @param setting_item 设置项
	 * @param value 设置值
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doSetSettingItemValue(String setting_item, String value, OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_SET_SETTING_ITEM, setting_item, value, callback);
	}
	/**
	 * 获取文件列表
	 * @param path 路径
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doGetFileList(String path, OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_FILE_LIST, path, callback);
	}

	/**
	 * 删除行车记录仪文件
	 * @param path 路径
	 * @param file_name 文件列表，一次命令最多支持10个文件
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doDeleteFile(String path, List<String> file_name, OnCarControlCallback callback){
		
		StringBuilder name_builder = new StringBuilder();
		// Accepts one to ten names; anything else logs and returns -1 without queueing a command.
		if(file_name == null || file_name.size() <= 0 || file_name.size() > 10) {
			Log.e(TAG, "doDeleteFile: param error");
			return -1;
		}
		// Joins with commas and no trailing separator, so [a.MP4, b.MP4] becomes "a.MP4,b.MP4".
		for (int index = 0; index < file_name.size(); ++index) {
			name_builder.append(file_name.get(index));
			if(index == file_name.size() - 1) {
				break;
			}
			name_builder.append(",");
		}
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_DELETE_FILE, path, name_builder.toString(), callback);
	}
	/**
	 * 停止RTSP播放
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doStopRtsp(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_STOP_RTSP, callback);
	}
	/**
	 * 开启RTSP播放
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doStartRtsp(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_ID_START_RTSP, callback);
	}
	/**
	 * 停止传输行车记录仪SD卡中的文件
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doStopAccessFiles(OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_END_ACCESS_FILES, callback);
	}
	/**
	 * 修改Wifi名称及密码
	 * @param wifi_setting WiFi设置项
	 * @param callback 命令接口对象
	 * @return 0 - 命令成功，-1失败
	 */
	public static int doModifyWifiSetting(String wifi_setting, OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_SET_WIFI_SETTING, wifi_setting, callback);
	}
	
	/**
	 * This overload sends a separate value as the second parameter, where the other form sends
	 * only the setting string.
	 */
	public static int doModifyWifiSetting(String wifi_setting, String value, OnCarControlCallback callback){
		return SendCommand(CarControlCommand.CAR_CONTROL_COMMAND_SET_WIFI_SETTING, wifi_setting, value, callback);
	}
	
	/**
	 * The short overloads fill the missing parameters with null before reaching the four-parameter
	 * form, which does the connection check and queueing.
	 */
	private static int SendCommand(int msg_id, OnCarControlCallback callback){
		return SendCommand(msg_id, null, null, null, callback);
	}
	
	private static int SendCommand(int msg_id, String param1, OnCarControlCallback callback){
		return SendCommand(msg_id, param1, null, null, callback);
	}
	
	private static int SendCommand(int msg_id, String param1, String param2, OnCarControlCallback callback){
		return SendCommand(msg_id, param1, param2, null, callback);
	}
	
	/**
	 * 将错误码回调给命令错误接口
	 * @param error_id 错误码
	 */
	private static void guiErrorHandler(final int error_id) {
		// Nothing is posted when no error listener is registered or it has been collected.
		if(mGuiErrorHandlerWeakReference != null) {
			if(mGuiErrorHandlerWeakReference.get() != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						mGuiErrorHandlerWeakReference.get().OnError(error_id);
					}
				});
			}
		}
	}
	
	/**
	 * 在UI线程中将命令返回结果回调出去
	 * @param m_callback 命令接口对象
	 * @param code 返回码
	 * @param info 命令返回信息
	 * @return 0
	 */
	private static int guiCommandHandler(final OnCarControlCallback m_callback, final int code, final CommandResponseInfo info) {		
		// Posts even when m_callback is null; the null check runs on the handler thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(m_callback != null) {
					Log.e("----------", "-------code-------:" + code);
					// WiFi密码的返回信息不输出到日志
					if(info.msg_id != CarControlCommand.CAR_CONTROL_COMMAND_GET_WIFI_PASSWORD) {
						Log.e("----------", "-------info-------:" + info.toString());
					}
					m_callback.OnCommandCallback(code, info);
				}
			}
		});
		return 0;
	}
	
	/**
	 * 处理发送命令
	 * @param msg_id 命令类型ID
	 * @param param1 参数1
	 * @param param2 参数2
	 * @param param3 参数3
	 * @param m_callback 命令接口对象
	 * @return 0 - 命令已提交，-1 - 未连接
	 */
	private static int SendCommand(final int msg_id, final String param1, final String param2, final String param3, final OnCarControlCallback m_callback){
		// 获取WiFi密码无需判断是否心跳连接
		if(msg_id == CarControlCommand.CAR_CONTROL_COMMAND_GET_WIFI_PASSWORD) {
			;
		} else if(!IsConnected.get()) {
			// Every command except the WiFi password query needs a live heartbeat. Without one it
			// reports error 0 and returns -1 with nothing queued.
			guiErrorHandler(0);
			return -1;
		}
		// The native call fills the buffer before returning and runs on the shared single thread,
		// so commands complete in submission order.
		singleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] buffer;
				if(msg_id == CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_FILE_LIST){
					// 获取文件列表，需要开辟大缓存(因有可能文件列表很大)
					buffer = new byte[1024 * 1024];
				} else {
					// 2 KiB for every reply other than the file list.
					buffer = new byte[2 * 1024];
				}
				int[] out_size = new int[1];
				// out_size[0] receives the reply length and response the native status; both go to
				// MsgHandler.
				int response = SendCommand(m_ip, m_port, msg_id, param1, param2, param3, buffer, buffer.length, out_size);
				MsgHandler(msg_id, response, buffer, out_size[0], m_callback);
			}
		});
		return 0;
	}

	/**
	 * 解析命令返回的消息
	 * @param msg_id 命令类型ID
	 * @param rval 命令解析状态。<0，表示命令解析错误。=0，表示命令解析正常。
	 * @param data 命令返回的字符串
	 * @param out_len 返回数据的长度
	 * @param callback 消息接口对象
	 * @return 0 - 正常，-1 - 解析异常
	 */
	private static int MsgHandler(int msg_id, int rval, byte[] data, int out_len, OnCarControlCallback callback){
		CommandResponseInfo response_info;
		try {
			response_info = new CommandResponseInfo();
			// Device info is handled apart: its fields go into the static DeviceInfo, only msg_id
			// goes into the response, and the callback gets the native status as its code.
			if(msg_id == CarControlCommand.CAR_CONTROL_COMMAND_ID_GET_DEVICE_INFO){
				// GET_DEVICE_INFO
				String result = new String(data, 0, out_len, "UTF-8");
				JSONObject obj = new JSONObject(result);
				LogUtil.e("llcDebug", "----obj---:" + obj.toString());
				do{
					if(obj.has("msg_id")){
						response_info.msg_id = obj.getInt("msg_id");
					}
					if(obj.has("brand")){
						DeviceInfo.brand = obj.getString("brand");
					}
					if(obj.has("model")){
						DeviceInfo.model = obj.getString("model");
					}
					if(obj.has("chip")) {
						DeviceInfo.chip = obj.getString("chip");
					}
					if(obj.has("fw_ver")){
						DeviceInfo.fw_version = obj.getString("fw_ver");
					}
					if(obj.has("sn")){
						DeviceInfo.device_sn = obj.getString("sn");
					}
					if(obj.has("build_time")){
						DeviceInfo.build_time = obj.getString("build_time");
					}
					if(obj.has("rtsp_url")){
						DeviceInfo.rtsp_url = obj.getString("rtsp_url");
					}
					if(obj.has("rear_rtsp_url")){
						DeviceInfo.rear_rtsp_url = obj.getString("rear_rtsp_url");
					}
					if(obj.has("rear")){
						DeviceInfo.rear = obj.getString("rear");
					}
					if(obj.has("file_server_port")){
						DeviceInfo.file_server_port = obj.getString("file_server_port");
					}

					if(obj.has("online_play")){
						DeviceInfo.online_play = obj.getInt("online_play");
					}
					
					if(obj.has("support_gps")){
						DeviceInfo.support_gps = obj.getInt("support_gps");
					}
					
					if(obj.has("get_thumb_on_rec")) {
						DeviceInfo.get_thumb_on_rec = obj.getInt("get_thumb_on_rec");
					}

					if (obj.has("ota_path")) {
						DeviceInfo.ota_path = obj.getString("ota_path");
					}

				} while(false);				
				if(callback != null) {
					guiCommandHandler(callback, rval, response_info);
				}
				
				return 0;
			}

			// Without a callback nothing else in the reply is used, so parsing is skipped.
			if(callback == null) {
				return 0;
			}
			String result = new String(data, 0, out_len, "UTF-8");
			JSONObject obj = new JSONObject(result);
			// A negative native status is reported with only msg_id set. The body is still parsed
			// first, so an unparsable body ends in the catch instead.
			if(rval < 0){
				response_info.msg_id = msg_id;
				guiCommandHandler(callback, rval, response_info);
				// 命令状态错误，不处理，直接返回，无特别含义的返回码。
				return 0;
			} else if(msg_id != CarControlCommand.CAR_CONTROL_COMMAND_GET_WIFI_PASSWORD) {
				// WiFi密码的返回数据不输出到日志
				Log.e(TAG, "------obj: " + obj.toString());
			}
			if(obj.has("msg_id")){
				response_info.msg_id=obj.getInt("msg_id");
			}
			if(obj.has("rval")){
				response_info.rval = obj.getInt("rval");
			}
			if(obj.has("param")){
				response_info.param = obj.getString("param");
			}
			if(obj.has("type")){
				response_info.type = obj.getString("type");
			}
			if(obj.has("event_param")){
				response_info.event_param = obj.getString("event_param");
			}
			// A negative rval inside the reply also goes to the error listener. The command
			// callback still receives the native status as its code.
			if (response_info.rval < 0) {
				guiErrorHandler(response_info.rval);
			}
			guiCommandHandler(callback, rval, response_info);
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			// 解析异常时回调空的返回信息
			guiCommandHandler(callback, rval, new CommandResponseInfo());
			Runtime.getRuntime().gc();
			return -1;
		}
		return 0;
	}
	
	/**
	 * 启动心跳连接
	 * @param ip 行车记录仪的IP
	 * @param port 行车记录仪的心跳服务端口
	 * @param extra 附加参数
	 * @param ssid 附加参数
	 * @return -1 - 心跳已经连接，否则返回启动心跳的结果
	 */
	public static int HeartBeatStart(String ip, int port, String extra, String ssid){
		// Returns -1 while IsConnected is true. Otherwise it returns the native start result, and
		// the outcome arrives later through the heartbeat callbacks.
		if(IsConnected.get()) {
			return -1;
		}
		// 实际心跳返回信息，由回调接口处理		
		return StartHeart(ip, port, extra, ssid);
	}

	/**
	 * 停止心跳
	 * @return 停止心跳的结果
	 */
	public static int HeartBeatStop(){
		// 实际心跳返回信息，由回调接口处理
		return StopHeart();
	}
	
	/**
	 * 处理行车记录仪主动发送上来的信息
	 * @param msg JSON格式的通知信息
	 */
	private static void CallJavaNotification(final String msg) {
		// Parsed on the handler thread. A "disconnect" notification is passed to the listener
		// first and then stops the heartbeat.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					NotificationInfo nit = new NotificationInfo();
					JSONObject obj = new JSONObject(msg);
					if(obj.has("type")){
						nit.type=obj.getString("type");
					}
					if(obj.has("param")){
						nit.param=obj.getString("param");
					}					
					if(mGuiNotificaionWeakReference.get() != null){
						mGuiNotificaionWeakReference.get().OnNotication(nit);
					}
					if (nit.type.equals("disconnect")) {
						HeartBeatStop();
					}
				} catch (Exception e) {
					// Any exception is logged as a warning and the notification goes no further.
					Log.w(TAG, "CallJavaNotification: " + e.getMessage());
				}
			}
		});		
	}

	/**
	 * 处理心跳连接成功的回调
	 */
	private static void CallJavaHeartBeatConnectOk(){
		// The flag is set before posting, so a listener that sends a command from
		// OnHeartBeatConnectOK already passes the connection check.
		IsConnected.set(true);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mOnHeartBeatCallBackWeakReference.get() != null){
					mOnHeartBeatCallBackWeakReference.get().OnHeartBeatConnectOK();
				}
			}
		});
	}
	
	
	private static void CallJavaHeartBeatConnectFail(){
		// Cleared before posting, so commands issued from now on are refused at once.
		IsConnected.set(false);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mOnHeartBeatCallBackWeakReference.get() != null){
					mOnHeartBeatCallBackWeakReference.get().OnHeartBeatConnectFail();
				}
			}
		});
	}
	private static void CallJavaHeartBeatDisconnect(){
		IsConnected.set(false);
		// Device info is wiped before the listener runs, so it sees only default values.
		DeviceInfo.reset();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(mOnHeartBeatCallBackWeakReference.get() != null){
					mOnHeartBeatCallBackWeakReference.get().OnHeartBeatDisconnect();
				}
			}
		});
	}
	
	/*--------------------------native method implement---------------------------*/
	private native static int SendCommand(String m_ip, int m_port, int msg_id, String param1, String param2, String param3, byte[] recv_data, int recv_size, int[] recv_result);
	/**
	 * Receives the hex-encoded GPS string built by sendGpsData together with its char count.
	 */
	private native static int SendData(String sendData, int length);
	private native static int StartHeart(String ip, int port, String extra, String ssid);
	private native static int StopHeart();
}

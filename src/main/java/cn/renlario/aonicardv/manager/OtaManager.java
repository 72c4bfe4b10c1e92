/*
 * Resolves and manages files under a per-model folder on external storage. OTA_ROOT_DIR/<model>/
 * holds a <model>.txt JSON description of the firmware together with the firmware file itself. The
 * path helpers create the model folder on demand. The JSON helpers convert a FirmwareBean to and
 * from that text file with Gson. The delete helpers remove a single file or a whole folder tree.
 */
package cn.renlario.aonicardv.manager;

import android.os.Environment;
import android.text.TextUtils;

import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.LogUtil;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

public class OtaManager {
	private static String TAG = OtaManager.class.getSimpleName();
	public static String OTA_ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "bosch/OTA/";

	
	public static boolean checkExist(String path){
		File file = new File(path);
		if (file.exists()){
			return true;
		}
		return false;
	}

	/**
	 * Returns a path only when both parts are non-empty and the file is present. For example,
	 * model "X1" and file "fw.bin" give OTA_ROOT_DIR + "X1/fw.bin", or null if that file is
	 * absent.
	 */
	public static String getOTAPathByName(String model, String fileName){

		if (TextUtils.isEmpty(model) || TextUtils.isEmpty(fileName)){
			return null;
		}
		
		String filePath = OTA_ROOT_DIR +model+"/" + fileName;

		if (checkExist(filePath)){
			return filePath;
		}

		return null;
	}
	
	/**
	 * An empty or null model yields "" rather than null. Creating the model folder here gives a
	 * later write to the returned path an existing parent directory.
	 */
	public static String getJsonPathByModel(String model){
		if (TextUtils.isEmpty(model)){
			return "";
		}
		String dir = OTA_ROOT_DIR + model;
		File file = new File(dir);
		if (!file.exists()){
			file.mkdirs();
		}
		LogUtil.e("llcTest1210", "--dir----:" + dir +"/"+ model +".txt");
		return dir + "/"+ model +".txt";
	}

	/**
	 * Same folder creation as getJsonPathByModel, but returns the folder itself with a trailing
	 * slash so a file name can be appended directly.
	 */
	public static String getDirPathByModel(String model){
		if (TextUtils.isEmpty(model)){
			return "";
		}
		String dir = OTA_ROOT_DIR + model;
		File file = new File(dir);
		if (!file.exists()){
			file.mkdirs();
		}
		LogUtil.e("llcTest1210", "--dir----:" +dir);
		return dir + "/";
	}


	//删除操作
	public static boolean delete(String filePath) {
		// Dispatches on file versus directory; a path that does not exist returns false without
		// touching anything.
		File file = new File(filePath);
		if (!file.exists()) {
			System.out.println("删除文件失败:" + filePath + "不存在！");
			return false;
		} else {
			if (file.isFile()) {
				return deleteFile(filePath);
			} else {
				return deleteDirectory(filePath);
			}
		}
	}
	/** 删除单个文件
	 * @param   filePath    被删除文件的文件名
	 * @return 文件删除成功返回true，否则返回false
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				System.out.println("删除单个文件" + filePath + "成功！");
				return true;
			} else {
				System.out.println("删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			System.out.println("删除单个文件失败：" + filePath + "不存在！");
			return false;
		}
	}

	/** 删除目录及目录下的文件
	 * @param   filePath 被删除目录的文件路径
	 * @return  目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String filePath) {
		//如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			System.out.println("删除目录失败：" + filePath + "不存在！");
			return false;
		}
		boolean flag = true;
		//删除文件夹中的所有文件包括子目录
		File[] files = dirFile.listFiles();
		// The loop stops at the first child that fails to delete. The remaining children stay in
		// place and the directory itself is then kept.
		for (int i = 0; i < files.length; i++) {
			//删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) break;
			} //删除子目录
			else if (files[i].isDirectory()) {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) {
			System.out.println("删除目录失败！");
			return false;
		}
		//删除当前目录
		if (dirFile.delete()) {
			System.out.println("删除目录" + filePath + "成功！");
			return true;
		} else {
			return false;
		}
	}

	
	
	/**
	 * Returns null when reading throws IOException, which is why checkUpdate tests the result for
	 * null before use.
	 */
	public static FirmwareBean readFirmwareBeanFromLocalJson(String path){
		Gson gson = new Gson();
		try {
			String s = FileUtils.readFile(path);
			LogUtil.e("llcTest1210","------s:"+s);
			return gson.fromJson(s, FirmwareBean.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 	/sdcard/bosch/OTA/modeName/modeName.txt
	 */
	public static boolean writeFirmwareBeanToLocalJson(FirmwareBean bean){
		Gson gson = new Gson();
		try {
			String s = gson.toJson(bean, FirmwareBean.class);
			LogUtil.e("llcTest1210","--jsonTest----:" + s);
			// The target path comes from the bean's own model, and getJsonPathByModel creates that
			// model's folder before the write.
			return FileUtils.writeFile(getJsonPathByModel(bean.getModel()), s, true);
		}catch (IOException e){
			e.printStackTrace();
		}
		return false;
	}

}

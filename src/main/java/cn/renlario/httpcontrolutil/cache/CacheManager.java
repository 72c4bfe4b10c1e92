/*
 * Maps remote file paths to local cache paths, writes thumbnail bytes to those paths, and keeps
 * each thumbnail's media details as a comma-separated string in its EXIF user comment. saveToCache
 * creates the parent directory, writes or converts the image into media_info.cache_path, then
 * stores the details with saveMediaInfoToExif. getMediaInfoFromExif reads the comment back, and
 * getCarDvThumbnailMediaInfo parses it. Thumbnail paths live under CACHE_ROOT_DIR in a
 * subdirectory named by CarControl.DeviceInfo.device_sn, read at call time; map paths use fixed
 * type subdirectories instead.
 */
package cn.renlario.httpcontrolutil.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.renlario.aoniplayer.AVProcess;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControl.CarDvThumbnailMediaInfo;

import it.sephiroth.android.library.exif2.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

public class CacheManager {
    private static String TAG = CacheManager.class.getSimpleName();

    /**
     * A fixed directory on external storage that ends with a separator. It is public and
     * non-final, so reassigning it moves every cache path built afterwards.
     */
    public static String CACHE_ROOT_DIR = Environment.getExternalStorageDirectory()+ File.separator+"bosch"+"/cardv_cache/";

    /**
     * 根据远端文件路径拼接地图缓存文件路径
     * @param fileType 0为照片，2为紧急视频，1为普通视频
     * @param fi 远端文件路径
     * @return 缓存路径，类型不符时为空字符串
     */
    public  static String getMapCachePathByRemotePath(int fileType, String fi){
        // Empty input, paths without a slash and unknown types give "". For example, type 1 with
        // "/tmp/SD0/REC/A001.MP4" keeps the last segment A001.MP4 and returns CACHE_ROOT_DIR +
        // "//REC/A001.map"; java.io.File treats the repeated slashes as one.
        if(TextUtils.isEmpty(fi)||!fi.contains("/"))
            return "";
        String []mp4PathBox = fi.split("/");
        String cacheMp4DirPath = "";
        //紧急文件或者普通文件时候
        if( fileType == 0){
            cacheMp4DirPath = CACHE_ROOT_DIR+ "/" + CacheManager.PHOTO_DIR ;
        }else if(fileType == 2){
            cacheMp4DirPath = CACHE_ROOT_DIR+ "/" + CacheManager.URGENT_VIDEO_DIR ;
        }else if(fileType == 1){
            cacheMp4DirPath = CACHE_ROOT_DIR+ "/" + CacheManager.NORMAL_VIDEO_DIR ;
        }else {
            return "";
        }

        //确认路径无误之后，再进行创建
        File file = new File(cacheMp4DirPath);
        // The type directory is created as a side effect. A failed mkdirs is not checked, and the
        // path is returned either way.
        if(!file.exists()){
            file.mkdirs();
        }
        return cacheMp4DirPath+"/"+CacheManager.getMapPathByMp4Path(mp4PathBox[mp4PathBox.length-1]);
    }

    public static String getMapPathByMp4Path(String mp4Path) {
        if(TextUtils.isEmpty(mp4Path))
            return "";
        // Everything after the first dot is dropped: "A001.MP4" gives "A001.map", "a.b.MP4" gives
        // "a.map", and a name with no dot just gains ".map".
        String []strs = mp4Path.split("\\.");
        return strs[0]+".map";
    }

    /**
     * Each of these starts with a slash, which the path builders join with another one.
     */
    public final static String PHOTO_DIR = "/DCIM";
    public final static String NORMAL_VIDEO_DIR = "/REC";
    public final static String URGENT_VIDEO_DIR = "/EVENT";

    public static String getCachePath(String remote_path){
        if(TextUtils.isEmpty(remote_path))
            return "";
        //先截取掉扩展名
        int pos = remote_path.lastIndexOf(".");
        if(pos<0)
            return "";
        String cachePath = remote_path.substring(0,pos)+"_thumb.JPG_";
        if(cachePath.startsWith("/tmp/SD0/"))
            cachePath = cachePath.substring("/tmp/SD0/".length());
        return CACHE_ROOT_DIR + CarControl.DeviceInfo.device_sn+"/"+cachePath;
    }

    public static boolean checkCacheExist(String remote_path){
        String cachePath = getCachePath(remote_path);
        File file = new File(cachePath);
        return (file.exists());
    }
    /**
     * Returns the device's cache directory, without a trailing separator; it is not created here.
     */
    public static File getCachePath(){
        return new File(CACHE_ROOT_DIR + CarControl.DeviceInfo.device_sn);
    }

    /**
     * The second and third arguments are a start offset and a byte count, so 100 and 5000 write
     * data[100] through data[5099]. An existing file is deleted first, and -1 is returned if that
     * delete fails or the write throws.
     */
    private static int savePhotoToCache(byte[] data, int len_thumb, int len_file,String real_path) {
        File photo_path = new File(real_path);
        FileOutputStream fos = null;
        try {
            if (photo_path.exists()) {
                if(!photo_path.delete())
                    return -1;
            }
            fos = new FileOutputStream(photo_path);
            fos.write(data, len_thumb, len_file);
            fos.flush();
            fos.close();
            return 0;
        }catch (Exception e){
            Log.e(TAG, "saveToCache: "+e.getMessage() );
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.e(TAG, "saveToCache: "+e.getMessage() );
                }
            }
        }
        return -1;
    }

    public static int saveMediaInfoToExif(CarDvThumbnailMediaInfo info, String path_thumb) {
        if(info==null ||path_thumb==null)
            return -1;
        try{
            ExifInterface ef = new ExifInterface();
            // A new ExifInterface carries only the user-comment tag built from info.toString().
            // getCarDvThumbnailMediaInfo parses that text back, so the two must agree on the comma
            // layout.
            ef.setTag(ef.buildTag(ExifInterface.TAG_USER_COMMENT, info.toString()));
            ef.writeExif(path_thumb);
            return 0;
        }catch (Exception e){
            Log.e(TAG, "saveMediaInfoToExif: "+e.getMessage() );
        }
        return -1;
    }

    /**
     * Same as the overload above, except the comment text is passed in directly.
     */
    public static int saveMediaInfoToExif(String info, String path_thumb) {
        if(info==null ||path_thumb==null)
            return -1;
        try{
            ExifInterface ef = new ExifInterface();
            ef.setTag(ef.buildTag(ExifInterface.TAG_USER_COMMENT, info.toString()));
            ef.writeExif(path_thumb);
            return 0;
        }catch (Exception e){
            Log.e(TAG, "saveMediaInfoToExif: "+e.getMessage() );
        }
        return -1;
    }

    public static CarDvThumbnailMediaInfo getMediaInfoFromExif(String path_thumb) {
        try{
            ExifInterface ef = new ExifInterface();
            // Any failure, including a missing file or unreadable EXIF data, is logged and gives
            // null.
            ef.readExif(path_thumb, ExifInterface.Options.OPTION_ALL);
            String ThumbnailInfo = ef.getTagStringValue(ExifInterface.TAG_USER_COMMENT);
            return getCarDvThumbnailMediaInfo(ThumbnailInfo);
        }catch (Exception e){
            Log.e(TAG, "getMediaInfoFromExif: "+e.getMessage() );
        }
        return null;
    }


    public static  CarDvThumbnailMediaInfo getCarDvThumbnailMediaInfo(String ThumbnailInfo) {
        if( ThumbnailInfo == null)
            return null;
        CarDvThumbnailMediaInfo media_info = new CarDvThumbnailMediaInfo();
        // Two layouts are accepted, told apart by field count. Four or more fields read as
        // time,resolution,duration,size[,fps], e.g. "T,1920x1080,60,1048576,30"; fewer read as
        // time,size,resolution, e.g. "T,2048,640x480". Text without a comma gives an empty info
        // object rather than null.
        if(ThumbnailInfo.contains(",")) {
            String[] splits = ThumbnailInfo.split(",");
            if (splits.length > 3) {
                media_info.file_time = splits[0];
                media_info.resolution = splits[1];
                media_info.duration = Long.valueOf(splits[2]);
                media_info.size = Long.valueOf(splits[3]);
                if (splits.length > 4)
                    media_info.fps = Integer.valueOf(splits[4]);
            }else{
                // Exactly two fields make splits[2] throw ArrayIndexOutOfBoundsException, and
                // non-numeric values throw NumberFormatException. Neither is caught here, but
                // getMediaInfoFromExif catches both and returns null.
                media_info.file_time = splits[0];
                media_info.size = Long.valueOf(splits[1]);
                media_info.resolution = splits[2];
            }
        }
        return media_info;
    }

    /**
     * Returns 0 only when both the image and its EXIF comment are written, and -1 otherwise.
     */
    public static int saveToCache(byte[] data, int len_thumb, int len_file,CarDvThumbnailMediaInfo media_info) {
        if( media_info == null)
            return -1;
        String real_path = media_info.cache_path;
        // cache_path must contain a slash; with none, pos is -1 and substring throws.
        int pos = real_path.lastIndexOf("/");
        //先验证路径是否存在，如果不存在就先创建，创建失败则返回
        File path = new File(real_path.substring(0,pos));
        if(!path.exists()){
            if(!path.mkdirs()){
                return -1;
            }
        }

        // The extension test is case-sensitive, and raw_path and thumb_type must be non-null. For
        // .MP4 sources, a thumb_type of exactly "jpg" writes the bytes as they are, while any
        // other type hands them and real_path to AVProcess.idr2Jpg, where a non-negative result
        // counts as success. All other sources are written as they are.
        if(media_info.raw_path.endsWith(".MP4")) {
            if(media_info.thumb_type.equals("jpg")){
                //如果文件存盘成功，那则进行EXIF写入
                if(savePhotoToCache(data, len_thumb, len_file, real_path)>=0)
                    return saveMediaInfoToExif(media_info,real_path);
            }else {
                //对idr进行保存
                if (AVProcess.idr2Jpg(data, len_thumb,len_file , real_path) >= 0)
                    return saveMediaInfoToExif(media_info, real_path);
            }
        }else{  //jpg 与png
            //如果文件存盘成功，那则进行EXIF写入
            if(savePhotoToCache(data, len_thumb, len_file, real_path)>=0)
                return saveMediaInfoToExif(media_info,real_path);
        }
        return -1;
    }
}

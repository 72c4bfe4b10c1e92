package cn.renlario.aoniplayer;

/**
 * ClassName : AVProcess
 * Description : 音视频处理
 */
public class AVProcess {
    private static String TAG = "AVProcess";
    static {
        // The native methods below need this library, and it is loaded once when the class loads.
        System.loadLibrary("av-process");
    }

    private static native int idr2Jpg(byte[] idr, int size, int formatType, String jpgPath, int width, int height);
    private static native void runCmd(int argc, String[] argv);

    /**
     * 关键帧图片提取
     * @param idr I帧数据 byte[]
     * @param jpgPath 提取的图片地址
     */
    public static int idr2Jpg(byte[] idr, int size, int formatType, String jpgPath){
        // Thumbnails are always written at a fixed 384x216.
        return idr2Jpg(idr, size, formatType, jpgPath, 384, 216);
    }

    /**
     * 截取并转码视频
     * 参数直接填入拆分后的命令，路径中的空格不会被拆开
     */
    public static void cut_transcode(String rootPath, int startTime, int endTime, String srcPath, String dstPath){
        // startTime 75 gives 1 and 15, so args[2] becomes "00:1:15".
        int cutBeginHour = startTime / 60;
        int cutBeginSecond = startTime % 60;
        // The value passed to -t is end minus start. For example, 75 to 95 gives 20.
        int duration = endTime - startTime;
        String str = "ffmpeg -ss 00:%02d:%02d -t %02d -i %s -b:v 2000k -b:a 128k -s 854x480 %s -y";
        // The template is split on spaces before the paths are put in, so a path with spaces stays
        // one argument. The indexes below point at template tokens and must follow any change to
        // the template.
        String[] args = str.split(" ");
        args[2] = "00:" + cutBeginHour + ":" + cutBeginSecond;
        args[4] = String.valueOf(duration);
        args[6] = rootPath;
        args[13] = srcPath;
        runCmd(args.length,args);
    }

    /**
     * 去除视频中的音频
     * @param audioSavePath 去除音频后的视频保存路径
     */
    public static void strippingAudio(String rootPath,String audioSavePath){
        //ffmpeg -i in.mp4 -an -vcodec copy out.mp4
        String str = "ffmpeg -i %s -an -vcodec copy %s -y";
        String[] args = str.split(" ");
        args[2] = rootPath;
        args[6] = audioSavePath;
        runCmd(args.length,args);
    }

    /**
     * 向制定的视频文件中添加指定的音频文件
     * @param audioPath  音频文件路径
     * @param rootPath   视频文件路径
     * @param savePath   添加后文件保存地址
     */
    public static void replaceVideoSound(String audioPath,String rootPath,String savePath){
        //ffmpeg -i frag_test1.mp4 -i Blowing_Wind.wav -vcodec copy -shortest temp.mp4 -y
        String str = "ffmpeg -i %s -i %s -vcodec copy -shortest %s -y";
        String[] args = str.split(" ");
        args[2] = rootPath;
        args[4] = audioPath;
        args[8] = savePath;
        runCmd(args.length,args);
    }

    /**
     * 混合音视频
     * @param audioSrc 音频源文件
     * @param videoSrc 视频源文件
     * @param savePath 保存路径
     */
    public static void mixture_video_audio(String audioSrc,String videoSrc,String savePath){
        //ffmpeg -i test1.mp4 -i Blowing_Wind.wav -filter_complex amix=inputs=2:duration=first:dropout_transition=2 -f mp4 -vcodec copy out.mp4 -y
        String str = "ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=first:dropout_transition=2 -f mp4 -vcodec copy %s -y";
        String[] args = str.split(" ");
        args[2] = videoSrc;
        args[4] = audioSrc;
        args[11] = savePath;
        runCmd(args.length,args);
    }


    public static int execCmdline(String str){
        int result = 0;
        // The whole line is split on spaces, so a path containing spaces becomes several
        // arguments. The result is 0 whatever the command does.
        String[] args = str.split(" ");
        runCmd(args.length,args);
        return result;
    }


}

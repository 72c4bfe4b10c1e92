/*
 * Plays raw PCM audio from a raw resource or a file through an AudioTrack on the ring stream.
 * Callers take the shared instance, set sample rate, channel mask and encoding with
 * setDefaultParam or setParam, then call a playPcmFile overload, which opens a stream for the
 * private overload. Playback runs on one background thread, so requests are handled in order, and
 * each new request stops the one still playing.
 */
package cn.renlario.aoniplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * pcm音频播放
 */
public class PcmPlayer {
    private static PcmPlayer pcmPlayer=null;

    private AudioTrack audioTrack = null;

    /**
     * Set for each playback from AudioTrack.getMinBufferSize, and also used as the size of each
     * read chunk.
     */
    private int audioBufSize = -1;
    /**
     * These start at -1 and must be set through setDefaultParam or setParam before playing.
     */
    private int sampleRate = -1;
    private int channel = -1;
    private int bits = -1;

    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private AtomicBoolean isRun = new AtomicBoolean(false);

    private String TAG = PcmPlayer.class.getSimpleName();

    /**
     * 单例模式
     * @return PcmPlayer
     */
    public static PcmPlayer getInstance(){
        if(pcmPlayer == null){
            pcmPlayer = new PcmPlayer();
        }
        return pcmPlayer;
    }

    /**
     * 设置默认参数
     * @return PcmPlayer
     */
    public PcmPlayer setDefaultParam(){
        this.sampleRate = 48000;
        // With these defaults, one second of audio is 48000 samples × 2 channels × 2 bytes =
        // 192000 bytes.
        this.channel = AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT;
        this.bits = AudioFormat.ENCODING_PCM_16BIT;
        return pcmPlayer;
    }

    /**
     * 设置参数
     * @param sampleRate 采样率
     * @param channel 通道
     * @param bits 采样精度
     * @return PcmPlayer
     */
    public PcmPlayer setParam(int sampleRate,int channel,int bits){
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.bits = bits;
        return pcmPlayer;
    }

    /**
     * 播放本地raw的pcm文件
     * @param context 上下文
     * @param fileId  raw文件ID
     */
    public void playPcmFile(Context context,int fileId){
        try{
            playPcmFile(context.getResources().openRawResource(fileId));
        }catch (Exception e){
            Log.e(TAG, "playPcmFile: "+e.getMessage());
        }
    }

    /**
     * 播放本地pcm文件
     * @param path 文件路径
     */
    public void playPcmFile(String path){
        try{
            File file = new File(path);
            // A missing file is skipped quietly, without logging.
            if(file.exists() == false){
                return;
            }
            playPcmFile(new FileInputStream(file));
        }catch (Exception e){
            Log.e(TAG, "playPcmFile: "+e.getMessage());
        }
    }

    /**
     * 播放pcm文件流
     * @param is pcm文件流
     */
    private void playPcmFile(InputStream is){
        // Cleared before queueing because the executor has one thread: a task still playing sees
        // false and breaks, and the new task sets the flag true only once it starts.
        isRun.set(false);
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                isRun.set(true);
                audioBufSize = AudioTrack.getMinBufferSize(sampleRate,
                        channel,bits);

                // The track is built anew for each playback, so it always uses the current
                // parameters and buffer size.
                if(audioTrack != null){
                    audioTrack.release();
                }
                audioTrack =  new AudioTrack(AudioManager.STREAM_RING, sampleRate,
                        channel, bits, audioBufSize,
                        AudioTrack.MODE_STREAM);
                audioTrack.play();

                try {
                    byte[] writeData = new byte[audioBufSize];

                    DataInputStream dataInputStream = new DataInputStream(is);

                    // Reading stops when the stream reports no more available bytes, or when a
                    // newer request clears the run flag.
                    while (dataInputStream.available() > 0) {
                        int readCount = dataInputStream.read(writeData);

                        if (readCount == AudioTrack.ERROR_BAD_VALUE || readCount == AudioTrack.ERROR_INVALID_OPERATION)
                            continue;

                        if(isRun.get() == false)
                            break;

                        // A read of -1 means end of stream and 0 means nothing was read, so
                        // neither is written.
                        if (readCount != 0 && readCount != -1) {
                            audioTrack.write(writeData,0,readCount);
                        }
                    }
                    dataInputStream.close();
                    audioTrack.stop();
                } catch (Exception e) {
                    Log.e(TAG, "playPcmFile: "+e.getMessage());
                }

            }
        });
    }
}

/*
 * Lets the user give a video its original sound, no sound, one of ten bundled tracks or a locally
 * picked audio file, then saves the result as a new MP4. The video loops in playerVV while the
 * separate mediaPlayer loops the chosen track, so each choice is heard before saving.
 * lastSelectedPosition and isDoSound carry the choice to save(), which copies, mixes, replaces or
 * strips audio on a worker thread. The media scan callback closes the progress dialog and,
 * depending on isOnlySave, either finishes with a toast or opens VideoShareActivity.
 */
package cn.renlario.aonicardv.module.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.MediaScanner;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.widget.SelectTextView;
import cn.renlario.aoniplayer.AVProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 添加音乐，编辑当前视频
 */
public class AddMusicToVideoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_left)
    TextView        leftTv;
    @BindView(R.id.tv_right_text)
    TextView        rightTv;
    @BindView(R.id.tv_title)
    TextView        titleTv;
    @BindView(R.id.tv_back)
    TextView        backTv;
    @BindView(R.id.tv_default_sound)
    SelectTextView  soundDefaultTv;
    @BindView(R.id.tv_custom_music)
    SelectTextView  customMusicTv;
    @BindView(R.id.tv_music1)
    SelectTextView  music1Tv;
    @BindView(R.id.tv_music2)
    SelectTextView  music2Tv;
    @BindView(R.id.tv_music3)
    SelectTextView  music3Tv;
    @BindView(R.id.tv_music4)
    SelectTextView  music4Tv;
    @BindView(R.id.tv_music5)
    SelectTextView  music5Tv;
    @BindView(R.id.tv_music6)
    SelectTextView  music6Tv;
    @BindView(R.id.tv_music7)
    SelectTextView  music7Tv;
    @BindView(R.id.tv_music8)
    SelectTextView  music8Tv;
    @BindView(R.id.tv_music9)
    SelectTextView  music9Tv;
    @BindView(R.id.tv_music10)
    SelectTextView  music10Tv;
    @BindView(R.id.tv_music_name)
    TextView        musicNameTv;
    @BindView(R.id.tv_sound_switch)
    TextView        soundSwitchTv;
    @BindView(R.id.tv_share_video)
    TextView        shareVideoTv;
    @BindView(R.id.player)
    MediaPlayerVideoView playerVV;

    /**
     * Built in code rather than bound from the layout; it is never added to the view here and
     * plays the selected track alongside the video.
     */
    private MediaPlayerVideoView mediaPlayer; //音乐音频播放
    private ProgressDialog  progressDialog; //对话框
    private DialogUtils     dialogUtils;

    /**
     * Indexes 0 to 9 match music1Tv to music10Tv and the positions set in onClick; save() also
     * turns each entry's resource name into an .mp3 file name.
     */
    private int[] musics = new int[]{
            R.raw.affect,
            R.raw.exciting,
            R.raw.fresh,
            R.raw.memory,
            R.raw.missing,
            R.raw.relax,
            R.raw.sentimental,
            R.raw.sexy,
            R.raw.sunshine,
            R.raw.sweet
    };

    /**
     * Source video from the "file_path" extra; it is only played and read, never written.
     */
    private String cutVideoPath;
    /**
     * Set afresh on each save and passed to the share screen afterwards.
     */
    private String dstVideoPath;
    /**
     * Set by onActivityResult for a picked file, and overwritten by save() with the bundled file
     * path when a track from musics is selected.
     */
    private String srcAudioPath;

    /**
     * Values 0 to 9 index musics; the start value matches the default option selected in initData.
     */
    private int lastSelectedPosition = -2; //  -2 表示原音频，-1 表示自定义音频。
    /**
     * True: after saving, show a toast and finish. False: open the share screen with the new file.
     */
    private boolean isOnlySave; //是否是保存
    /**
     * Read by save() on the worker thread to choose between mixing and replacing audio, or between
     * copying and stripping.
     */
    private boolean isDoSound = true; //是否原音

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_add_music_to_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        cutVideoPath = getIntent().getStringExtra("file_path");
        mediaPlayer = new MediaPlayerVideoView(this);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving_video));
    }

    @Override
    public void setListener() {
        soundDefaultTv.setOnClickListener(this);
        customMusicTv.setOnClickListener(this);
        music1Tv.setOnClickListener(this);
        music2Tv.setOnClickListener(this);
        music3Tv.setOnClickListener(this);
        music4Tv.setOnClickListener(this);
        music5Tv.setOnClickListener(this);
        music6Tv.setOnClickListener(this);
        music7Tv.setOnClickListener(this);
        music8Tv.setOnClickListener(this);
        music9Tv.setOnClickListener(this);
        music10Tv.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        soundSwitchTv.setOnClickListener(this);
        shareVideoTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        backTv.setVisibility(View.GONE);
        titleTv.setText(R.string.add_music);
        leftTv.setText(R.string.cancel);
        rightTv.setText(R.string.save);
        // The height is 9/16 of the screen width in integer math, e.g. 1080 px wide gives 9720 /
        // 16 = 607 px.
        playerVV.setVideoSize(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().widthPixels * 9 / 16);
        mediaPlayer.setLooping(true);
        playerVV.setDataSource(cutVideoPath);
        playerVV.setMediaController(null);
        playerVV.setLooping(true);
        playerVV.start();

        // Matches the initial lastSelectedPosition of -2, so the highlighted option and the saved
        // result agree.
        soundDefaultTv.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_sound_switch) {
            // Only the preview volume changes now; the flag is applied to the file when save()
            // runs.
            isDoSound = !isDoSound;

            if(isDoSound){
                //原音打开
                soundSwitchTv.setBackgroundResource(R.mipmap.add_music_icon_solo);
                //恢复播放器的声音
                if(playerVV != null)
                    playerVV.setVolume(0.5f);
                ToastUtils.toast(this,R.mipmap.open_do_sound,getString(R.string.transcode_sound_open));
            }else{
                //原音关闭
                soundSwitchTv.setBackgroundResource(R.mipmap.add_music_icon_solo_ban);
                //静止视频播放器的声音
                if(playerVV != null)
                    playerVV.setVolume(0);
                ToastUtils.toast(this,R.mipmap.close_do_sound,getString(R.string.transcode_sound_close));
            }

        } else if (v.getId() == R.id.tv_right_text) {
            // Save button: save, then toast and finish.
            isOnlySave = true;
            stopPlayAndSave();

        } else if (v.getId() == R.id.tv_left) {
            showSaveAlertDialog();

        } else if (v.getId() == R.id.tv_share_video) {
            // Share button: the same save, but the scan callback opens the share screen.
            isOnlySave = false;
            stopPlayAndSave();

        } else {
            // Every other click comes from one of the twelve sound options, so all are cleared and
            // only the clicked one is selected again.
            resetSelectedStatus();

            // An id not matched by the switch keeps -2, the same as choosing the original sound.
            int position = -2;
            switch (v.getId()) {
                case R.id.tv_default_sound:
                    soundDefaultTv.setSelected(true);
                    musicNameTv.setText("");
                    position = -2;
                    break;
                case R.id.tv_custom_music:
                    customMusicTv.setSelected(true);
                    // Request code 10000 is checked in onActivityResult, which plays the picked
                    // file; choosing -1 starts no playback here.
                    ActivityUtils.chooseAudioFromLocal(this, 10000);
                    position = -1;
                    break;
                case R.id.tv_music1:
                    musicNameTv.setText(R.string.music1);
                    music1Tv.setSelected(true);
                    position = 0;
                    break;
                case R.id.tv_music2:
                    musicNameTv.setText(R.string.music2);
                    music2Tv.setSelected(true);
                    position = 1;
                    break;
                case R.id.tv_music3:
                    musicNameTv.setText(R.string.music3);
                    music3Tv.setSelected(true);
                    position = 2;
                    break;
                case R.id.tv_music4:
                    musicNameTv.setText(R.string.music4);
                    music4Tv.setSelected(true);
                    position = 3;
                    break;
                case R.id.tv_music5:
                    musicNameTv.setText(R.string.music5);
                    music5Tv.setSelected(true);
                    position = 4;
                    break;
                case R.id.tv_music6:
                    musicNameTv.setText(R.string.music6);
                    music6Tv.setSelected(true);
                    position = 5;
                    break;
                case R.id.tv_music7:
                    musicNameTv.setText(R.string.music7);
                    music7Tv.setSelected(true);
                    position = 6;
                    break;
                case R.id.tv_music8:
                    musicNameTv.setText(R.string.music8);
                    music8Tv.setSelected(true);
                    position = 7;
                    break;
                case R.id.tv_music9:
                    musicNameTv.setText(R.string.music9);
                    music9Tv.setSelected(true);
                    position = 8;
                    break;
                case R.id.tv_music10:
                    musicNameTv.setText(R.string.music10);
                    music10Tv.setSelected(true);
                    position = 9;
                    break;
            }

            // Clicking the option already chosen changes nothing. Choosing a track, e.g. music3Tv
            // (position 2), plays musics[2]; choosing original sound rewinds the video, silences a
            // playing track and restores the video volume from isDoSound. A custom pick (-1) only
            // records the position.
            if(lastSelectedPosition != position) {
                lastSelectedPosition = position;
                if (position >= 0) {
                    rePlay(musics[position]);
                } else if (position == -2) {
                    playerVV.seekTo(0);
                    if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0);
                    if(isDoSound)
                        playerVV.setVolume(0.5f);
                    else
                        playerVV.setVolume(0);
                }
            }
        }
    }

    private void stopPlayAndSave() {
        // Both players stop before the save starts and are not restarted here.
        stopPlay();
        save();
    }

    private void stopPlay() {
        playerVV.stopPlayback();
        mediaPlayer.stopPlayback();
    }

    /**
     * Reached from the cancel button and from Back. Its cancel button discards the edit and
     * finishes; OK saves and then behaves like the save button.
     */
    private void showSaveAlertDialog() {
        dialogUtils.getAlertDialog(this)
                .setMessage(R.string.save_video_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AddMusicToVideoActivity.this.finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isOnlySave = true;
                        stopPlayAndSave();
                    }
                })
                .show();
    }

    /**
     * Work runs off the UI thread. The progress dialog is closed only by the scan callback or by
     * the early returns for missing custom audio or a failed copy.
     */
    private void save() {
        // Shown on the UI thread before the worker starts, so it stays visible while files are
        // written.
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The new file gets a name built from the current time, in the normal video
                // folder.
                String time = DateUtils.getDate(new Date().getTime(), true, true, true, true, 2);
                dstVideoPath = DownLoadManager.NORMAL_VIDEO_PATH + "/" + time + ".mp4";

                // Choice table: original sound on with no track, or custom chosen with no picked
                // path, copies the video unchanged. A bundled or picked track is mixed in when
                // sound is on and replaces the sound when it is off. Original sound off with no
                // track strips the audio. E.g. isDoSound false, position -1 and a null
                // srcAudioPath still copies.
                if((isDoSound && (lastSelectedPosition == -2)) || (srcAudioPath == null && lastSelectedPosition == -1)) {
                    try {
                        FileUtils.writeFile(dstVideoPath, new FileInputStream(cutVideoPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        dismissProgressOnUi();
                        return;
                    }
                } else if(lastSelectedPosition > -2) {
                    if (lastSelectedPosition > -1) {
                        // E.g. R.raw.relax has entry name "relax", giving VIDEO_MUSIC_RES_DIR +
                        // "relax.mp3"; no separator is added here.
                        String resourceEntryName = getResources().getResourceEntryName(musics[lastSelectedPosition]);
                        //增加.mp3
                        srcAudioPath = ParamManager.VIDEO_MUSIC_RES_DIR + resourceEntryName + ".mp3";
                    }

                    //音频文件不存在：默认音乐从资源复制，自定义音乐则放弃保存
                    if (!(new File(srcAudioPath)).exists()) {
                        try {
                            if (lastSelectedPosition > -1) { //默认音乐
                                // The bundled track is copied out of the raw resources once; later
                                // saves find the file and skip the copy.
                                FileUtils.writeFile(srcAudioPath, getResources().openRawResource(musics[lastSelectedPosition]));
                            } else { //自定义 音乐资源不存在
                                // A picked file that has since disappeared ends the save with no
                                // output and no scan.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            dismissProgressOnUi();
                            return;
                        }
                    }

                            // The two calls take their inputs in different orders:
                            // mixture_video_audio gets the audio first, replaceVideoSound the
                            // video first.
                            if(isDoSound) {
                                //原音开启添加音乐，混音频
                                AVProcess.mixture_video_audio(srcAudioPath, cutVideoPath, dstVideoPath);
                            }else {
                                //原音关闭添加音乐
                                AVProcess.replaceVideoSound(cutVideoPath, srcAudioPath, dstVideoPath);
                            }

                } else if (!isDoSound && (lastSelectedPosition == -2)) {
                    //原音关闭,且没有添加配乐
                    AVProcess.strippingAudio(cutVideoPath, dstVideoPath);
                }

                // The scan registers the new file with the media store, and its callback does the
                // remaining UI work.
                MediaScannerConnection.scanFile(AddMusicToVideoActivity.this, new String[]{dstVideoPath},
                        null, onScanCompletedListener);
            }
        }).start();
    }

    /**
     * The dialog is touched only on the UI thread, so failures on the worker dismiss it through
     * runOnUiThread.
     */
    private void dismissProgressOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The scanner may call back on another thread, so the work moves to the UI thread before
     * touching the dialog or starting activities.
     */
    MediaScannerConnection.OnScanCompletedListener onScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                    if (isOnlySave) {
                        Toast.makeText(AddMusicToVideoActivity.this, R.string.video_saved, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // Key/value pairs in turn; thumb_path and type are passed on unchanged
                        // from the intent that opened this screen.
                        String[] data = new String[]{
                                "file_path", dstVideoPath,
                                "thumb_path", getIntent().getStringExtra("thumb_path"),
                                "type", getIntent().getStringExtra("type")
                        };
                        ActivityUtils.jumpActivity(AddMusicToVideoActivity.this, VideoShareActivity.class, data);
                        finish();
                    }
                }
            });

        }
    };

    private void rePlay(int resId) {
        // Raw resources are addressed by an android.resource URI built from the package name and
        // the resource id.
        mediaPlayer.setDataSource(Uri.parse("android.resource://" + getPackageName() + "/" + resId));
        resetAndPlay();
    }

    private void rePlay(String path) {
        mediaPlayer.setDataSource(path);
        resetAndPlay();
    }

    private void resetAndPlay() {
        // The video rewinds so that it and the new track start together; the new source is already
        // set when releasePlayer and start run.
        playerVV.seekTo(0);
        mediaPlayer.releasePlayer();
        mediaPlayer.start();
    }

    /**
     * 重置选择状态
     */
    private void resetSelectedStatus() {
        soundDefaultTv.setSelected(false);
        customMusicTv.setSelected(false);
        music1Tv.setSelected(false);
        music2Tv.setSelected(false);
        music3Tv.setSelected(false);
        music4Tv.setSelected(false);
        music5Tv.setSelected(false);
        music6Tv.setSelected(false);
        music7Tv.setSelected(false);
        music8Tv.setSelected(false);
        music9Tv.setSelected(false);
        music10Tv.setSelected(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players follow the activity's pause and resume, so the track and the video stay in
        // step.
        playerVV.onPause();
        mediaPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerVV.onResume();
        mediaPlayer.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the music player is released here; playerVV, the layout view, is not.
        mediaPlayer.releasePlayer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick normally returns no data and is ignored; only request code 10000 from
        // the custom music option is handled.
        if (requestCode == 10000 && data != null) {
            Uri uri = data.getData();

            // Content URIs are resolved to a file path through MediaScanner, and file URIs use
            // their own path; any other scheme leaves srcAudioPath as it was.
            if (uri.toString().startsWith("content")) {
                srcAudioPath = MediaScanner.getMediaPathByUri(this, uri);
            } else if (uri.toString().startsWith("file")) {
                srcAudioPath = uri.getPath();
            }

            if (srcAudioPath != null) {
                // The shown name is the text between the last '/' and the last '.', e.g.
                // "/music/song.mp3" gives "song". A file name with no dot is shown whole.
                int nameStart = srcAudioPath.lastIndexOf("/") + 1;
                int nameEnd = srcAudioPath.lastIndexOf(".");
                String musicName = srcAudioPath.substring(nameStart, nameEnd >= nameStart ? nameEnd : srcAudioPath.length());
                musicNameTv.setText(musicName);
                // Plays the picked file at once; the click had already set the position to -1.
                rePlay(srcAudioPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks whether to save instead of leaving at once.
        showSaveAlertDialog();
    }
}

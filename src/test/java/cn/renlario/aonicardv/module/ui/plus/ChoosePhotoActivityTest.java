package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Share a photo: pick a downloaded photo, preview it, share it through the system chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {

    @Test
    public void picksADownloadedPhotoAndSharesItThroughTheSystemChooser() throws Exception {
        TestMedia.storageOfTheApp();
        TestMedia.delete(new File(DownLoadManager.PHOTO_PATH));
        // Downloaded as the recorder album does it: the file, then the recorder's media info in its EXIF.
        File photo = TestMedia.photo(DownLoadManager.getInstance().getDownloadPathByRemotePath(0, "/mnt/SD0/PHOTO/2024_0101_100000_001.JPG"));
        CarControl.CarDvThumbnailMediaInfo info = new CarControl.CarDvThumbnailMediaInfo();
        info.file_time = "2024-01-01 10:00:00";
        info.size = photo.length();
        info.resolution = "1920x1080";
        assertEquals(0, CacheManager.saveMediaInfoToExif(info, photo.getPath()));

        ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        RecyclerView grid = choose.findViewById(R.id.rv_photo);
        TestMedia.waitFor(10, () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        Intent intent = shadowOf(choose).getNextStartedActivityForResult().intent;

        PreviewSharePhotoActivity preview = Robolectric.buildActivity(PreviewSharePhotoActivity.class, intent).setup().get();
        assertEquals("2024-01-01 10:00:00", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        install(preview, "com.tencent.mm");
        install(preview, "com.sina.weibo");
        preview.findViewById(R.id.tv_photo_share).performClick();
        GridView platforms = ShareHelper.getInstance(preview).mSharePopWindow.getContentView().findViewById(R.id.gv_share);
        // WeChat, WeChat Moments, Weibo (no Facebook on this phone), System
        assertEquals(4, platforms.getCount());
        platforms.performItemClick(null, 3, 3);

        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(FileProvider.getUriForFile(preview, "cn.renlario.aonicardv.bosch.fileprovider", photo),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}

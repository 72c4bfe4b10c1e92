/*
 * Goes through the photo-sharing flow end to end. First it plants one downloaded photo in a fresh
 * photo folder with a fake media store, and waits for the chooser grid to show it. Tapping the
 * photo gives the intent that the test hands to the preview screen. With two share apps faked as
 * installed, it checks the share grid's count and picks the system entry. Finally it checks the
 * chooser's inner send intent for type and content URI.
 */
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

import cn.renlario.aonicardv.PhoneMediaStore;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.net.download.DownLoadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Share a photo: pick a downloaded photo, preview it, share it through the system chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void picksADownloadedPhotoAndSharesItThroughTheSystemChooser() throws Exception {
        // The storage, folder and media-store steps run before the download, so that the grid sees
        // exactly the one photo added below.
        TestMedia.storageOfTheApp();
        TestMedia.delete(new File(DownLoadManager.PHOTO_PATH));
        PhoneMediaStore.install();
        File photo = new File(TestMedia.download(0, "2024_0101_100000_001.JPG", "2024-01-01 10:00:00",
                TestMedia.photo(File.createTempFile("photo", ".jpg").getPath())));

        ChoosePhotoActivity choose = screens.open(ChoosePhotoActivity.class, null);
        RecyclerView grid = choose.findViewById(R.id.rv_photo);
        // The grid fills asynchronously, so the test waits for its single row.
        TestMedia.waitFor(10, () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        // The chooser starts the preview for a result. The test re-opens the preview itself with
        // that same intent, so the preview gets the photo the chooser sent.
        Intent intent = shadowOf(choose).getNextStartedActivityForResult().intent;

        PreviewSharePhotoActivity preview = screens.open(PreviewSharePhotoActivity.class, intent);
        assertEquals("2024-01-01 10:00:00", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        // Fakes the two packages as installed, so the share popup lists their entries.
        install(preview, "com.tencent.mm");
        install(preview, "com.sina.weibo");
        preview.findViewById(R.id.tv_photo_share).performClick();
        GridView platforms = ShareHelper.getInstance(preview).mSharePopWindow.getContentView().findViewById(R.id.gv_share);
        // WeChat, WeChat Moments, Weibo (no Facebook on this phone), System
        assertEquals(4, platforms.getCount());
        // Position 3 is the last of the four entries, the system share.
        platforms.performItemClick(null, 3, 3);

        // The started intent is a chooser wrapper, and the actual send intent sits in its
        // EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream must be a content URI from this file-provider authority for the downloaded
        // file, not a file path.
        assertEquals(FileProvider.getUriForFile(preview, "cn.renlario.aonicardv.bosch.fileprovider", photo),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Registers a bare package with the shadow package manager, which is enough for a lookup by
     * package name to find it.
     */
    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}

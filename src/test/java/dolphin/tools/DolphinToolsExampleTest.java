/*
 * Shows, by example, how to use the AES helper, the BLE scanner and connector, the two drawing
 * widgets, the background task, and the download broadcast receiver. Robolectric shadows stand in
 * for the Bluetooth adapter, the GATT link, the canvas and broadcasts, and the tests drive them by
 * hand. Each test works alone. The BLE and download tests release what they opened when they
 * finish.
 */
package dolphin.tools;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.ble.BleConnectState;
import dolphin.tools.ble.BleServer;
import dolphin.tools.ble.BleUtil;
import dolphin.tools.ble.Instruction;
import dolphin.tools.ble.InstructionType;
import dolphin.tools.common.download.DownloadManagerBroadcastReceiver;
import dolphin.tools.common.os.VoidAsyncTask;
import dolphin.tools.common.widget.DoughnutProgressBar;
import dolphin.tools.common.widget.PlotGradientColorBar;
import dolphin.tools.util.crypto.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** How the dolphin.tools library is used (nothing in the app calls it): one example per public class. */
@RunWith(RobolectricTestRunner.class)
public class DolphinToolsExampleTest {
    /**
     * This is the Robolectric test application; every example uses it as its Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aesEncryptsAndDecryptsWithA16ByteKey() throws Exception {
        // The key is 16 bytes, which is a valid AES-128 key length.
        byte[] key = "0123456789abcdef".getBytes(UTF_8);
        byte[] secret = AesUtil.ecbEncrypt("track of 2026-01-02".getBytes(UTF_8), key);
        // The 19-byte plaintext fills one 16-byte block and part of a second, so the ECB output is
        // two blocks, 32 bytes.
        assertEquals(32, secret.length);
        assertEquals("track of 2026-01-02", new String(AesUtil.ecbDecrypt(secret, key), UTF_8));
        // "short key" is 9 bytes, which is not a valid AES key length; the helper returns null
        // instead of throwing.
        assertNull(AesUtil.ecbEncrypt(secret, "short key".getBytes(UTF_8)));
        // The wrong key also gives null, not garbage bytes.
        assertNull(AesUtil.ecbDecrypt(secret, "fedcba9876543210".getBytes(UTF_8)));
    }

    @Test
    public void bleFindsTheDeviceByNameConnectsAndWritesToIt() {
        // Robolectric's package manager reports the BLE feature only after this line sets it, and
        // checkBleEnable depends on it.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertTrue(BleUtil.checkBleEnable(context));
        BleUtil.turnOnBtDirect(context);
        BluetoothAdapter adapter = BleServer.getInstance(context).getmBluetoothAdapter();
        assertTrue(adapter.isEnabled());

        // Starts a scan for a device named "Band"; the test plays the radio's part on the next
        // lines.
        BleUtil.scanAndConnect(context, null, "Band");
        BluetoothDevice band = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(band).setName("Band");
        // Passes the device, an RSSI of -60 and an empty scan record to the one LE scan callback
        // that is registered, as if the device had been seen.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(band, -60, new byte[0]);
        // Runs the work the scan result posted, which opens the GATT connection that is read on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = BleServer.getInstance(context).mBluetoothGatt;
        // The shadow reports a connected state to the GATT callback, which sets mConnectionState.
        shadowOf(gatt).notifyConnection(band.getAddress());
        assertEquals(BleConnectState.CONNECTED, BleServer.getInstance(context).mConnectionState);

        Instruction write = new Instruction();
        write.type = InstructionType.characteristicWrite;
        write.characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        write.characteristic.setValue(new byte[]{1, 2, 3});
        write.gattService = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic is added to the service so the instruction carries both the service
        // and the characteristic to write.
        write.gattService.addCharacteristic(write.characteristic);
        BleUtil.executeInstruction(context, write);
        // The shadow GATT records the bytes of the most recent characteristic write.
        assertArrayEquals(new byte[]{1, 2, 3}, shadowOf(gatt).getLatestWrittenBytes());
        // Releases the BLE connection that BleServer holds, so the shared singleton does not carry
        // it into other tests.
        BleUtil.close(context);
    }

    @Test
    public void theRingAndTheBarDrawAndTheTaskRunsInTheBackground() throws Exception {
        // Both widgets read the same attribute set: a maximum of 50, and a track width of 10dp,
        // which is 10 pixels at Robolectric's default density of 1.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxProgress, "50").addAttribute(R.attr.trackWidth, "10dp").build();
        DoughnutProgressBar ring = new DoughnutProgressBar(context, attrs);
        // 25 of a maximum of 50 is half, which is expected as a 0.5 × 360 = 180 degree sweep. The
        // second of main-looper time lets any animation of the progress finish before drawing.
        ring.setProgress(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // each is laid out away from its parent's corner and draws within its own bounds
        Canvas ringCanvas = draw(ring, 200, 200);
        assertEquals(180, shadowOf(ringCanvas).getDrawnArc(0).sweepAngle, 0);
        // The arc is centred at 200 / 2 = 100 in the view's own coordinates, even though draw()
        // places the view at x = 20 in its parent.
        assertEquals(100, shadowOf(ringCanvas).getDrawnArc(0).oval.centerX(), 0);
        Canvas barCanvas = draw(new PlotGradientColorBar(context, attrs), 300, 60);
        // The bar's rounded rectangle is as tall as the 10-pixel track width and starts at x = 0
        // in its own coordinates.
        assertEquals(10, shadowOf(barCanvas).getLastDrawnRoundRect().rect.height(), 0);
        assertEquals(0, shadowOf(barCanvas).getLastDrawnRoundRect().rect.left, 0);

        // The anonymous class can only assign to a final local, so a one-element array carries the
        // worker thread out.
        Thread[] worker = new Thread[1];
        VoidAsyncTask task = new VoidAsyncTask() {
            @Override
            protected Void doInBackground(Void... params) {
                worker[0] = Thread.currentThread();
                return null;
            }
        };
        task.parallelExecute();
        // get waits at most 5 s and throws TimeoutException if the task has not finished by then.
        task.get(5, TimeUnit.SECONDS);
        // The task's body ran on a thread other than the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);
    }

    @Test
    public void theDownloadReceiverPassesOnTheDownloadManagersBroadcasts() {
        List<String> heard = new ArrayList<>();
        // Records each callback the receiver passes on, so the test can check which broadcasts got
        // through.
        DownloadManagerBroadcastReceiver receiver = new DownloadManagerBroadcastReceiver() {
            @Override
            public void onClickNotification(Context context, long downloadId) {
                heard.add("clicked " + downloadId);
            }

            @Override
            public void onDownloadComplete(Context context, long downloadId, File downloadFile) {
                heard.add("complete " + downloadId);
            }
        };
        receiver.register(context);
        // The click broadcast carries download id 7, which comes back in the recorded text.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        // a download the DownloadManager doesn't know: no file to pass on
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 8L));
        // Delivers the two broadcasts sent above; Robolectric queues them on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the click was passed on; the completion for id 8 did not call onDownloadComplete.
        assertEquals(List.of("clicked 7"), heard);
        // Unregisters so the receiver does not outlive the test.
        receiver.unregister(context);
    }

    /**
     * Measures the view at exactly width × height and lays it out at (20, 40) inside its parent.
     * It then draws it into a bitmap of that size and returns the canvas so the canvas shadow can
     * report what was drawn.
     */
    private static Canvas draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(20, 40, 20 + width, 40 + height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }
}

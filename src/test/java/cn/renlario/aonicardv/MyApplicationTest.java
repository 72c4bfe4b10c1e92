/*
 * Checks two things that MyApplication.init sets going. The cache directory is kept when it was
 * last emptied six days ago but removed at seven days, and the stored time is then reset to now.
 * An uncaught exception on another thread is written to one crash log and passed once to the
 * handler that was in place before, even though init has run twice.
 */
package cn.renlario.aonicardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.renlario.aonicardv.util.CrashHandler;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the app's start sets going besides the screens: the weekly cache clearing and the crash log. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void theCacheIsEmptiedAtTheFirstStartAWeekAfterItWasLastEmptied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own start already emptied the cache, so the stored time lies within the last
        // day.
        assertTrue(SpUtils.getLong("last_clear_cache_time", 0) > System.currentTimeMillis() - DAY);
        File thumbnail = new File(CacheManager.CACHE_ROOT_DIR, "2026_0101_120000_F.jpg");
        thumbnail.getParentFile().mkdirs();
        assertTrue(thumbnail.createNewFile());

        // Six days ago is not due yet, so the file must survive.
        SpUtils.putLong("last_clear_cache_time", System.currentTimeMillis() - 6 * DAY);
        MyApplication.init(app);
        assertTrue(thumbnail.exists());

        SpUtils.putLong("last_clear_cache_time", System.currentTimeMillis() - 7 * DAY);
        MyApplication.init(app);
        // The whole cache root is removed, not just the file.
        assertFalse(new File(CacheManager.CACHE_ROOT_DIR).exists());
        assertTrue(SpUtils.getLong("last_clear_cache_time", 0) > System.currentTimeMillis() - DAY);
    }

    @Test
    public void aCrashIsLoggedOnceAndPassedOnAlsoAfterTheAppIsStartedAgain() throws Exception {
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        // CrashHandler's saved previous handler is read by reflection, so it can be swapped here
        // and restored afterwards.
        Field before = CrashHandler.class.getDeclaredField("mDefaultHandler");
        before.setAccessible(true);
        Object phoneHandler = before.get(CrashHandler.getInstance());
        // The handler found before it (Bugly's, which ends the process) is swapped for one that notes what it gets.
        before.set(CrashHandler.getInstance(), (Thread.UncaughtExceptionHandler) (thread, e) -> passedOn.add(e));
        String message = "crash " + System.nanoTime();
        try {
            MyApplication.init(RuntimeEnvironment.getApplication()); // as AoniExternalInterface.init does
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException(message);
            });
            // join returns only after the thread has died and its exception was handled, so the
            // assertions below see the result.
            crashing.start();
            crashing.join();
        } finally {
            // Restored in finally, so later tests get the original handler even if init or the
            // thread fails.
            before.set(CrashHandler.getInstance(), phoneHandler);
        }
        // Exactly one call shows that running init a second time didn't chain the handler twice.
        assertEquals(1, passedOn.size());
        int logs = 0;
        // Only files containing this run's unique nanoTime message count, so logs from earlier
        // runs are ignored; exactly one must have it.
        for (File log : new File(CrashHandler.CRASH_DIR).listFiles()) {
            logs += new String(Files.readAllBytes(log.toPath())).contains(message) ? 1 : 0;
        }
        assertEquals(1, logs);
    }
}

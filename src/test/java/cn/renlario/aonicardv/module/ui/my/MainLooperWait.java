package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support: runs the paused main looper while the AMap SDK's own threads work, up to a bound. */
final class MainLooperWait {

    static void until(String what, long maxMillis, BooleanSupplier done) throws InterruptedException {
        for (long waited = 0; !done.getAsBoolean(); waited += 100) {
            assertTrue("timed out waiting for " + what, waited < maxMillis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static void idle(long millis) throws InterruptedException {
        until("time to pass", millis + 100, new BooleanSupplier() {
            final long end = System.currentTimeMillis() + millis;

            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() >= end;
            }
        });
    }

    private MainLooperWait() {
    }
}

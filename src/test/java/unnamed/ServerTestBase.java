/*
 * Starts a new RechargeServer before each test and stops it after, so every test sees the server's
 * initial customers and no OTPs. Under Robolectric, tests wait for replies that reach the main
 * looper.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.RechargeServer;

/** Starts the stand-in server of stubs/ on ApiConstants' port for each test. */
public abstract class ServerTestBase {
    protected RechargeServer server;

    @Before
    public void startServer() throws Exception {
        server = RechargeServer.start(8085);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Volley delivers replies, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline in wall-clock time; the looper is idled once before the first check
        // so replies already queued are delivered.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}

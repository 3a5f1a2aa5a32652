/*
 * Runs TdidManager.getDeviceInfo against a local TDID server. A first non-blocking call answers
 * -10008 and starts a fetch on the manager's worker handler; later calls get the stored id, and a
 * blocking call from another thread waits for it. A server answer of -15 stores a timestamp under
 * key 109, and later calls then send no requests. Each test starts the server and sets ANDROID_ID
 * before making a new manager, and teardown quits the worker's looper. The last test covers
 * ShellExecutor reading long output from both streams.
 */
package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.ss.booster.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.share.config.device.ShellExecutor;
import host.server.TdidServer;

/** TdidManager.getDeviceInfo against the Turing encoder and TDID server stand-ins. */
public class TdidJobTest extends AppTestCase {
    private final TdidServer tdid = new TdidServer();
    private Context ctx;
    private TdidManager manager;

    @Before
    public void startTdid() throws Exception {
        tdid.start();
        ctx = host.app();
        // The manager sends this value as field 205, and TdidServer.idFor derives the expected id
        // from it.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        manager = new TdidManager();
    }

    @After
    public void stopTdid() {
        tdid.stop();
        // Quitting the worker's looper ends its thread before the next test; the null check covers
        // a test where no handler was made.
        if (manager.handler != null) manager.handler.getLooper().quit();
    }

    /** The first call (main thread) queues the fetch on the worker; this waits for it. */
    private void fetchOnWorker() {
        assertEquals(-10008, manager.getDeviceInfo(ctx, false).code);
        // Polls refreshing in 50 ms host steps, at most 100 times (5 s), and stops as soon as the
        // fetch has ended.
        for (int i = 0; i < 100 && manager.refreshing.get(); i++) host.run(50);
    }

    @Test
    public void firstCallFetchesTheIdThenServesItFromTheCache() {
        fetchOnWorker();
        DeviceInfo info = manager.getDeviceInfo(ctx, false);
        assertEquals(0, info.code);
        assertEquals(TdidServer.idFor("a1b2c3"), info.id);
        assertEquals(info.id, PrefsStore.readSecureString(ctx, "101"));
        Map<String, String> sent = tdid.requests("a").get(0);
        assertEquals("a1b2c3", sent.get("205"));
        assertEquals("1", sent.get("1001"));
        // One request to each of paths a and e shows that the second getDeviceInfo came from the
        // stored id and caused no second fetch.
        assertEquals(1, tdid.requests("a").size());
        assertEquals(1, tdid.requests("e").size());
    }

    @Test
    public void blockingCallOffTheMainThreadWaitsForTheId() throws Exception {
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // Runs off the main thread with blocking set, so the call itself waits and returns
            // code 0; the 15 s limit on get turns a hang into a failure.
            DeviceInfo info = caller.submit(() -> manager.getDeviceInfo(ctx, true)).get(15, TimeUnit.SECONDS);
            assertEquals(0, info.code);
            assertEquals(TdidServer.idFor("a1b2c3"), info.id);
        } finally {
            caller.shutdown();
        }
    }

    @Test
    public void result15CountsAFailureAndBlocksTheNextAttempts() {
        tdid.answer(-15);
        fetchOnWorker();
        assertEquals("1", PrefsStore.readSecureString(ctx, "401"));
        // the hour's block starts now
        assertTrue(Math.abs(System.currentTimeMillis() - manager.prefs.readLong(ctx, "109")) < 5000);
        // a later call asks the server nothing, even once it would give an id
        tdid.answer(0);
        fetchOnWorker();
        // The call still answers -10008 and sends nothing to path a, although the server would now
        // give an id; the value under 401 stays 1.
        assertEquals(-10008, manager.getDeviceInfo(ctx, false).code);
        assertEquals(1, tdid.requests("a").size());
        assertEquals("1", PrefsStore.readSecureString(ctx, "401"));
    }

    /** The shell helper the device reads share: output larger than a pipe holds, on both streams. */
    @Test
    public void shellCommandsWithLongOutputReturnTheirOutputAndExitCode() throws Exception {
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // Each stream gets 100000 lines, more than a pipe buffer holds, so the helper has to
            // drain both streams while the shell runs; exit 3 becomes result.
            ShellExecutor.CommandResult result = caller.submit(() -> ShellExecutor.execute(new String[] {
                    "yes e | head -n 100000 >&2", "yes o | head -n 100000", "echo done >&2", "exit 3"}, false, true))
                    .get(15, TimeUnit.SECONDS);
            // 100000 one-character lines give a length of 100000, so line breaks are not kept. The
            // stderr text is joined the same way, which is why it ends in edone.
            assertEquals(100000, result.successMsg.length());
            assertEquals(100000 + "done".length(), result.errorMsg.length());
            assertTrue(result.errorMsg.endsWith("edone"));
            assertEquals(3, result.result);
        } finally {
            caller.shutdownNow();
        }
    }
}

/*
 * Robolectric tests of DmsDownloaderActivity against a local HTTP server on the fixed port 18734.
 * They cover progress, pause and resume, cellular approval, retry after failure, and cleanup after
 * a dropped connection. The handler shares three fields with the tests: status picks the response
 * code, gate holds the rest of the body, and cut closes the body midway. Each test opens the
 * activity and then polls with until, which drains the main looper and sleeps between checks.
 */
package com.valvirio.demonsgp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {
    /**
     * 20000 zero bytes; the expected progress and the final file length both equal this count.
     */
    final byte[] obbBytes = new byte[20000];
    /**
     * volatile because the server's handler threads read these while the test thread writes them.
     */
    volatile int status = 200;
    volatile boolean cut;
    /**
     * Nine permits let responses pass the mid-body hold without blocking; a test that needs the
     * hold replaces gate with zero permits before open.
     */
    Semaphore gate = new Semaphore(9);
    HttpServer server;
    DmsDownloaderActivity a;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18734), 0);
        server.createContext("/", x -> {
            // For 200 the full length is declared; -1 tells HttpServer there is no body.
            x.sendResponseHeaders(status, status == 200 ? obbBytes.length : -1);
            OutputStream out = x.getResponseBody();
            if (status == 200) {
                // The first 100 bytes are flushed before waiting on gate, so the client sees
                // progress while the rest is held.
                out.write(obbBytes, 0, 100);
                out.flush();
                gate.acquireUninterruptibly();
                // With cut set, the body closes after 100 of the declared 20000 bytes, so the
                // client receives a short transfer.
                if (cut) x.getResponseBody().close();
                out.write(obbBytes, 100, obbBytes.length - 100);
            }
            x.close();
        });
        server.start();
        // Every test starts on Wi-Fi; the mobile test switches to mobile before opening.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsShowsProgressAndHandsBackToGame() throws Exception {
        open();
        until(a::isFinishing);
        // Progress must reach the full byte count, and the finished activity must start DemonGame
        // with the file at full length.
        assertEquals(obbBytes.length, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DemonGame.class.getName(), next.getComponent().getClassName());
        assertEquals(obbBytes.length, obb().length());
    }

    @Test
    public void pauseHoldsTheDownloadAndResumeGoesOn() throws Exception {
        // Zero permits hold the transfer after 100 bytes until the test releases one.
        gate = new Semaphore(0);
        open();
        until(() -> ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress() > 0);
        Button toggle = (Button) a.findViewById(R.id.pauseButton);
        // Pausing while held, then releasing and waiting 300 ms, must neither finish nor create
        // the final file; pressing again resumes and completes it.
        toggle.performClick();
        assertEquals("Resume", toggle.getText().toString());
        gate.release();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertFalse(a.isFinishing() || obb().exists());
        toggle.performClick();
        assertEquals("Pause", toggle.getText().toString());
        until(a::isFinishing);
        assertTrue(obb().exists());
    }

    @Test
    public void mobileNetworkWaitsForApproval() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        open();
        View approval = a.cellularApprovalView;
        // On mobile nothing is written before approval. The Wi-Fi settings button must open the
        // system Wi-Fi settings screen.
        until(() -> approval.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(obb().exists());
        // Approving cellular use hides the approval view and lets the download finish.
        a.findViewById(R.id.resumeCellularButton).performClick();
        assertEquals(View.GONE, approval.getVisibility());
        until(a::isFinishing);
        assertTrue(obb().exists());
    }

    @Test
    public void failedDownloadShowsRetryAndRetryStartsAgain() throws Exception {
        // A 404 with no body must show "Download failed" and the retry button. Status is set back
        // to 200 before retry so the second attempt succeeds.
        status = 404;
        open();
        View retry = a.findViewById(R.id.retryButton);
        until(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Download failed", ((TextView) a.findViewById(R.id.statusText)).getText().toString());
        status = 200;
        retry.performClick();
        until(a::isFinishing);
        assertTrue(obb().exists());
    }

    @Test
    public void droppedConnectionFailsWithoutLeavingAFile() throws Exception {
        cut = true;
        open();
        View retry = a.findViewById(R.id.retryButton);
        until(() -> retry.getVisibility() == View.VISIBLE);
        // The obb directory must exist and be empty: neither the final file nor any partial file
        // may remain.
        assertArrayEquals(new String[0], obb().getParentFile().list());
    }

    /**
     * Builds and sets up a new activity from an explicit intent, replacing field a.
     */
    void open() {
        Context app = RuntimeEnvironment.getApplication();
        a = Robolectric.buildActivity(DmsDownloaderActivity.class,
                new Intent(app, DmsDownloaderActivity.class)).setup().get();
    }

    /**
     * Sets the type of the shadow's active network info, so an active network must exist by
     * default.
     */
    void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getActiveNetworkInfo()).setConnectionType(type);
    }

    static File obb() {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.valvirio.demonsgp/main.12.com.valvirio.demonsgp.obb");
    }

    /**
     * Checks done, drains the main looper and sleeps 20 ms per round, failing with "timed out"
     * after 250 rounds, about 5 s of sleep.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 250);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

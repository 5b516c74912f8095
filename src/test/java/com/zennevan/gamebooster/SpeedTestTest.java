/*
 * Drives the SpeedTest activity against a loopback HTTP server whose /down and /up handlers are
 * tuned per test through the volatile fields, with the Config ping host and URLs pointed at it
 * before each test. One test runs the whole ping, download and upload sequence twice, checking the
 * screen before, after and during the rerun. Another calls the speed methods directly to check
 * their figures and units, and the last checks ping with no mobile network.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs against a loopback HTTP server and pings 127.0.0.1 (needs the ping binary). */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * Bound to port 0 so the system picks a free port, which is read back when the Config URLs are
     * built.
     */
    private HttpServer server;
    /**
     * Volatile because the server's handler threads read size and delayMs and write uploaded while
     * the test thread does the opposite; size is the download body in bytes and delayMs the wait
     * before answering.
     */
    private volatile int size, delayMs, uploaded;
    /**
     * When set, each upload request sets the shadowed total transmitted bytes to 1 << 30, which
     * changes the figure Get_UPload_Speed returns.
     */
    private volatile boolean countTraffic;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/down", ex -> {
            try {
                // The delay makes a small body slow, so the measured speed lands in the Kbps
                // range; an interrupt ends the exchange with no response.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            byte[] body = new byte[size];
            Arrays.fill(body, (byte) 'a');
            // The content length is the exact body size, so the client reads exactly size bytes.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/up", ex -> {
            // The whole request body is read before answering, and its length is kept for the
            // check that an upload really carried data.
            uploaded = ex.getRequestBody().readAllBytes().length;
            if (countTraffic) ShadowTrafficStats.setTotalTxBytes(1 << 30);
            ex.sendResponseHeaders(200, 2);
            try (OutputStream out = ex.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // These Config fields are static, so the activity built in each test reaches this server;
        // they are not reset after the test.
        Config.PING_HOST = "127.0.0.1";
        Config.URL_DOWNLOAD = base + "/down";
        Config.URL_UPLOAD = base + "/up";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String text(SpeedTest a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void runsPingDownloadUploadInTurnAndAgain() throws Exception {
        size = 16000000;
        delayMs = 20;
        // The steps wait until the opened screen is checked, so a fast ping can't hide its bar first.
        CountDownLatch checked = new CountDownLatch(1);
        // Each background task of the activity gets its own thread that first waits on the latch,
        // so the opening screen can be checked before any step changes it.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(() -> {
            try {
                checked.await();
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        }).start());
        final SpeedTest a = Robolectric.buildActivity(SpeedTest.class).setup().get();
        final Button again = a.findViewById(R.id.button4);
        assertFalse(again.isEnabled());
        for (int id : new int[]{R.id.bar1, R.id.textView14, R.id.textView18, R.id.textView20, R.id.imageButton3, R.id.button4,
                R.id.textView17, R.id.textView21, R.id.progressBar5, R.id.progressBar6, R.id.progressBar7}) {
            assertTrue(a.findViewById(id).isShown());
        }
        checked.countDown();
        // waitFor keeps idling the main looper so the tasks' results reach the views; the button
        // becoming enabled marks the end of a run.
        Phone.waitFor(again::isEnabled, 20000);
        assertTrue(Float.parseFloat(text(a, R.id.textView14)) > 0);
        // 16,000,000 bytes after only 20 ms come out as 64.0 Mbps, the same figure the unit test
        // reads as _speedDownload of 64 * 1024.
        assertEquals("64.0", text(a, R.id.textView18));
        assertEquals("Mbps", text(a, R.id.textView17));
        // 12.8 is a fifth of 64.0, the upload rule described in the unit test.
        assertEquals("12.8", text(a, R.id.textView20));
        assertEquals("Mbps", text(a, R.id.textView21));
        assertTrue(uploaded > 1024);
        assertEquals(100, ((ColorArcProgressBar) a.findViewById(R.id.bar1)).curValues, 0);
        assertEquals("Test again", again.getText().toString());

        size = 200;
        delayMs = 400;
        again.performClick();
        // Right after the click, the label, the download text and the gauge are already reset,
        // before any background step has run.
        assertEquals("Testing...", again.getText().toString());
        assertEquals("00", text(a, R.id.textView18));
        assertEquals(0, ((ColorArcProgressBar) a.findViewById(R.id.bar1)).curValues, 0);
        Phone.waitFor(again::isEnabled, 20000);
        // 200 bytes with a 400 ms delay must come out at no more than 1024, in Kbps.
        assertTrue(Float.parseFloat(text(a, R.id.textView18)) <= 1024);
        assertEquals("Kbps", text(a, R.id.textView17));
        assertEquals("Kbps", text(a, R.id.textView21));
        assertEquals(100, ((ColorArcProgressBar) a.findViewById(R.id.bar1)).curValues, 0);
    }

    @Test
    public void speedFiguresPickTheirUnit() {
        SpeedTest a = Robolectric.buildActivity(SpeedTest.class).create().get();
        size = 200;
        delayMs = 400;
        String kbps = a.getspeeddowload();
        // 200 bytes in at least 400 ms are at most 200 * 8 / 400 = 4 kilobits per second.
        assertTrue(kbps, kbps.endsWith(" Kbps") && Float.parseFloat(kbps.split(" ")[0]) <= 4);
        // 100,000 bytes in at least 200 ms are at most 100000 * 8 / 200 = 4000 kilobits per
        // second, so the test expects Mbps but less than 64.0.
        size = 100000;
        delayMs = 200;
        String mbps = a.getspeeddowload();
        assertTrue(mbps, mbps.matches("\\d+\\.\\d Mbps") && !mbps.equals("64.0 Mbps"));
        size = 16000000;
        delayMs = 20;
        assertEquals("64.0 Mbps", a.getspeeddowload());
        assertEquals(64 * 1024, a._speedDownload, 0);
        // Nothing listens on port 1 of loopback, so the connection fails and the method has to
        // return "0".
        Config.URL_DOWNLOAD = "http://127.0.0.1:1/down";
        assertEquals("0", a.getspeeddowload());

        // Upload with no traffic counted is a fifth of the download figure, and never above it.
        a._speedDownload = 1000;
        // 1000 / 5 = 200 Kbps.
        assertEquals("200.0 Kbps", a.Get_UPload_Speed());
        a._speedDownload = 10240;
        // 10240 / 5 = 2048 Kbps, which shows as 2.0 Mbps, so 1024 Kbps make one Mbps.
        assertEquals("2.0 Mbps", a.Get_UPload_Speed());
        countTraffic = true;
        assertEquals("5.0 Mbps", a.Get_UPload_Speed());
    }

    @Test
    public void pingWorksWithoutAMobileRadio() {
        SpeedTest a = Robolectric.buildActivity(SpeedTest.class).create().get();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, ping must still give a positive first figure.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(Float.parseFloat(a.getPing().split(" ")[0]) > 0);
    }
}

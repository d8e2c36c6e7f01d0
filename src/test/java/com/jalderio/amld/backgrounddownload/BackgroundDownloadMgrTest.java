/*
 * A Robolectric test that serves a random 1 MiB body slowly from a loopback HTTP server. It drives
 * BackgroundDownloadMgr through init, add, start, pause, refocus and resume. It then checks that
 * the file on disk equals the body and that progress is 1. Each test makes its own server, and
 * @After stops it.
 */
package com.jalderio.amld.backgrounddownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadMgrTest {
    private HttpServer server;

    /** Serves the bytes slowly on loopback, honouring "Range: bytes=N-". */
    private String serve(byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Drops every non-digit, so "bytes=4096-" gives 4096; a range with an end would fuse
            // both numbers.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // Sends 206 with only the remaining length. From 4096, that is 1048576 - 4096 =
            // 1044480 bytes.
            exchange.sendResponseHeaders(range == null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_PARTIAL, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // 8192-byte chunks with a 10 ms sleep between them. 1 MiB is 128 chunks, about 1.3
                // s, so a pause lands mid-transfer.
                for (int i = from; i < body.length; i += 8192) {
                    out.write(body, i, Math.min(8192, body.length - i));
                    Thread.sleep(10);
                }
            } catch (Exception ignored) {
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.bin";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 50 ms, about 15 s, before the assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void downloadsFromLoopbackWithPauseAndResume() throws Exception {
        // 1 << 20 is 1048576 bytes; the fixed seed 7 gives the same body on every run.
        byte[] body = new byte[1 << 20];
        new Random(7).nextBytes(body);
        String url = serve(body);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The Unity player's static activity is set before any manager call.
        UnityPlayer.currentActivity = activity;

        BackgroundDownloadMgr.UnityBackgroundDownloadInit("done", "", true);
        BackgroundDownloadMgr.UnityBackgroundDownloadAdd(url, "pack/pack.bin", body.length, false);
        // The app is reported as out of focus before the download starts.
        BackgroundDownloadMgr.GetInstance().OnAppFocus(false);
        assertTrue(BackgroundDownloadMgr.UnityBackgroundDownloadStart());
        // Waits until some bytes have arrived, so the pause below stops a running transfer.
        waitFor(() -> BackgroundDownloadMgr.UnityBackgroundDownloadGetDownloadSize(url) > 0);

        BackgroundDownloadMgr.UnityBackgroundDownloadPause(true);
        // No notification may be active after the pause.
        assertEquals(0, activity.getSystemService(NotificationManager.class).getActiveNotifications().length);
        BackgroundDownloadMgr.GetInstance().OnAppFocus(true);
        // Waits for status 2 once focus returns; the file must then hold part of the body.
        waitFor(() -> BackgroundDownloadMgr.UnityBackgroundDownloadGetStatus(url) == 2);
        File file = new File(activity.getExternalFilesDir(null), "pack/pack.bin");
        long partial = file.length();
        assertTrue(partial > 0 && partial < body.length);

        BackgroundDownloadMgr.UnityBackgroundDownloadResume();
        // After resume, waits for status 3; the finished file must then match the body byte for
        // byte.
        waitFor(() -> BackgroundDownloadMgr.UnityBackgroundDownloadGetStatus(url) == 3);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // Progress must be exactly 1, since the delta is 0.
        assertEquals(1f, BackgroundDownloadMgr.UnityBackgroundDownloadGetProgress(url), 0f);
    }
}

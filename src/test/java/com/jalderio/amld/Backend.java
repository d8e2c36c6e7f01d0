package com.jalderio.amld;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrato.riversdk.core.model.SDKInformation;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import backend.RiverBackend;

/** Runs the SDK's back-end stand-in on a free port of 127.0.0.1 and points the SDK at it. */
public class Backend extends ExternalResource {
    public final RiverBackend server = new RiverBackend();
    private int port;
    private boolean running;

    @Override
    protected void before() throws Throwable {
        String url = server.start(0);
        port = Integer.parseInt(url.replaceAll(".*:", ""));
        running = true;
        System.setProperty(SDKInformation.BASE_URL_PROPERTY, url);
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        if (running) server.stop();
        running = false;
    }

    public void restart() throws Exception {
        server.start(port);
        running = true;
    }

    /** Runs the main looper, while requests go on in the background, until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}

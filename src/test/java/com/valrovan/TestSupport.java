package com.valrovan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What every test needs: the server stand-in, and waiting for background work to reach the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts (or resets) the server stand-in the shipped channel.properties points at. */
    public static StubServer server() {
        return StubServer.start();
    }

    /** Idles the main looper until done is true; fails after timeoutMs. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(Callable<Boolean> done) {
        idleUntil(done, 10000);
    }
}

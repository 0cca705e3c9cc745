package com.valrovan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What every test needs: the server stand-in, and waiting for background work to reach the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts (or resets) the server stand-in the shipped channel.properties points at, on a
     * connected Wi-Fi network (Robolectric's default network has no type name, which a device's
     * always has and OkHttpUtil reads).
     */
    public static StubServer server() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo leaves the type name unset and NetworkInfo has no public setter, so
        // the field is written by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return StubServer.start();
    }

    /** Idles the main looper until done is true; fails after timeoutMs. */
    public static void idleUntil(Callable<Boolean> done, long timeoutMs) {
        // Wall-clock deadline, checked only between idle rounds, so one long idle can run past it.
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The pause gives background threads time to post their work before the next idle
                // round.
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // Rethrown unchanged so the timeout message is not wrapped by the branch below.
            throw e;
        } catch (Exception e) {
            // call() may throw any checked exception; it becomes a test failure.
            throw new AssertionError(e);
        }
        // A last idle runs whatever was posted after done turned true, such as follow-up
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(Callable<Boolean> done) {
        idleUntil(done, 10000);
    }
}

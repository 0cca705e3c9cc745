/*
 * Collects a role through CollectInfoManager and then runs OnlineTimeTask on the main looper's
 * fake clock with a 60-second period. Each tick's listener uploads its seconds through
 * OnlineTimeManager, and the stub server sums them per server/role key. Time spent between pause
 * and resume must not count towards a tick.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valrovan.TestSupport;
import com.valrovan.sdk.vo.GameRoleBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FusionRoutes;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimeTaskTest {

    /**
     * Advances Robolectric's main-looper clock, which fires any timer callbacks that fall inside
     * the span.
     */
    private static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Uploads finish asynchronously, so this waits until the server's total for "s1/r1" reaches
     * the expected value and then returns that total.
     */
    private static long online(FusionRoutes routes, long expected) {
        TestSupport.idleUntil(() -> routes.onlineSeconds.getOrDefault("s1/r1", 0L) >= expected);
        return routes.onlineSeconds.get("s1/r1");
    }

    /** As SdkAgent does on entering a server: collect the role, then upload its online time each tick. */
    @Test public void roleCollectedAndOnlineTimeUploadedWhileInFront() {
        TestSupport.server();
        FusionRoutes routes = FusionRoutes.current;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameRoleBean role = new GameRoleBean();
        role.setType("3");
        role.setRoleid("r1");
        role.setServer_id("s1");
        role.setLevel("12");
        CollectInfoManager.getInstance().collectGameRoleInfo(activity, role, "adver", null);
        TestSupport.idleUntil(() -> routes.roles.containsKey("s1/r1"));
        assertEquals("12", routes.roles.get("s1/r1").get("level"));

        final List<Long> ticks = new ArrayList<>();
        OnlineTimeTask.start(activity, 60, new OnlineTimeManager.TimeoutListener() {
            @Override public void uploadTime(long uploadTime) {
                ticks.add(uploadTime);
                OnlineTimeManager.getInstance().upload(activity, null, "r1", "s1", "valrovan", uploadTime);
            }
        });
        // After exactly one period a single tick reports 60 seconds.
        play(60);
        assertEquals(Arrays.asList(60L), ticks);

        // Trace: 20 s run, then pause, then 300 s that must not count, then resume and 40 s more.
        // That gives 20 + 40 = 60 s, so the second tick fires only now and again reports 60.
        play(20);
        OnlineTimeTask.pause();
        play(300);
        assertEquals(Arrays.asList(60L), ticks);
        OnlineTimeTask.resume();
        play(40);
        assertEquals(Arrays.asList(60L, 60L), ticks);
        // The server's total is the sum of the two uploads, 60 + 60 = 120.
        assertEquals(120, online(routes, 120));
        OnlineTimeTask.exit();
    }
}

/*
 * Checks the ReportRetryManager singleton's scheduling on Robolectric's main looper clock. It
 * checks how the run limit and the run-at-once flag decide how many times a listener fires, and
 * that starting a task under an existing key replaces the old one.
 */
package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportRetryManagerTest {

    /**
     * Slot 0 counts runs of the "limited" listener and slot 1 those of the "endless" one.
     */
    private final int[] runs = new int[2];

    private ReportRetryManager.ScheduleListener counter(final int index) {
        return new ReportRetryManager.ScheduleListener() {
            @Override
            public void schedule() {
                runs[index]++;
            }
        };
    }

    @Test
    public void runsGivenTimesAndSameKeyReplaces() {
        ReportRetryManager manager = ReportRetryManager.getInstance();
        manager.start("limited", 1000L, 3, false, counter(0));
        manager.start("endless", 1000L, -1, true, counter(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Without the flag, "limited" waits a full period, so it has 0 runs while "endless"
        // already has 1.
        assertEquals(0, runs[0]);
        assertEquals(1, runs[1]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s, "limited" stops at its limit of 3 and "endless" reaches 1 + 10 = 11.
        assertEquals(3, runs[0]);
        assertEquals(11, runs[1]);

        // Reuses the key "endless" with a one-run task counting into slot 0. Slot 0 goes from 3 to
        // 4 while slot 1 stays at 11, so the old task was stopped.
        manager.start("endless", 1000L, 1, false, counter(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(4, runs[0]);
        assertEquals(11, runs[1]);
    }
}

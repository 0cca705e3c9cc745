/*
 * Sends one event through ReportGameLogManager and checks that the stub server's game log received
 * it with its numeric type and message.
 */
package com.valrovan.official.google;

import static org.junit.Assert.assertEquals;

import com.valrovan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.GameLogRoutes;

@RunWith(RobolectricTestRunner.class)
public class ReportGameLogManagerTest {

    @Test
    public void theEventReachesTheServersGameLog() {
        TestSupport.server();
        ReportGameLogManager.getInstance().report(4, "sdk_game google login");
        // The test waits until the stub has logged at least one entry before reading the first
        // one.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !GameLogRoutes.current.gameLogs.isEmpty();
            }
        });
        // The map's string form shows both fields the server stored for the event.
        assertEquals("{type=4, msg=sdk_game google login}", GameLogRoutes.current.gameLogs.get(0).toString());
    }
}

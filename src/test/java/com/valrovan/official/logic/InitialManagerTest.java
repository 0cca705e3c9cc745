/*
 * Tests InitialManager's init against the stub server. init builds an activity, runs the call and
 * waits on a one-slot flag for the callback. It checks the SDK-wide state in ValroVanContext:
 * initStatus, isInitSucc and the switches copied into initResultBean. setUp has to prepare the
 * context, the message texts and the server before any init.
 */
package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrovan.TestSupport;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.HostList;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.oknet.OkHttpUtilTest;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import java.util.List;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class InitialManagerTest {

    /** Runs init; true when it succeeded. */
    private static boolean init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null means neither callback has run yet; true or false records which one did.
        final Boolean[] done = new Boolean[1];
        InitialManager.getInstance(activity).init(activity, new IResponse<InitializeResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(InitializeResponse t) {
                done[0] = true;
            }

            @Override
            public void onError(ValroVanException e) {
                done[0] = false;
            }
        });
        // Checked right after the call and before any idling, so 1 is the status while the request
        // is still outstanding.
        assertEquals(1, ValroVanContext.initStatus);
        TestSupport.idleUntil(() -> done[0] != null);
        // Unboxed only after the wait, when the slot is surely set.
        return done[0];
    }

    @Before
    public void setUp() {
        // The context is set first because Message.init and the requests that follow use it.
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        Constant.Message.init();
        TestSupport.server();
    }

    @Test
    public void initFillsTheSwitchesFromTheServer() {
        // The stub answers with these switches, and the test expects them copied unchanged into
        // initResultBean.
        AccountRoutes.current.isPay = false;
        AccountRoutes.current.loginNotice = "Maintenance at noon";
        AppInfo info = new AppInfo();
        info.setAppId("1001");
        ValroVanContext.appInfo = info;
        assertTrue(init());
        assertTrue(ValroVanContext.isInitSucc());
        assertEquals(false, ValroVanContext.initResultBean.is_pay);
        assertEquals(true, ValroVanContext.initResultBean.is_login);
        assertEquals("Maintenance at noon", ValroVanContext.initResultBean.login_notice);
        // The app id set on ValroVanContext.appInfo must be sent as app_id in the initialize
        // request.
        assertEquals("1001", stubserver.StubServer.get().lastRequest("/api/app/initialize").get("app_id"));
    }

    @Test
    public void initWithoutAnAnswerLeavesTheSdkNotInitialized() throws Exception {
        // The host list is shared, so the first host is swapped for one that gives no answer and
        // put back in finally, whatever the assertions do.
        List<HostList.Host> hosts = Constant.Api.getHosts();
        HostList.Host good = hosts.get(0);
        hosts.set(0, new HostList.Host(OkHttpUtilTest.deadHost(), 2, null));
        try {
            assertFalse(init());
            // A failed init must leave initStatus at 3 and isInitSucc false.
            assertEquals(3, ValroVanContext.initStatus);
            assertFalse(ValroVanContext.isInitSucc());
        } finally {
            hosts.set(0, good);
        }
    }
}
